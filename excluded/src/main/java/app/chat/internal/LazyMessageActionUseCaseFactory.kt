/*
 * Creates a new MessageActionUseCase from repository(instance) on every call.
 */
package app.chat.internal

import chat.messages.usecase.MessageActionUseCase

internal object LazyMessageActionUseCaseFactory : () -> MessageActionUseCase {
    override fun invoke() = MessageActionUseCase(repository(instance))
}
