/*
 * Holds the chat, thread, sender, text, action, attachment and extras of one message and, when
 * invoked, sends them unchanged through sendFullMessage on the use case from
 * fullMessageUseCase(instance).
 */
package app.chat.internal

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import java.io.File

internal class SendAttachmentCoroutine(
    private val chatId: String,
    private val threadId: String,
    private val senderId: String,
    private val senderName: String,
    private val text: String,
    private val action: Message.MessageAction,
    private val attachment: Message.Attachment,
    private val extras: Message.Extras,
    private val file: File?,
) {
    /**
     * Passes a null messageId, and sends the file as a one-item list, or null when no file was
     * given.
     */
    suspend operator fun invoke() {
        fullMessageUseCase(instance).sendFullMessage(
            chatId = chatId,
            threadId = threadId,
            senderID = senderId,
            senderName = senderName,
            messageId = null,
            text = text,
            action = action,
            attachment = attachment,
            extras = extras,
            files = file?.let { listOf(it) },
        )
    }

}
