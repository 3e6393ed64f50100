/*
 * Creates a new MessageSaveUseCase from repository(instance) on every call.
 */
package app.chat.internal

import chat.messages.usecase.MessageSaveUseCase

internal object LazyMessageSaveUseCaseFactory : () -> MessageSaveUseCase {
    override fun invoke() = MessageSaveUseCase(repository(instance))
}
