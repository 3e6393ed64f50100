package chatstatus

import com.zoho.livechat.android.models.SalesIQChat

sealed class StatusType {
    object None : StatusType()

    data class Error(val errorCode: Int, val exception: String?) : StatusType()

    /** The status the server gave the chat. */
    data class Chat(val status: Int) : StatusType()
}

data class StatusUpdate(val type: StatusType) {
    companion object {
        fun fromStatus(type: StatusType) = StatusUpdate(type)

        fun fromChat(chat: SalesIQChat) = StatusUpdate(StatusType.Chat(chat.status))
    }
}
