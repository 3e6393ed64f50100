/*
 * Hides a message identified by chat id and thread id by delegating to the messages repository.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository

class MessageHideUseCase(
    private val repository: MessagesRepository
) {
    suspend fun hideMessage(chatId: String?, threadId: String?) =
        repository.hideMessage(chatId, threadId)
}
