/*
 * Reports sync success to an optional callback, then, when sync data is present, replaces the view
 * model's sync state with both pagination flags. A null flag becomes false through
 * StringUtils.orFalse, and the callback always runs before the state update.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import kotlinx.coroutines.CoroutineScope
import app.util.StringUtils

internal class ChatViewModelSyncSuccess(
    private val callback: ((Boolean) -> Unit)?,
    private val data: MessageSyncData?,
    private val viewModel: ChatViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback?.invoke(true)
        // Null data leaves the existing sync state untouched.
        if (data != null) {
            viewModel.messagesSyncDataMutableStateFlow.value = viewModel.messagesSyncDataMutableStateFlow.value.copy(
                StringUtils.orFalse(data.hasMoreDataAvailableAtBottom),
                StringUtils.orFalse(data.isAllMessagesReceivedFromTop),
            )
        }
    }
}
