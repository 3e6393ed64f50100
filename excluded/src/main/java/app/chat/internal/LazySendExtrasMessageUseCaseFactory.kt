/*
 * Creates a new SendExtrasMessageUseCase from repository(instance) on every call.
 */
package app.chat.internal

import chat.messages.usecase.SendExtrasMessageUseCase

internal object LazySendExtrasMessageUseCaseFactory : () -> SendExtrasMessageUseCase {
    override fun invoke() = SendExtrasMessageUseCase(repository(instance))
}
