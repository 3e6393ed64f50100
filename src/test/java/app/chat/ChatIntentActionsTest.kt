/*
 * Drives each chat-screen action by broadcasting it or pushing it from the test server, then
 * checks the screen, the stored chats and the server. Several tests call WmsStatus.disconnect
 * first, so a change can reach the screen only through the resync or server read that the action
 * triggers.
 */
package app.chat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.waiting.WaitingChats
import app.wms.WmsStatus
import com.lorlebex.MainActivity
import com.lorlebex.R
import com.lorlebex.SplashActivity
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Every other receivelivechat action of ChatIntentHandler, as the server's events bring it. */
class ChatIntentActionsTest : ChatScreenTest() {
    @Test
    fun reconnectingResyncsTheTranscript() {
        val chat = openChat()
        // The replies' own events are missed while the connection is down.
        WmsStatus.disconnect()
        server.reply(chat.convID, "While you were away", null, null)
        // Input is disabled first so the check below shows that wmsconnect enables it again.
        fragment.disableInput(true)
        broadcast("wmsconnect")
        waitFor("the missed reply") { texts().contains("While you were away") }
        assertTrue(input.isEnabled)

        server.reply(chat.convID, "Back online", null, null)
        broadcast("networkstatus")
        // The reply fetched after networkstatus must be the first text listed.
        waitFor("the reply after the network came back") { texts().first() == "Back online" }
    }

    @Test
    fun resumingAnEndedCurrentChatResyncsItsTranscript() {
        val chat = openChat()
        server.setStatus(chat.convID, 4, null)
        // Waits until the screen's chat holds the ended status before the connection is cut.
        waitFor("the ended chat") { fragment.chat!!.status == 4 }
        WmsStatus.disconnect()
        server.reply(chat.convID, "Thanks for chatting", null, null)
        // Pausing and resuming the activity must be enough to fetch the missed reply.
        controller.pause().resume()
        waitFor("the transcript") { texts().contains("Thanks for chatting") }
    }

    @Test
    fun queueAndListRefresh() {
        openChat()
        // Status 7 and queue position 3 are set directly on the screen's chat, without the server.
        fragment.chat!!.apply { status = 7; queuePosition = 3 }
        broadcast("refreshchatlist")
        assertEquals(View.VISIBLE, fragment.chatViewHolder.queueLayout.visibility)
        assertEquals(fragment.getString(R.string.queue_position, 3), fragment.chatViewHolder.queueText.text.toString())
    }

    @Test
    fun appStatusReloadsTheChatOfTheConversation() {
        openChat()
        LiveChatUtil.saveChat(SalesIQChat("chat-moved", visitorId, "conv-moved", 2).apply { attenderName = "Ann" })
        // Only the conversation id points to the other chat; appstatus must switch the screen to
        // the stored chat with that id and show its attender's name.
        fragment.conversationId = "conv-moved"
        broadcast("appstatus")
        assertEquals("chat-moved", fragment.chat!!.chid)
        assertEquals("Ann", fragment.toolbar!!.title)
    }

    @Test
    fun triggeredChatsWaitForTheirBot() {
        val chat = openChat()
        // has_to_wait records bot-1 as the awaited attender, disables input and starts triggerJob.
        broadcast("triggered_chat", "bot_id" to "bot-1", "bot_name" to "Helper", "has_to_wait" to true)
        assertEquals("bot-1", WaitingChats.get(chat.convID)!!.attenderId)
        assertFalse(input.isEnabled)
        val wait = fragment.triggerJob!!
        assertTrue(wait.isActive)

        // An answer from another bot changes nothing; only bot-1 enables input, restores full
        // send-button alpha, removes the waiting entry and cancels the job.
        broadcast("triggered_chat", "bot_id" to "bot-2")
        assertFalse(input.isEnabled)
        broadcast("triggered_chat", "bot_id" to "bot-1")
        assertTrue(input.isEnabled)
        assertEquals(1.0f, fragment.chatViewHolder.sendButton.alpha)
        assertNull(WaitingChats.get(chat.convID))
        assertTrue(wait.isCancelled)

        broadcast("triggered_chat", "bot_id" to "bot-1", "has_to_wait" to true)
        val failed = fragment.triggerJob!!
        // update_as_failed with the conversation id as acknowledgement key cancels the new wait
        // job.
        broadcast("triggered_chat", "update_as_failed" to true, "acknowledgement_key" to chat.convID)
        assertTrue(failed.isCancelled)
    }

    @Test
    fun triggeredChatAcknowledgementLoadsItsChat() {
        openChat()
        LiveChatUtil.saveChat(SalesIQChat("chat-bot", visitorId, "conv-bot", 2).apply { attenderName = "Helper" })
        // An acknowledgement key alone switches the screen to the stored chat of that
        // conversation.
        broadcast("triggered_chat", "acknowledgement_key" to "conv-bot")
        assertEquals("chat-bot", fragment.chatId)
        assertEquals("Helper", fragment.toolbar!!.title)
    }

    @Test
    fun validatingTheConversationReadsItsStateFromTheServer() {
        val chat = openChat()
        // With events cut, the ended status and the attender can only come from reading the
        // conversation from the server.
        WmsStatus.disconnect()
        server.setStatus(chat.convID, 4, "Ann")
        broadcast("validate_conversation_for_deletion")
        waitFor("the ended chat") { fragment.chat!!.status == 4 }
        assertEquals(View.GONE, fragment.chatViewHolder.inputLayout.visibility)
        assertEquals("Ann", fragment.toolbar!!.title)
    }

    @Test
    fun keyboardTitleAndClose() {
        openChat()
        broadcast("show_keyboard_in_chat_window")
        assertTrue(input.hasFocus())

        // The title comes from the stored chat's attender name at the time setTitle arrives.
        LiveChatUtil.getChat(fragment.chatId)!!.attenderName = "Ann"
        broadcast("setTitle")
        assertEquals("Ann", fragment.toolbar!!.title)

        // closeui leaves a chat with status 4 open and finishes the screen for status 2.
        fragment.chat!!.status = 4
        broadcast("closeui")
        assertFalse(activity.isFinishing)
        fragment.chat!!.status = 2
        broadcast("closeui")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aServerCloseuiClosesOnlyTheScreenItReached() {
        openChat()
        // closeui is pushed from the server for this visitor, not broadcast locally.
        server.pushEvent(visitorId, mapOf("message" to "closeui"))
        waitFor("the screen to close") { activity.isFinishing }
        controller.pause().stop().destroy()

        // The app starts again from the launcher.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).apply { shadowOf(get()).setIsTaskRoot(false) }.setup().get()
        // The second screen is built from the intent that the splash activity starts.
        controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        waitFor("the event connection") { fragment.chatViewHolder.connectionState.visibility == View.GONE }
        settle()
        // The earlier closeui must not finish the new screen, which holds a chat with chid
        // temp_chid and usable input.
        assertFalse(activity.isFinishing)
        assertTrue(input.isEnabled)
        assertEquals("temp_chid", fragment.chat!!.chid)

        server.pushEvent(visitorId, mapOf("message" to "show_keyboard_in_chat_window"))
        // Events pushed after the restart must still arrive.
        waitFor("the event pushed after the start") { input.hasFocus() }
    }

    @Test
    fun endChatTimerStartsAndStops() {
        val chat = openChat()
        // Collects refreshchat rebroadcasts to check that starting the timer announces its chat
        // exactly once.
        val rebroadcast = mutableListOf<Intent>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                if (intent.getStringExtra("message") == "refreshchat") rebroadcast += intent
            }
        }
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, IntentFilter("receivelivechat"))
        // A start at the current time with endtimertime 120 must show the timer layout.
        broadcast("chattimerstart", "chid" to chat.chid, "endtimerstart" to System.currentTimeMillis(), "endtimertime" to 120)
        assertEquals(View.VISIBLE, fragment.chatViewHolder.endChatTimerLayout.visibility)
        assertEquals(chat.chid, rebroadcast.single().getStringExtra("chid"))

        // A stop for another chat id must leave the timer shown.
        broadcast("endchattimer", "chat_id" to "someone-else")
        assertEquals(View.VISIBLE, fragment.chatViewHolder.endChatTimerLayout.visibility)
        broadcast("endchattimer", "chat_id" to chat.chid)
        assertEquals(View.GONE, fragment.chatViewHolder.endChatTimerLayout.visibility)
        // Unregistered so that the receiver does not collect broadcasts from later tests.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver)
    }

    @Test
    fun typingShowsOnlyForTheOperatorOfThisChat() {
        val chat = openChat()
        // Typing is matched by the chat's rchatid, not its chid.
        broadcast("ontyping", "chid" to chat.rchatid, "typing" to true)
        assertEquals(fragment.getString(R.string.typing), fragment.toolbar!!.subtitle)
        // A typing event for another chat leaves no subtitle.
        broadcast("ontyping", "chid" to "another", "typing" to true)
        assertNull(fragment.toolbar!!.subtitle)
    }

    @Test
    fun connectionChangesShowOnTheBanner() {
        openChat()
        assertEquals(View.GONE, fragment.chatViewHolder.connectionState.visibility)
        // Stopping the server must bring up the connection banner.
        server.stop()
        waitFor("the lost connection") { fragment.chatViewHolder.connectionState.visibility == View.VISIBLE }
    }

    @Test
    fun anUnknownActionChangesNothing() {
        val chat = openChat()
        // An unknown action keeps the chat, its single Hello message and the activity as they
        // were.
        broadcast("no_such_action", "chid" to chat.chid)
        assertEquals(chat.chid, fragment.chat!!.chid)
        assertEquals(listOf("Hello"), texts())
        assertFalse(activity.isFinishing)
    }
}
