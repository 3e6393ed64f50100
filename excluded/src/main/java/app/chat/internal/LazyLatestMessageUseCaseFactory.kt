/*
 * Creates a new LatestMessageUseCase from repository(instance) on every call.
 */
package app.chat.internal

import chat.messages.usecase.LatestMessageUseCase

internal object LazyLatestMessageUseCaseFactory : () -> LatestMessageUseCase {
    override fun invoke() = LatestMessageUseCase(repository(instance))
}
