/*
 * Creates a new MessageTypeUpdateUseCase from repository(instance) on every call.
 */
package app.chat.internal

import chat.messages.usecase.MessageTypeUpdateUseCase

internal object LazyMessageTypeUpdateUseCaseFactory : () -> MessageTypeUpdateUseCase {
    override fun invoke() = MessageTypeUpdateUseCase(repository(instance))
}
