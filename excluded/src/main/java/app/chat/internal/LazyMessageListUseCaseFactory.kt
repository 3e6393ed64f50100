/*
 * Creates a new MessageListUseCase from repository(instance) on every call.
 */
package app.chat.internal

import chat.messages.usecase.MessageListUseCase

internal object LazyMessageListUseCaseFactory : () -> MessageListUseCase {
    override fun invoke() = MessageListUseCase(repository(instance))
}
