/*
 * Keeps every chat in a map keyed by chid, which callers fill through saveChat and search through
 * the lookups. It also holds an in-memory log, the current chat id, the badge count and form flag,
 * and settings read from the app's resources and preferences. The resource, preference, clipboard
 * and URL helpers reach the application through the init provider, so that provider must have been
 * created first.
 */
package com.zoho.livechat.android.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import com.lorlebex.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.provider.MobilistenInitProvider
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** The app's chats, kept by chat id, with their lookups, and the chat screen's helpers and settings. */
object LiveChatUtil {
    /**
     * A concurrent map, since FeedbackRequest saves chats on ChatApi's worker threads; saving the
     * same chid again replaces the earlier chat.
     */
    private val chats = ConcurrentHashMap<String, SalesIQChat>()
    /**
     * Guarded by its own lock in log and getLogs, and getLogs hands out a copy, so callers never
     * see it change under them.
     */
    private val logs = mutableListOf<String>()
    private var currentChatId: String? = null
    var badgeCount = 0
        private set
    var isFormStarted = false

    /**
     * Throws a NullPointerException if the init provider has not yet stored the application.
     */
    private fun app() = MobilistenInitProvider.application()!!

    fun saveChat(chat: SalesIQChat) {
        chats[chat.chid] = chat
    }

    fun getChat(chid: String?): SalesIQChat? = chid?.let { chats[it] }

    fun getChatFromConvID(convId: String?): SalesIQChat? = convId?.let { id -> chats.values.firstOrNull { it.convID == id } }

    /**
     * Tries the id as a chid, then as a conversation id, then as an rchatid, and the first match
     * wins: an id saved as one chat's chid and another's convID returns the first chat.
     */
    fun getChatWithAnyId(id: String?): SalesIQChat? =
        getChat(id) ?: getChatFromConvID(id) ?: id?.let { chats.values.firstOrNull { chat -> chat.rchatid == it } }

    fun getChats(): Collection<SalesIQChat> = chats.values

    fun setCurrentChatID(chid: String?) {
        currentChatId = chid
    }

    fun getCurrentChatID(): String? = currentChatId

    fun copyText(text: String) {
        val clipboard = app().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("message", text))
    }

    fun log(message: String) {
        synchronized(logs) { logs.add(message) }
        Log.d("LiveChat", message)
    }

    fun log(throwable: Throwable) = log(Log.getStackTraceString(throwable))

    fun getLogs(): ArrayList<String?> = synchronized(logs) { ArrayList(logs) }

    fun isVoiceMessageEnabled() = app().resources.getBoolean(R.bool.voice_message_enabled)

    fun isFileSharingEnabled() = app().resources.getBoolean(R.bool.file_sharing_enabled)

    fun getChatWaitingTime(): Long = app().resources.getInteger(R.integer.chat_waiting_time_seconds).toLong()

    fun getGoogleTranslateConsentConfig(): Int = app().resources.getInteger(R.integer.translate_consent_config)

    fun getGoogleTranslateConsentPolicyUrl(): String? = app().getString(R.string.translate_consent_policy_url)

    fun isFormContextStarted() = isFormStarted

    /** With the restriction set, a visitor who has an open chat may not start another. */
    fun checkMultipleChatRestriction(): Boolean =
        app().resources.getBoolean(R.bool.restrict_multiple_chats) && chats.values.any { it.status == 2 }

    /** The visitor's anonymous id, made once and kept in the app's preferences. */
    fun getAnnonID(): String {
        // apply puts the new id into the in-memory preferences at once, so a later call reads it
        // back instead of making another.
        val preferences = app().getSharedPreferences("livechat", Context.MODE_PRIVATE)
        return preferences.getString("annon_id", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("annon_id", it).apply() }
    }

    fun openUrl(url: String?) {
        if (url == null) return
        // The new-task flag is needed because the activity is started from the application
        // context, not from an activity.
        app().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun hideKeyboard(view: View?) {
        view ?: return
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun updateBadgeListener(count: Int) {
        badgeCount = count
    }

    /** Shows the chat's rating with its stars. */
    fun showFeedbackDialog(context: Context?, chat: SalesIQChat?, rating: Int): AlertDialog? {
        context ?: return null
        // Five whole stars shown read-only, so a rating of 3 fills three stars and the visitor
        // cannot change it.
        val stars = RatingBar(context).apply { numStars = 5; stepSize = 1f; setRating(rating.toFloat()); setIsIndicator(true) }
        return AlertDialog.Builder(context).setTitle(R.string.feedback_title).setView(stars)
            .setPositiveButton(android.R.string.ok, null).show()
    }
}
