/*
 * Fetches pending messages from the messages repository; the call takes no arguments.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository

class PendingMessageUseCase(
    private val repository: MessagesRepository
) {
    suspend fun fetchPendingMessages() = repository.fetchPendingMessages()
}
