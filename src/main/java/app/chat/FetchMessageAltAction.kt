/*
 * Resolves a message by its ID through the default Message.Resolver, the same lookup
 * FetchMessageAction performs.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope

import com.zoho.livechat.android.modules.messages.domain.entities.Message

class FetchMessageAltAction(private val messageId: String) {
    suspend fun runSuspend(scope: CoroutineScope) = Message.Resolver.DEFAULT.resolve(messageId)
}
