/*
 * Inserts a possibly null message through the messages repository; this use case does no null
 * check itself.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository
import com.zoho.livechat.android.modules.messages.domain.entities.Message

class MessageInsertUseCase(
    private val repository: MessagesRepository
) {
    suspend fun insertMessage(message: Message?) =
        repository.insertMessage(message)
}
