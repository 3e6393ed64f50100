/*
 * Returns the unread count for a chat as produced by the messages repository.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository

class UnreadCountUseCase(
    private val repository: MessagesRepository
) {
    suspend fun getUnreadCount(chatId: String?) =
        repository.getUnreadCount(chatId)
}
