/*
 * Creates a new MessageAttachmentUseCase from repository(instance) on every call.
 */
package app.chat.internal

import chat.messages.usecase.MessageAttachmentUseCase

internal object LazyMessageAttachmentUseCaseFactory : () -> MessageAttachmentUseCase {
    override fun invoke() = MessageAttachmentUseCase(repository(instance))
}
