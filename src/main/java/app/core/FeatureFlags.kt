package app.core

import android.content.res.Resources
import com.zoho.livechat.android.utils.LiveChatUtil

object FeatureFlags {
    fun getCurrentChatId(): String? = LiveChatUtil.getCurrentChatID()

    fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels
}
