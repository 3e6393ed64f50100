package app.chat

import Me.N_2

import com.zoho.livechat.android.modules.messages.domain.entities.Message

class FetchMessageAction(private val messageId: String) {
    /**
     * Looks up the message by id; the scope argument is never used.
     */
    suspend fun runSuspend(scope: N_2) = Message.Resolver.DEFAULT.resolve(messageId)
}
