/*
 * Creates a new MessageContentUseCase from repository(instance) on every call.
 */
package app.chat.internal

import chat.messages.usecase.MessageContentUseCase

internal object LazyMessageContentUseCaseFactory : () -> MessageContentUseCase {
    override fun invoke() = MessageContentUseCase(repository(instance))
}
