/*
 * Creates a new UnsentMessageUseCase from repository(instance) on every call.
 */
package app.chat.internal

import chat.messages.usecase.UnsentMessageUseCase

internal object LazyUnsentMessageUseCaseFactory : () -> UnsentMessageUseCase {
    override fun invoke() = UnsentMessageUseCase(repository(instance))
}
