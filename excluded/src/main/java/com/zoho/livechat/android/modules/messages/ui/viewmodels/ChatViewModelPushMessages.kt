/*
 * Pushes a batch of messages in one of two ways. With no delay, each message is saved at once.
 * With a delay, all messages are fetched first, then each is flagged, held for its delay and
 * flagged again in turn.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.CoroutineScope

internal class ChatViewModelPushMessages(
    private val delay: Long?,
    private val viewModel: ChatViewModel,
    private val messages: List<Message>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val defaultDelay = delay
        // A null delay skips the typing effect, so messages appear without waiting.
        if (defaultDelay == null) {
            for (message in messages) {
                viewModel.syncMessage.saveMessage(message)
            }
            return
        }
        viewModel.addMessages.fetchMessages(messages, true)
        for (message in messages) {
            viewModel.updateMessageTypingStatus.setConversationFlag(message.chatId, message.id, true)
            // A message typingDelay of 2 waits 2000 ms; when it is absent, a delay of 3 waits 3000
            // ms. The wait suspends inside the loop, so the total time is the sum over all
            // messages.
            val typingDelay = message.meta?.typingDelay
            // Typing delays are given in seconds
            kotlinx.coroutines.delay((typingDelay ?: defaultDelay) * 1000)
            viewModel.updateMessageTypingStatus.setConversationFlag(message.chatId, message.id)
        }
    }
}
