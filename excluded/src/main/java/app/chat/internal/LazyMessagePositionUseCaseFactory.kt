/*
 * Creates a new MessagePositionUseCase from repository(instance) on every call.
 */
package app.chat.internal

import chat.messages.usecase.MessagePositionUseCase

internal object LazyMessagePositionUseCaseFactory : () -> MessagePositionUseCase {
    override fun invoke() = MessagePositionUseCase(repository(instance))
}
