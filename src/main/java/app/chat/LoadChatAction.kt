/*
 * Looks up the chat for the fragment's chatId through LiveChatUtil and returns it as a nullable
 * SalesIQChat.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil

class LoadChatAction(private val fragment: ChatFragment) {
    suspend fun runSuspend(scope: CoroutineScope): SalesIQChat? =
        LiveChatUtil.getChat(fragment.chatId)
}
