package app.wms

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lorlebex.R
import com.zoho.livechat.android.provider.ConversationProvider
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import java.util.concurrent.Future
import requests.ChatApi
import requests.ChatApiException

/**
 * The event connection to the chat server: it asks for the visitor's events and hands each on as a
 * local receivelivechat broadcast, with wmsconnect when the connection comes up and
 * wms_status_change when it drops. Each event is handed on once: the position of the last one is kept
 * beside the visitor id in the livechat preferences, and a new connection resumes after it.
 */
object WmsStatus {
    @Volatile
    private var connected = false
    private var poller: Future<*>? = null
    /** Counts the connections; one that is no longer the current one hands on nothing more. */
    @Volatile
    private var connection = 0

    fun isWmsEnabled(): Boolean = MobilistenInitProvider.application()?.resources?.getBoolean(R.bool.wms_enabled) == true

    fun isConnected() = connected

    @Synchronized
    fun connect(visitorId: String) {
        if (!isWmsEnabled() || poller != null) return
        val current = ++connection
        val preferences = MobilistenInitProvider.application()!!.getSharedPreferences("livechat", Context.MODE_PRIVATE)
        poller = ChatApi.executor.submit {
            var since = preferences.getLong("wms_since", 0L)
            while (current == connection) {
                try {
                    val events = ChatApi.call("GET", "/events" + ChatApi.query("visitor_id" to visitorId, "since" to since.toString())).asJsonArray
                    setConnected(true)
                    for (event in events) {
                        val json = event.asJsonObject
                        val extras = json.getAsJsonObject("extras")
                        // The chat that the event names holds the server's state before the screen reads it.
                        val named = extras.get("conversation_id") ?: extras.get("chid")
                        named?.let { LiveChatUtil.getChatWithAnyId(it.asString) }?.let { ConversationProvider.syncConversation(it) }
                        // A connection closed meanwhile hands on nothing more.
                        if (current != connection) break
                        val intent = Intent("receivelivechat")
                        for ((key, value) in extras.entrySet()) {
                            val primitive = value.asJsonPrimitive
                            if (primitive.isBoolean) intent.putExtra(key, primitive.asBoolean) else intent.putExtra(key, primitive.asString)
                        }
                        broadcast(intent)
                        since = maxOf(since, json.get("id").asLong)
                        preferences.edit().putLong("wms_since", since).apply()
                    }
                } catch (e: ChatApiException) {
                    setConnected(false)
                    try { Thread.sleep(1000) } catch (i: InterruptedException) { break }
                }
            }
        }
    }

    @Synchronized
    fun disconnect() {
        connection++
        poller?.cancel(true)
        poller = null
        connected = false
    }

    private fun setConnected(value: Boolean) {
        if (connected == value) return
        connected = value
        broadcast(Intent("receivelivechat").putExtra("message", if (value) "wmsconnect" else "wms_status_change"))
    }

    private fun broadcast(intent: Intent) {
        MobilistenInitProvider.application()?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
    }
}
