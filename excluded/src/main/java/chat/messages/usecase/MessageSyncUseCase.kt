/*
 * Syncs messages for a chat through the repository, with the caller deciding whether archived ones
 * are included.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository

class MessageSyncUseCase(
    private val repository: MessagesRepository
) {
    suspend fun syncMessages(
        chatId: String?,
        includeArchived: Boolean
    ) = repository.syncMessages(chatId, includeArchived)
}
