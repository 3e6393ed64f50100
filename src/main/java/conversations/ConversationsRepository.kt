package conversations

import android.app.Application
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.provider.ConversationProvider

/** The visitor's conversations on the chat server. */
class ConversationsRepository private constructor() {
    fun syncConversation(chat: SalesIQChat?) = ConversationProvider.syncConversation(chat)

    companion object {
        private val shared = ConversationsRepository()

        fun getInstance(application: Application) = shared
    }
}
