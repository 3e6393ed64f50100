/*
 * Creates a new MessagePageUseCase from repository(instance) on every call.
 */
package app.chat.internal

import chat.messages.usecase.MessagePageUseCase

internal object LazyMessagePageUseCaseFactory : () -> MessagePageUseCase {
    override fun invoke() = MessagePageUseCase(repository(instance))
}
