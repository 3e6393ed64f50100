/*
 * Creates a new MessageInsertUseCase from repository(instance) on every call.
 */
package app.chat.internal

import chat.messages.usecase.MessageInsertUseCase

internal object LazyMessageInsertUseCaseFactory : () -> MessageInsertUseCase {
    override fun invoke() = MessageInsertUseCase(repository(instance))
}
