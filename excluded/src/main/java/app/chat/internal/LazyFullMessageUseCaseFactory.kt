/*
 * Creates a new FullMessageUseCase from repository(instance) on every call.
 */
package app.chat.internal

import chat.messages.usecase.FullMessageUseCase

internal object LazyFullMessageUseCaseFactory : () -> FullMessageUseCase {
    override fun invoke() = FullMessageUseCase(repository(instance))
}
