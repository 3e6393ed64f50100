/*
 * Creates a new SendTypedMessageUseCase from repository(instance) on every call.
 */
package app.chat.internal

import chat.messages.usecase.SendTypedMessageUseCase

internal object LazySendTypedMessageUseCaseFactory : () -> SendTypedMessageUseCase {
    override fun invoke() = SendTypedMessageUseCase(repository(instance))
}
