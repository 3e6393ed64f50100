/*
 * Creates a new ConversationFlagUseCase from repository(instance) on every call.
 */
package app.chat.internal

import chat.messages.usecase.ConversationFlagUseCase

internal object LazyConversationFlagUseCaseFactory : () -> ConversationFlagUseCase {
    override fun invoke() = ConversationFlagUseCase(repository(instance))
}
