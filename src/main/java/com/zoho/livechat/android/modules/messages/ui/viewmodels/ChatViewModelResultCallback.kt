/*
 * Tells an optional callback whether the stored MessageStateFlow succeeded; a null callback makes
 * this a no-op.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import results.MessageStateFlow

internal class ChatViewModelResultCallback(
    private val callback: ((Boolean) -> Unit)?,
    private val messageStateFlow: MessageStateFlow,
) : suspend () -> Unit {
    override suspend fun invoke() {
        callback?.invoke(messageStateFlow.isSuccess())
    }
}
