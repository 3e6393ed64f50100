/*
 * Loads a message at a position in a chat through the repository; position may be null, the ids
 * may not.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository

class MessagePositionUseCase(
    private val repository: MessagesRepository
) {
    fun loadMessageAt(
        chatId: String,
        messageId: String,
        position: Int?
    ) = repository.loadMessageAt(chatId, messageId, position)
}
