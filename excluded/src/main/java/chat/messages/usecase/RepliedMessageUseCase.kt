/*
 * Sends a reply carrying a responded message, keyed by chat id and thread id, by delegating to the
 * messages repository.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository
import com.zoho.livechat.android.modules.messages.domain.entities.Message

class RepliedMessageUseCase(
    private val repository: MessagesRepository
) {
    suspend fun replyToMessage(
        chatId: String?,
        threadId: String?,
        message: Message.RespondedMessage?
    ) = repository.replyToMessage(chatId, threadId, message)
}
