/*
 * Forwards a fully specified message send to the messages repository, adding no logic of its own.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository
import com.zoho.livechat.android.modules.messages.domain.entities.Message

class FullMessageUseCase(
    private val repository: MessagesRepository
) {
    /**
     * Only chatId, text, messageId, referenceId and type must be given; the rest default to a Text
     * action with no payload, attachment, extras, quote or attachment list, while allowCancel and
     * isSpecialty default to false and are passed by name.
     */
    suspend fun sendFullMessage(
        chatId: String?,
        text: String?,
        messageId: String?,
        referenceId: String?,
        type: String?,
        payload: String? = null,
        messageType: Message.MessageAction? = Message.MessageAction.Text,
        attachment: Message.Attachment? = null,
        extra: Message.Extras? = null,
        quotedMessage: Message.RespondedMessage? = null,
        attachments: List<String>? = null,
        allowCancel: Boolean = false,
        isSpecialty: Boolean = false
    ) = repository.sendFullMessage(
        chatId,
        text,
        messageId,
        referenceId,
        type,
        payload,
        messageType,
        attachment,
        extra,
        quotedMessage,
        attachments,
        allowCancel = allowCancel,
        isSpecialty = isSpecialty
    )
}
