/*
 * Loads one page of messages for a chat through the messages repository, with the request tagged
 * by a load direction.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository

class MessagePageUseCase(
    private val repository: MessagesRepository
) {

    /**
     * Names the reason a page is requested; the value reaches the repository as source and may be
     * null.
     */
    enum class LoadDirection { Top, Bottom, Reconnection, ScrollToMessage, LoadMore }

    /**
     * fromTime and toTime default to null and updateReadStatus to false, but source has no default
     * and must always be passed.
     */
    suspend fun loadMessagesPage(
        chatId: String?,
        threadId: String?,
        conversationId: String?,
        messageId: String?,
        referenceId: String?,
        fromTime: Long? = null,
        toTime: Long? = null,
        updateReadStatus: Boolean = false,
        source: LoadDirection?
    ) = repository.loadMessagesPage(
        chatId,
        threadId,
        conversationId,
        messageId,
        referenceId,
        fromTime,
        toTime,
        updateReadStatus,
        source
    )
}
