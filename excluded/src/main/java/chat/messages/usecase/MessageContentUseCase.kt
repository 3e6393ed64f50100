/*
 * Updates the content of one message, chosen by chat id and thread id, by forwarding all three
 * values to the messages repository.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository
import com.zoho.livechat.android.modules.messages.domain.entities.Message

class MessageContentUseCase(
    private val repository: MessagesRepository
) {
    suspend fun updateMessageContent(
        chatId: String?,
        threadId: String?,
        content: Message.Content?
    ) = repository.updateMessageContent(chatId, threadId, content)
}
