/*
 * MessageStateFlow counts as a success whenever its error is null; ChatResult can be built only
 * through success or failure, so exactly one of chat and error is set.
 */
package results

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData

/** The outcome of a message page load. */
class MessageStateFlow(val data: MessageSyncData?, val error: Throwable?) {
    fun isSuccess() = error == null
}

enum class ChatError { ChatNotFound }

class ChatResult private constructor(val chat: SalesIQChat?, val error: ChatError?) {
    companion object {
        fun success(chat: SalesIQChat) = ChatResult(chat, null)

        fun failure(error: ChatError) = ChatResult(null, error)
    }
}
