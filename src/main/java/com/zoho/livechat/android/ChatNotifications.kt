package com.zoho.livechat.android

import android.app.NotificationManager
import android.content.Context
import com.zoho.livechat.android.provider.MobilistenInitProvider

object ChatNotifications {
    /** Clears the notifications shown for the chat. */
    fun clear(chid: String?) {
        val manager = MobilistenInitProvider.application()?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        manager?.cancel(chid, 0)
    }
}
