package chat.messages.repository

import android.app.Application
import chat.messages.usecase.MessagePageUseCase
import com.google.gson.JsonObject
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress
import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import requests.ChatApi
import requests.ChatApiException
import results.MessageStateFlow

/** The app's messages, kept by chat id, and their exchange with the chat server. */
class MessagesRepository private constructor() {
    private val store = MutableStateFlow<Map<String, List<Message>>>(emptyMap())
    private val progress = MutableStateFlow<List<MessageProgress>>(emptyList())

    val progressFlow: StateFlow<List<MessageProgress>> = progress

    fun messages(chatId: String): Flow<List<Message>> = store.map { it[chatId].orEmpty() }.distinctUntilChanged()

    fun find(messageId: String): Message? = store.value.values.flatten().firstOrNull { it.id == messageId || it.uniqueID == messageId }

    /** Adds the messages, replacing any of the same chat with the same id or server id. */
    fun save(messages: List<Message>) = store.update { all ->
        val result = all.toMutableMap()
        for (message in messages) {
            val list = result[message.chatId].orEmpty().filterNot {
                it.id == message.id || (message.uniqueID != null && it.uniqueID == message.uniqueID)
            }
            result[message.chatId] = list + message
        }
        result
    }

    fun update(chatId: String?, messageId: String, change: (Message) -> Message) = store.update { all ->
        val list = all[chatId] ?: return@update all
        all + (chatId!! to list.map { if (it.id == messageId) change(it) else it })
    }

    fun updateStatus(chatId: String?, messageId: String, status: Message.Status) = update(chatId, messageId) { it.copy(status = status) }

    fun delete(chatId: String?, messageId: String) = store.update { all ->
        val list = all[chatId] ?: return@update all
        all + (chatId!! to list.filterNot { it.id == messageId })
    }

    /** Moves a sent message to the chat the server answered with, under the server's ids. */
    fun markSent(oldChatId: String?, messageId: String, chat: SalesIQChat, uniqueId: String, serverTime: Long) {
        store.update { all ->
            val message = all[oldChatId]?.firstOrNull { it.id == messageId } ?: return@update all
            val sent = message.copy(chatId = chat.chid, conversationId = chat.convID, uniqueID = uniqueId, serverTime = serverTime, status = Message.Status.Sent)
            val result = all.toMutableMap()
            result[oldChatId!!] = all[oldChatId].orEmpty().filterNot { it.id == messageId }
            result[chat.chid] = result[chat.chid].orEmpty().filterNot { it.id == messageId } + sent
            result
        }
    }

    fun deleteFromRemote(conversationId: String, uniqueId: String?) {
        ChatApi.call("DELETE", "/messages" + ChatApi.query("conversation_id" to conversationId, "message_id" to uniqueId))
        store.update { all -> all.mapValues { (_, list) -> list.map { if (it.uniqueID == uniqueId) it.copy(isDeleted = true) else it } } }
    }

    fun editOnRemote(conversationId: String, uniqueId: String, content: String) {
        ChatApi.call("PUT", "/messages" + ChatApi.query("conversation_id" to conversationId, "message_id" to uniqueId),
            JsonObject().apply { addProperty("content", content) })
    }

    /** Uploads a file message, publishing its progress, and marks it Sent or Failure. */
    fun uploadFile(message: Message, file: File) {
        try {
            val reply = ChatApi.upload("/files" + ChatApi.query("conversation_id" to message.conversationId,
                "visitor_id" to message.visitorId, "name" to message.attachment?.fileName), file) { share ->
                progress.update { list -> list.filterNot { it.messageId == message.id } + MessageProgress(message.id, share) }
            }.asJsonObject
            update(message.chatId, message.id) {
                it.copy(status = Message.Status.Sent, uniqueID = reply.get("message_id").asString, serverTime = reply.get("server_time").asLong)
            }
        } catch (e: ChatApiException) {
            updateStatus(message.chatId, message.id, Message.Status.Failure)
        } finally {
            progress.update { list -> list.filterNot { it.messageId == message.id } }
        }
    }

    /** Fetches the conversation's transcript from the server into the chat's messages. */
    fun loadMessagesPage(
        chatId: String?, threadId: String?, conversationId: String?, messageId: String?, referenceId: String?,
        fromTime: Long?, toTime: Long?, updateReadStatus: Boolean, source: MessagePageUseCase.LoadDirection?
    ): MessageStateFlow = try {
        val transcript = ChatApi.call("GET", "/transcript" + ChatApi.query("conversation_id" to conversationId,
            "from" to fromTime?.toString(), "to" to toTime?.toString())).asJsonArray
        val messages = transcript.map { toMessage(it.asJsonObject, chatId!!) }
        // The operator's messages that the app had not stored count as unread on their chat.
        val known = store.value[chatId].orEmpty().mapNotNull { it.uniqueID }.toSet()
        LiveChatUtil.getChat(chatId)?.let { chat -> chat.unreadCount += messages.count { it.senderId != null && it.uniqueID !in known } }
        save(messages)
        MessageStateFlow(MessageSyncData(hasMoreDataAvailableAtBottom = false, isAllMessagesReceivedFromTop = true), null)
    } catch (e: ChatApiException) {
        MessageStateFlow(null, e)
    }

    private fun toMessage(json: JsonObject, chatId: String): Message {
        val uniqueId = json.get("message_id").asString
        val local = store.value[chatId]?.firstOrNull { it.uniqueID == uniqueId }
        val serverTime = json.get("server_time").asLong
        val operator = json.get("sender")?.takeIf { !it.isJsonNull }?.asString
        return (local ?: Message(id = json.get("client_message_id")?.takeIf { !it.isJsonNull }?.asString ?: uniqueId, chatId = chatId, clientTime = serverTime))
            .copy(uniqueID = uniqueId, conversationId = json.get("conversation_id").asString, content = json.get("content")?.asString,
                serverTime = serverTime, status = Message.Status.Sent, senderId = operator,
                sender = operator?.let { Message.Sender(it, it) }, isDeleted = json.get("deleted")?.asBoolean ?: false,
                attachment = json.get("rating")?.asDouble?.let { Message.Attachment(rating = it) } ?: local?.attachment)
    }

    companion object {
        val shared = MessagesRepository()

        fun getInstance(application: Application) = shared

        fun findMessage(messageId: String) = shared.find(messageId)
    }
}
