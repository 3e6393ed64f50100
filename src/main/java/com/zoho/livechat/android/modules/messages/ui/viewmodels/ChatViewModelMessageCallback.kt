/*
 * Wraps a message callback as a coroutine body so that the stored message reaches it when run; the
 * scope is ignored.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.CoroutineScope

internal class ChatViewModelMessageCallback(
    private val callback: (Message) -> Unit,
    private val message: Message,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback(message)
    }
}
