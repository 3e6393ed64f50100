/*
 * Creates a new MessageReadUseCase from repository(instance) on every call.
 */
package app.chat.internal

import chat.messages.usecase.MessageReadUseCase

internal object LazyMessageReadUseCaseFactory : () -> MessageReadUseCase {
    override fun invoke() = MessageReadUseCase(repository(instance))
}
