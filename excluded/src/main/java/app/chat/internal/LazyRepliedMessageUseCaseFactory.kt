/*
 * Creates a new RepliedMessageUseCase from repository(instance) on every call.
 */
package app.chat.internal

import chat.messages.usecase.RepliedMessageUseCase

internal object LazyRepliedMessageUseCaseFactory : () -> RepliedMessageUseCase {
    override fun invoke() = RepliedMessageUseCase(repository(instance))
}
