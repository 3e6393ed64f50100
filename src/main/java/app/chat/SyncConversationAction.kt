/*
 * Syncs the fragment's current chat through ConversationProvider; SendDraftAction runs it on the
 * IO dispatcher.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope

import com.zoho.livechat.android.provider.ConversationProvider as ConversationSync

class SyncConversationAction(private val fragment: ChatFragment) {
    suspend fun runSuspend(scope: CoroutineScope) {
        ConversationSync.syncConversation(fragment.chat)
    }
}
