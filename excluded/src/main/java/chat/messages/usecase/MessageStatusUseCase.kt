/*
 * Updates a message's status by message id and UID, and exposes the repository's conversation
 * observation; the update suspends while observation does not, and observation needs a non-null
 * chat id.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository
import com.zoho.livechat.android.modules.messages.domain.entities.Message

class MessageStatusUseCase(
    private val repository: MessagesRepository
) {
    suspend fun updateMessageStatus(
        messageId: String?,
        messageUID: String?,
        state: Message.MessageAction?
    ) = repository.updateMessageStatus(messageId, messageUID, state)

    fun observeConversation(conversationId: String?, chatId: String) =
        repository.observeConversation(conversationId, chatId)
}
