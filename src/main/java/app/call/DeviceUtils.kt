package app.call

import com.google.gson.JsonObject
import com.zoho.livechat.android.utils.LiveChatUtil
import requests.ChatApi

object DeviceUtils {
    /** Tells the chat server whether the visitor is typing. */
    fun updateTypingStatus(isTypingStop: Boolean) = ChatApi.async(null) {
        ChatApi.call("POST", "/typing", JsonObject().apply {
            addProperty("visitor_id", LiveChatUtil.getAnnonID())
            addProperty("typing", !isTypingStop)
        })
    }
}
