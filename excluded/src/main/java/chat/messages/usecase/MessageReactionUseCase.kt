/*
 * Sends a reaction for a message in a chat by forwarding both nullable ids to the repository.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository

class MessageReactionUseCase(
    private val repository: MessagesRepository
) {
    suspend fun sendReaction(
        chatId: String?,
        messageId: String?
    ) = repository.sendReaction(chatId, messageId)
}
