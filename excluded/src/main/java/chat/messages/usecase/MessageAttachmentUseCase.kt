/*
 * Reads attachment-related messages for a chat from the messages repository, either all
 * attachments or only messages of one action type; both calls delegate directly.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository
import com.zoho.livechat.android.modules.messages.domain.entities.Message

class MessageAttachmentUseCase(
    private val repository: MessagesRepository
) {
    suspend fun fetchAttachments(chatId: String?) = repository.fetchAttachments(chatId)

    suspend fun fetchMessagesByType(
        chatId: String?,
        type: Message.MessageAction?
    ) = repository.fetchMessagesByType(chatId, type)
}
