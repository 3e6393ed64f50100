/*
 * Fetches messages for a list of thread ids through the messages repository, passing the nullable
 * append flag unchanged.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository

class MessageListUseCase(
    private val repository: MessagesRepository
) {
    suspend fun fetchMessages(
        threadIds: List<String>?,
        shouldAppend: Boolean?
    ) = repository.fetchMessages(threadIds, shouldAppend)
}
