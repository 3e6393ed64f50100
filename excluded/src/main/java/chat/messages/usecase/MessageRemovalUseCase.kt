/*
 * Removes messages for a chat and thread by delegating to the repository, without checking either
 * nullable id.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository

class MessageRemovalUseCase(
    private val repository: MessagesRepository
) {
    suspend fun removeMessages(
        chatId: String?,
        threadId: String?
    ) = repository.removeMessages(chatId, threadId)
}
