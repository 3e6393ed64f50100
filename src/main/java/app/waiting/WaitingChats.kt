package app.waiting

import com.zoho.livechat.android.modules.conversations.data.local.entities.WaitingChatDetails
import java.util.concurrent.ConcurrentHashMap

/** The bot each triggered conversation waits for, by conversation id. */
object WaitingChats {
    private val waiting = ConcurrentHashMap<String, WaitingChatDetails>()

    fun get(conversationId: String?): WaitingChatDetails? = conversationId?.let { waiting[it] }

    fun save(conversationId: String?, details: WaitingChatDetails) {
        if (conversationId != null) waiting[conversationId] = details
    }

    fun remove(conversationId: String?) {
        if (conversationId != null) waiting.remove(conversationId)
    }
}
