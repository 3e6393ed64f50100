package app.chat

import Me.N_2

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil

class LoadChatAction(private val fragment: ChatFragment) {
    /**
     * Looks up the chat by the fragment's id; the result may be null.
     */
    suspend fun runSuspend(scope: N_2): SalesIQChat? =
        LiveChatUtil.getChat(fragment.chatId)
}
