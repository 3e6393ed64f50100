/*
 * Sends text together with a list of attachment strings for a chat in one repository call, with no
 * checks here.
 */
package chat.messages.usecase

import chat.messages.repository.MessagesRepository

class MultiMessageUseCase(
    private val repository: MessagesRepository
) {
    suspend fun sendMultipleMessages(
        chatId: String?,
        text: String?,
        messageId: String?,
        attachments: List<String>?
    ) = repository.sendMultipleMessages(chatId, text, messageId, attachments)
}
