/*
 * Handles unsent messages by syncing pending ones, sending one pending message, optionally forced,
 * and retrying failed ones, each a direct repository call.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository

class UnsentMessageUseCase(
    private val repository: MessagesRepository
) {
    suspend fun syncPendingMessages() = repository.syncPendingMessages()

    suspend fun sendPendingMessage(chatId: String?, threadId: String?, forceSend: Boolean = false) =
        repository.sendPendingMessage(chatId, threadId, forceSend)

    suspend fun retryFailedMessages() = repository.retryFailedMessages()
}
