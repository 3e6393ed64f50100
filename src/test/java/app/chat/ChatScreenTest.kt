package app.chat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import java.time.Duration
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import chatserver.ChatServerStub
import com.lorlebex.MainActivity
import com.lorlebex.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import org.junit.After
import messageactions.MessageActionRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The chat screen as the app starts it, against the chat server stand-in. */
@RunWith(RobolectricTestRunner::class)
abstract class ChatScreenTest {
    lateinit var server: ChatServerStub
    lateinit var controller: ActivityController<MainActivity>
    val activity get() = controller.get()
    val fragment get() = activity.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
    val input get() = fragment.chatViewHolder.msgEditText
    val infoText get() = fragment.chatViewHolder.infoText.text.toString()

    @Before
    fun startApp() {
        server = ChatServerStub(0)
        System.setProperty("chat.server.url", server.url())
        // Android starts the manifest's providers with the app; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(MobilistenInitProvider::class.java, "com.lorlebex.livechat")
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("the event connection") { fragment.chatViewHolder.connectionState.visibility == View.GONE }
    }

    @After
    fun stopApp() {
        controller.pause().stop().destroy()
        server.stop()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main thread's work, its frames and timers too, for a short while. */
    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }

    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            step()
            if (condition()) return
        }
        fail("Timed out waiting for $what")
    }

    fun send(text: String) {
        input.setText(text)
        fragment.chatViewHolder.sendButton.performClick()
        idle()
    }

    /** Sends the first message, which opens the conversation on the server, and waits for its first transcript load. */
    fun openChat(text: String = "Hello"): SalesIQChat {
        send(text)
        waitFor("the chat to open") {
            fragment.chatId != null && rows().firstOrNull()?.status == Message.Status.Sent &&
                fragment.chatViewModel.messagesSyncDataStateFlow.value.isAllMessagesReceivedFromTop == true
        }
        idle()
        return fragment.chat!!
    }

    fun rows(): List<Message> = fragment.messageAdapter!!.messages

    fun texts(): List<String?> = rows().map { it.content }

    /** The row on screen that shows the message. */
    fun rowView(text: String): View {
        val list = fragment.chatViewHolder.messageList
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.messageText)!!.text.toString() == text }
    }

    fun broadcast(action: String, vararg extras: Pair<String, Any?>) {
        val intent = Intent("receivelivechat").putExtra("message", action)
        for ((key, value) in extras) when (value) {
            is Boolean -> intent.putExtra(key, value)
            else -> intent.putExtra(key, value?.toString())
        }
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
        settle()
    }

    /** Lets the work that the main thread hands to other threads come back to it. */
    fun settle() {
        repeat(15) { step() }
    }

    /** The operator replies; the server's refreshchat event brings the reply to the open screen. */
    fun operatorReply(chat: SalesIQChat, content: String, rating: Double? = null) {
        server.reply(chat.convID, content, rating, null)
        waitFor("the reply") { texts().contains(content) }
    }

    val visitorId get() = LiveChatUtil.getAnnonID()

    /** Long-presses the message's row and picks the action from the list that opens. */
    fun chooseAction(text: String, action: MessageActionRequest) {
        rowView(text).performLongClick()
        idle()
        val list = fragment.alertDialog!!.listView
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it) == action.name }
        list.performItemClick(null, index, index.toLong())
        idle()
    }

    /** Picks the file in the file picker that the attach button opens. */
    fun attach(uri: Uri) {
        fragment.chatViewHolder.attachButton.performClick()
        idle()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle()
    }
}
