/*
 * Hands a conversation flag update to the messages repository; isModern defaults to null when
 * omitted.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository

class ConversationFlagUseCase(
    private val repository: MessagesRepository
) {
    suspend fun setConversationFlag(
        chatId: String?,
        value: String?,
        isModern: Boolean? = null
    ) = repository.setConversationFlag(chatId, value, isModern)
}
