/*
 * Drives the screen's refreshchat handling, through real server status and queue changes or by
 * broadcasting the action with extras on the local broadcast channel. refresh names the open chat
 * by chid and passes the extras on to broadcast, which settles the main thread, so most checks
 * follow at once without polling. Each test checks the effect of one kind of extra: title and
 * queue, end of chat, mail result toasts, the connected banner, translation consent and loading
 * another chat.
 */
package app.chat

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.lorlebex.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The refreshchat action of ChatIntentHandler, as the server's events bring it to the screen. */
class RefreshChatActionTest : ChatScreenTest() {
    private fun refresh(chat: SalesIQChat, vararg extras: Pair<String, Any?>) {
        broadcast("refreshchat", "chid" to chat.chid, *extras)
    }

    @Test
    fun theOperatorsChangesReachTheOpenScreen() {
        val chat = openChat()
        // The name sent with status 2 becomes the toolbar title.
        server.setStatus(chat.convID, 2, "Ann")
        waitFor("the title") { fragment.toolbar!!.title == "Ann" }

        // Status 7 with queue position 3 and no start time shows the queue layout with its
        // position text.
        server.setStatus(chat.convID, 7, "Ann")
        server.setQueue(chat.convID, 3, 0)
        val queue = fragment.chatViewHolder.queueLayout
        waitFor("the queue") { fragment.chatViewHolder.queueText.text.toString() == fragment.getString(R.string.queue_position, 3) }
        assertEquals(View.VISIBLE, queue.visibility)

        // A start time of now switches the text to a countdown; the range 170 to 180 allows for
        // the time between setting and reading.
        server.setQueue(chat.convID, 3, System.currentTimeMillis())
        val countdown = (170..180).map { fragment.getString(R.string.waiting_timer, it) }
        waitFor("the countdown") { fragment.chatViewHolder.queueText.text.toString() in countdown }
        // The running timer is captured now so its cancellation can be checked once the wait ends.
        val timer = fragment.waitingTimer!!
        server.setStatus(chat.convID, 2, "Ann")
        server.setQueue(chat.convID, 0, 0)
        // Leaving the queue cancels the timer and hides the queue layout.
        waitFor("the end of the wait") { shadowOf(timer).isCancelled && queue.visibility == View.GONE }
    }

    @Test
    fun endChatClosesTheInputAndShowsTheEnd() {
        val chat = openChat()
        // A pending reply target and an open dialog are set up so the end of chat can be seen
        // clearing both.
        fragment.chatViewModel.replyMessageUId.value = "m-1"
        fragment.alertDialog = AlertDialog.Builder(activity).setMessage("open").show()
        refresh(chat, "endchat" to true)
        // The input and the end-chat timer are hidden, and the info text says the chat ended.
        assertEquals(View.GONE, fragment.chatViewHolder.inputLayout.visibility)
        assertEquals(View.GONE, fragment.chatViewHolder.endChatTimerLayout.visibility)
        assertEquals(fragment.getString(R.string.chat_ended), infoText)
        assertFalse(fragment.alertDialog!!.isShowing)
        assertNull(fragment.chatViewModel.replyMessageUId.value)
    }

    @Test
    fun sentMailToastsTheResult() {
        val chat = openChat()
        // true and false each toast their own text, and the open chat stays the same.
        refresh(chat, "sentmail" to true)
        assertEquals(fragment.getString(R.string.email_sent), ShadowToast.getTextOfLatestToast())
        refresh(chat, "sentmail" to false)
        assertEquals(fragment.getString(R.string.email_failed), ShadowToast.getTextOfLatestToast())
        assertEquals(chat.chid, fragment.chat!!.chid)
    }

    @Test
    fun connectedToBannerNamesTheOperator() {
        val chat = openChat()
        // Without an attender name the banner stays hidden.
        refresh(chat, "show_connected_to_banner" to true)
        assertEquals(View.GONE, fragment.chatViewHolder.infoText.visibility)
        refresh(chat, "show_connected_to_banner" to true, "attender_name" to "Ann")
        assertEquals(fragment.getString(R.string.connected_to, "Ann"), infoText)
    }

    @Test
    fun translationConsentIsSentAllowedOrDenied() {
        val chat = openChat()
        // Each istranslated event asks for consent for its language; both answers reach the server
        // in the order given.
        refresh(chat, "istranslated" to true, "lang" to "fr")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        refresh(chat, "istranslated" to true, "lang" to "de")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        waitFor("both answers") { server.consents.size == 2 }
        assertEquals(listOf("fr" to true, "de" to false), server.consents.map { it.get("lang").asString to it.get("allow").asBoolean })
    }

    @Test
    fun offlineCaseLoadsTheNamedChat() {
        openChat()
        // A chat saved locally under another chid; offlinecase with that chid makes the screen
        // load it.
        val other = SalesIQChat("chat-offline", visitorId, "conv-offline", 6)
        LiveChatUtil.saveChat(other)
        refresh(other, "offlinecase" to true)
        assertEquals("chat-offline", fragment.chat!!.chid)
    }
}
