/*
 * Creates a new MessageStatusUseCase from repository(instance) on every call.
 */
package app.chat.internal

import chat.messages.usecase.MessageStatusUseCase

internal object LazyMessageStatusUseCaseFactory : () -> MessageStatusUseCase {
    override fun invoke() = MessageStatusUseCase(repository(instance))
}
