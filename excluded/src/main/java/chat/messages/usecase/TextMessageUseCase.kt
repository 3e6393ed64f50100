/*
 * Sends a text message through the repository; messageId defaults to null when callers do not
 * supply one.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository

class TextMessageUseCase(
    private val repository: MessagesRepository
) {
    suspend fun sendTextMessage(
        chatId: String?,
        text: String?,
        messageId: String? = null
    ) = repository.sendTextMessage(chatId, text, messageId)
}
