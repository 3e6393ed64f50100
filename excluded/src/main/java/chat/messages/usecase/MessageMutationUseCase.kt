/*
 * Groups four message operations, refreshing, loading older messages, changing state and deleting,
 * each forwarding its arguments straight to the messages repository.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository
import com.zoho.livechat.android.modules.messages.domain.entities.Message

class MessageMutationUseCase(
    private val repository: MessagesRepository
) {
    /**
     * Both messageIds and q may be null and are passed through unvalidated, while onSilentFetch
     * has no default.
     */
    suspend fun refreshMessages(messageIds: String?, q: String?, onSilentFetch: Boolean) =
        repository.refreshMessages(messageIds, q, onSilentFetch)

    suspend fun loadOlderMessages(oldestRequestedMessageId: String?, chatId: String?) =
        repository.loadOlderMessages(oldestRequestedMessageId, chatId)

    suspend fun updateMessageState(chatId: String?, state: Message.MessageAction?) =
        repository.updateMessageState(chatId, state)

    suspend fun deleteMessage(chatId: String?, threadId: String?) =
        repository.deleteMessage(chatId, threadId)
}
