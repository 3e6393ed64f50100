/*
 * Changes the action type of one message in a chat by forwarding message id, chat id and new type
 * to the repository.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository
import com.zoho.livechat.android.modules.messages.domain.entities.Message

class MessageTypeUpdateUseCase(
    private val repository: MessagesRepository
) {
    suspend fun updateMessageType(
        messageId: String?,
        chatId: String?,
        newType: Message.MessageAction?
    ) = repository.updateMessageType(messageId, chatId, newType)
}
