/*
 * Forwards an attachment send to the messages repository, passing every argument through unchanged
 * and in the same order; the use case adds no checks, defaults or state of its own.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository
import com.zoho.livechat.android.modules.messages.domain.entities.Message

class AttachmentMessageUseCase(
    private val repository: MessagesRepository
) {
    suspend fun sendAttachment(
        chatId: String?,
        text: String?,
        messageId: String?,
        filePath: String?,
        messageType: Message.MessageAction?,
        allowCancel: Boolean,
        isSpecialty: Boolean,
        isMultiMedia: Boolean
    ) = repository.sendAttachment(
        chatId,
        text,
        messageId,
        filePath,
        messageType,
        allowCancel,
        isSpecialty,
        isMultiMedia
    )
}
