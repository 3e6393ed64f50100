package com.zoho.livechat.android.modules.messages.domain.entities

import chat.messages.repository.MessagesRepository
import com.google.gson.annotations.SerializedName

/** One chat message. id is the app's own id; uniqueID is the server's, set once the server has it. */
data class Message(
    val id: String,
    val uniqueID: String? = null,
    val conversationId: String? = null,
    val visitorId: String? = null,
    val chatId: String,
    val messageType: Type = Type.Text,
    val status: Status = Status.Sending,
    val content: String? = null,
    val comment: String? = null,
    val contentResourceId: Int? = null,
    val senderId: String? = null,
    val sender: Sender? = null,
    val isBot: Boolean = false,
    val clientTime: Long = 0L,
    val serverTime: Long? = null,
    val sequenceId: Long? = null,
    val acknowledgementKey: String? = null,
    val attachment: Attachment? = null,
    val meta: Meta? = null,
    val isDeleted: Boolean = false,
) {
    enum class Type { Text, InlineForm, File }

    enum class Status { Sending, Uploading, Sent, Failure }

    data class Sender(val name: String?, val displayName: String?)

    data class Meta(@SerializedName("hide_input") val hideInput: Boolean? = null)

    /** A file sent with the message, or the rating a feedback message carries. */
    data class Attachment(val fileName: String? = null, val size: Long? = null, val path: String? = null, val rating: Double? = null)

    fun interface Resolver {
        fun resolve(messageId: String): Message?

        companion object {
            val DEFAULT = Resolver { MessagesRepository.findMessage(it) }
        }
    }

    companion object {
        fun create(
            conversationId: String?,
            visitorId: String?,
            chatId: String,
            messageType: Type,
            status: Status,
            clientTime: Long,
            content: String?,
            uniqueID: String?,
            serverTime: Long?,
            sequenceId: Long?,
            attachment: Attachment?,
            sender: Sender?,
            meta: Meta?,
            acknowledgementKey: String?
        ) = Message(
            id = clientTime.toString(), uniqueID = uniqueID, conversationId = conversationId, visitorId = visitorId,
            chatId = chatId, messageType = messageType, status = status, content = content, clientTime = clientTime,
            serverTime = serverTime, sequenceId = sequenceId, attachment = attachment, sender = sender, meta = meta,
            acknowledgementKey = acknowledgementKey
        )
    }
}

data class MessageProgress(val messageId: String, val progress: Float)

data class MessageSyncData(val hasMoreDataAvailableAtBottom: Boolean? = null, val isAllMessagesReceivedFromTop: Boolean? = null)
