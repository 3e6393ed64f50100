package requests

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import chat.messages.repository.MessagesRepository
import com.google.gson.JsonObject
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * Sends a visitor's message to the chat server. For a pending chat the server opens the
 * conversation and answers with its ids: the chat is stored under them, the message moves to it,
 * and a refreshchat broadcast tells the chat screen. A failed message is marked Failure.
 */
class FeedbackRequest(
    private val content: String?,
    private val visitorId: String?,
    private val messageId: String,
    private val chid: String?,
    private val listener: ChatActionListener?
) {
    fun send() = ChatApi.async(listener) {
        val body = JsonObject().apply {
            addProperty("visitor_id", visitorId)
            addProperty("chid", chid)
            addProperty("client_message_id", messageId)
            addProperty("content", content)
        }
        val reply = try {
            ChatApi.call("POST", "/messages", body).asJsonObject
        } catch (e: ChatApiException) {
            MessagesRepository.shared.updateStatus(chid, messageId, Message.Status.Failure)
            throw e
        }
        val newChid = reply.get("chid").asString
        val chat = LiveChatUtil.getChat(newChid) ?: SalesIQChat(newChid, visitorId, null, 0)
        chat.convID = reply.get("conversation_id").asString
        chat.rchatid = reply.get("rchatid")?.asString
        chat.status = reply.get("status").asInt
        LiveChatUtil.saveChat(chat)
        MessagesRepository.shared.markSent(chid, messageId, chat, reply.get("message_id").asString, reply.get("server_time").asLong)
        val intent = Intent("receivelivechat").putExtra("message", "refreshchat")
            .putExtra("chid", newChid).putExtra("conversation_id", chat.convID)
        LocalBroadcastManager.getInstance(MobilistenInitProvider.application()!!).sendBroadcast(intent)
    }
}
