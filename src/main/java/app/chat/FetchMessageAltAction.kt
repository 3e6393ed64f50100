package app.chat

import Me.N_2

import com.zoho.livechat.android.modules.messages.domain.entities.Message

class FetchMessageAltAction(private val messageId: String) {
    /**
     * This is the same lookup as FetchMessageAction, and the scope argument is likewise unused.
     */
    suspend fun runSuspend(scope: N_2) = Message.Resolver.DEFAULT.resolve(messageId)
}
