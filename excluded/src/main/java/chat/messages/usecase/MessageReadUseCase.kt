/*
 * Marks a message read, identified by chat id and thread id, through the messages repository.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository

class MessageReadUseCase(
    private val repository: MessagesRepository
) {
    suspend fun markMessageRead(chatId: String?, threadId: String?) =
        repository.markMessageRead(chatId, threadId)
}
