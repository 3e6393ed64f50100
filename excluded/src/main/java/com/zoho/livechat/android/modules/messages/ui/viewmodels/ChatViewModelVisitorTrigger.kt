/*
 * Chooses a bot from the event name, starts its trigger through the view model, and reports the
 * outcome to the start-chat callbacks. Control goes from bot lookup to the trigger call, then to
 * the success or failure branch, and the trigger result is returned unchanged. The messageId ties
 * each callback and log entry to the request that started it.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import com.zoho.salesiqembed.android.tracking.UTSUtil
import errors.SalesIQError
import kotlinx.coroutines.CoroutineScope
import logging.Logger
import results.MessageStateFlow
import text.StringUtils

internal class ChatViewModelVisitorTrigger(
    private val eventName: String,
    private val viewModel: ChatViewModel,
    private val messageId: String,
    private val triggerFlag: Boolean,
    private val suppressFlag: Boolean,
) : suspend (CoroutineScope) -> MessageStateFlow {
    override suspend fun invoke(scope: CoroutineScope): MessageStateFlow {
        // A non-empty event name looks up a custom_actions bot by that name. An empty name falls
        // back to the widget_interaction bot with no name.
        val bot = if (StringUtils.isNotEmpty(eventName)) {
            UTSUtil.getBot("custom_actions", eventName)
        } else {
            UTSUtil.getBot("widget_interaction", null)
        }
        val id = bot?.id
        // With no bot id, a BotNotFound failure is returned without calling the trigger, the
        // callbacks or the acknowledgement reset.
        if (id == null) {
            val result = MessageStateFlow.failure(MessageStateFlow.Error(SalesIQError.BotNotFound.code))
            Logger.log(messageId)
            return result
        }
        val currentMessageId = messageId
        // The fourth argument is the inverse of suppressFlag, so suppressing passes false.
        val triggerResult = viewModel.initiateVTSTrigger.invoke(id, currentMessageId, triggerFlag, !suppressFlag)
        if (triggerResult.isSuccess()) {
            val data = triggerResult.data() as String?
            viewModel.invokeStartChatCallback(currentMessageId)
        }
        // On failure, the acknowledgement key is cleared after the failure callback runs.
        if (!triggerResult.isSuccess()) {
            val error = triggerResult.error() as MessageStateFlow.Error
            viewModel.invokeStartChatCallbackFailure(currentMessageId, error)
            viewModel.setAcknowledgementKey(null)
        }
        Logger.log(currentMessageId)
        return triggerResult
    }
}
