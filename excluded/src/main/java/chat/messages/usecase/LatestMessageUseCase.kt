/*
 * Fetches the latest message for a chat by delegating to the messages repository with the given
 * id.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository

class LatestMessageUseCase(
    private val repository: MessagesRepository
) {
    suspend fun fetchLatestMessage(chatId: String?) = repository.fetchLatestMessage(chatId)
}
