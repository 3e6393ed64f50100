/*
 * Creates a new TextMessageUseCase from repository(instance) on every call.
 */
package app.chat.internal

import chat.messages.usecase.TextMessageUseCase

internal object LazyTextMessageUseCaseFactory : () -> TextMessageUseCase {
    override fun invoke() = TextMessageUseCase(repository(instance))
}
