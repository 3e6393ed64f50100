package com.zoho.livechat.android.modules.common.domain.entities

/** A pre-chat form of a department. */
data class Form(val id: String, val displayName: String?, val title: String?, val type: Type = Type.Conversation) {
    enum class Type { Conversation, Classic }

    /** The form message that waits for the visitor's answer in a conversation. */
    data class Message(val conversationId: String?, val formId: String?) {
        companion object {
            fun matchesConversation(message: Message?, conversationId: String?): Boolean =
                message?.conversationId != null && message.conversationId == conversationId
        }
    }
}
