/*
 * Reports failure by passing false to an optional callback; it yields null when no callback is
 * set.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import kotlinx.coroutines.CoroutineScope

internal class ChatViewModelSyncFailure(
    private val callback: ((Boolean) -> Unit)?,
) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? = callback?.invoke(false)
}
