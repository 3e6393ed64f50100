/*
 * Saves a message through the messages repository; isNew defaults to false, so callers that omit
 * it pass false.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository
import com.zoho.livechat.android.modules.messages.domain.entities.Message

class MessageSaveUseCase(
    private val repository: MessagesRepository
) {
    suspend fun saveMessage(message: Message?, isNew: Boolean = false) = repository.saveMessage(message, isNew)
}
