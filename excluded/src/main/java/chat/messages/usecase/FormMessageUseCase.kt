/*
 * Sends a form message for a chat by delegating to the messages repository; notify defaults to
 * false when the caller leaves it out.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.domain.entities.Form

class FormMessageUseCase(
    private val repository: MessagesRepository
) {
    suspend fun sendForm(
        chat: SalesIQChat?,
        formMessage: Form.Message?,
        notify: Boolean = false
    ) = repository.sendForm(chat, formMessage, notify)
}
