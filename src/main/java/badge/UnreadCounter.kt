package badge

import com.zoho.livechat.android.utils.LiveChatUtil

object UnreadCounter {
    /** The unread messages of all stored chats. */
    fun getUnreadCount(): Int = LiveChatUtil.getChats().sumOf { it.unreadCount }
}
