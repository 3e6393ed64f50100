/*
 * Sends message extras for a chat together with a loading id, forwarding all three nullable values
 * to the messages repository unchanged.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository
import com.zoho.livechat.android.modules.messages.domain.entities.Message

class SendExtrasMessageUseCase(
    private val repository: MessagesRepository
) {
    suspend fun sendWithExtras(
        chatId: String?,
        loadingId: String?,
        extra: Message.Extras?
    ) = repository.sendWithExtras(chatId, loadingId, extra)
}
