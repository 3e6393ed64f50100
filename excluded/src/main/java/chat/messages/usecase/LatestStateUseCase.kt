/*
 * Fetches the latest state from the messages repository; the call takes no arguments.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository

class LatestStateUseCase(
    private val repository: MessagesRepository
) {
    suspend fun fetchLatestState() = repository.fetchLatestState()
}
