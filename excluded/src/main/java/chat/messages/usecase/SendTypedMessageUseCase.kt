/*
 * Sends a message body of a given action type for a chat, or updates a message body given a chat
 * id and a new chat id; both methods forward their arguments to the messages repository.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository
import com.zoho.livechat.android.modules.messages.domain.entities.Message

class SendTypedMessageUseCase(
    private val repository: MessagesRepository
) {
    suspend fun sendMessageOfType(
        chatId: String?,
        type: Message.MessageAction?,
        message: Message.Body?
    ) = repository.sendMessageOfType(chatId, type, message)

    suspend fun updateMessage(
        chatId: String?,
        newChatId: String?,
        body: Message.Body?
    ) = repository.updateMessage(chatId, newChatId, body)
}
