/*
 * Loads a conversation by passing the nullable chat id directly to the messages repository.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository

class ConversationLoadUseCase(
    private val repository: MessagesRepository
) {
    suspend fun loadConversation(chatId: String?) = repository.loadConversation(chatId)
}
