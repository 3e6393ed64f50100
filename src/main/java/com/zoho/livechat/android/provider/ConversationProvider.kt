/*
 * Copies a conversation's status, queue position, waiting start and attender name from the chat
 * server into its stored chat.
 */
package com.zoho.livechat.android.provider

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import requests.ChatApi
import requests.ChatApiException

object ConversationProvider {
    /** Reads the conversation's state from the chat server into the stored chat. */
    fun syncConversation(chat: SalesIQChat?) {
        val convId = chat?.convID ?: return
        try {
            val json = ChatApi.call("GET", "/conversation" + ChatApi.query("conversation_id" to convId)).asJsonObject
            chat.status = json.get("status").asInt
            chat.queuePosition = json.get("queue_position").asInt
            chat.waitingTimerStartTime = json.get("waiting_timer_start").asLong
            // A missing or JSON-null attender name keeps the chat's current name.
            json.get("attender_name")?.takeIf { !it.isJsonNull }?.let { chat.attenderName = it.asString }
            LiveChatUtil.saveChat(chat)
        } catch (e: ChatApiException) {
            // Only reached when ChatApi.call fails, before any field is set, so a failed request
            // leaves the chat unchanged and unsaved and is just logged.
            LiveChatUtil.log(e)
        }
    }
}
