package app.chat

import Me.N_2

import com.zoho.livechat.android.provider.ConversationProvider as ConversationSync

class SyncConversationAction(private val fragment: ChatFragment) {
    suspend fun runSuspend(scope: N_2) {
        // The chat passed here may be null.
        ConversationSync.syncConversation(fragment.chat)
    }
}
