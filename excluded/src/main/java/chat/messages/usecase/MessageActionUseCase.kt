/*
 * Passes a message action request to the messages repository; unlike most of these use cases, the
 * call is not suspending.
 */
package chat.messages.usecase

import chat.messages.model.MessageActionRequest
import chat.messages.repository.MessagesRepository

class MessageActionUseCase(
    private val repository: MessagesRepository
) {
    fun performMessageAction(messageAction: MessageActionRequest) =
        repository.performMessageAction(messageAction)
}
