package com.zoho.livechat.android.modules.conversations.data.local.entities

/** The bot a triggered chat waits for. */
data class WaitingChatDetails(val attenderId: String?, val attenderName: String?, val isIntelligentTrigger: Boolean)
