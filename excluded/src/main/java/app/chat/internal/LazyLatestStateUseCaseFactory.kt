/*
 * Creates a new LatestStateUseCase from repository(instance) on every call.
 */
package app.chat.internal

import chat.messages.usecase.LatestStateUseCase

internal object LazyLatestStateUseCaseFactory : () -> LatestStateUseCase {
    override fun invoke() = LatestStateUseCase(repository(instance))
}
