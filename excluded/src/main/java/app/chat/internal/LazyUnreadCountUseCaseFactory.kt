/*
 * Creates a new UnreadCountUseCase from repository(instance) on every call.
 */
package app.chat.internal

import chat.messages.usecase.UnreadCountUseCase

internal object LazyUnreadCountUseCaseFactory : () -> UnreadCountUseCase {
    override fun invoke() = UnreadCountUseCase(repository(instance))
}
