/*
 * Exposes the repository's message observation for a chat; here the chat id must be non-null.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository

class MessageObserverUseCase(
    private val repository: MessagesRepository
) {
    fun observeMessages(chatId: String) = repository.observeMessages(chatId)
}
