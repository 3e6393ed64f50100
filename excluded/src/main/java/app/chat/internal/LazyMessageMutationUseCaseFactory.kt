/*
 * Creates a new MessageMutationUseCase from repository(instance) on every call.
 */
package app.chat.internal

import chat.messages.usecase.MessageMutationUseCase

internal object LazyMessageMutationUseCaseFactory : () -> MessageMutationUseCase {
    override fun invoke() = MessageMutationUseCase(repository(instance))
}
