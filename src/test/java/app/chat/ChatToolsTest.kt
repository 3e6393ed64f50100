/*
 * Drives the chat screen's tools through the base class's helpers: the log dialog, read marking
 * with the unread badge, and the attach button for small and oversized files. Each test starts
 * from openChat, which sends a first message and waits for the server to open the conversation. It
 * then acts through real clicks and checks both what the screen shows and what the server
 * recorded. Background work is awaited with waitFor or settle. Where the expected outcome is that
 * nothing reaches the server, a fixed sleep gives any stray request time to arrive before the
 * server's count is checked.
 */
package app.chat

import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import badge.UnreadCounter
import com.lorlebex.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class ChatToolsTest : ChatScreenTest() {
    /** A file too large to send: its size is all it answers with. */
    class LargeFileProvider : ContentProvider() {
        /**
         * Returning true reports the provider as loaded; it has no state to prepare.
         */
        override fun onCreate() = true
        /**
         * Every query, whatever the projection, answers with one row holding only the SIZE column,
         * so the screen learns the size without reading any bytes. 51,200,000 bytes is large
         * enough that the fragment refuses the file with its size-limit dialog, as the test below
         * waits for.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.SIZE)).apply { addRow(arrayOf(51_200_000L)) }
        /**
         * The MIME type reported for any uri of this provider.
         */
        override fun getType(uri: Uri) = "video/mp4"
        /**
         * The screen only reads from this provider, so writes return null or zero rows changed.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /**
     * Each call opens a new dialog and returns the latest one Robolectric recorded, so a dialog
     * from an earlier call is not the one now showing.
     */
    private fun logDialog(): AlertDialog {
        fragment.showLogDialog()
        idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun confirmingTheLogDialogSendsTheLogs() {
        val chat = openChat()
        LiveChatUtil.log("visitor opened the chat")
        // The negative button closes the dialog without sending; server.logs.single() below
        // depends on that.
        logDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        val dialog = logDialog()
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("visitor opened the chat"))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        // The send finishes off the main thread, so the server's list is polled rather than
        // checked at once.
        waitFor("the logs on the server") { server.logs.isNotEmpty() }
        val sent = server.logs.single()
        // The sent body carries the chat's chid and a logs array that holds the line logged above.
        assertEquals(chat.chid, sent.get("chid").asString)
        assertTrue(sent.getAsJsonArray("logs").any { it.asString == "visitor opened the chat" })

        // Without a visitor id nothing is sent.
        fragment.setChat(SalesIQChat(chat.chid, null, chat.convID, 2))
        val withoutIds = logDialog()
        withoutIds.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(withoutIds.isShowing)
        // A missing request cannot be awaited, so a fixed pause lets any stray send land before
        // the count is checked to still be one.
        Thread.sleep(300)
        assertEquals(1, server.logs.size)
    }

    @Test
    fun newMessagesMarkTheChatRead() {
        val chat = openChat()
        LiveChatUtil.updateBadgeListener(0)
        // A second chat with two unread messages keeps the badge above zero, so a total of exactly
        // 2 shows the open chat adds nothing once its reply is marked read.
        LiveChatUtil.saveChat(SalesIQChat("other", visitorId, "other-conv", 2).apply { unreadCount = 2 })
        // The reply counts as unread, and the open screen marks it read, which updates the badge.
        operatorReply(chat, "Are you there?")
        waitFor("the chat read") { LiveChatUtil.badgeCount == 2 }
        assertEquals(0, LiveChatUtil.getChat(chat.chid)!!.unreadCount)
        assertEquals(0, fragment.chatViewModel.unreadCount.value)
        assertEquals(2, UnreadCounter.getUnreadCount())
        // Zeroes the other chat's unread count in LiveChatUtil's stored chat once the checks are
        // done.
        LiveChatUtil.getChat("other")!!.unreadCount = 0
    }

    @Test
    fun attachShowsOnceTheServerHasOpenedTheChat() {
        val attach = fragment.chatViewHolder.attachButton
        // Before any message there is no server conversation, and the attach button is hidden.
        assertEquals(View.GONE, attach.visibility)
        // Attaching is tried anyway through the picker; even after background work settles, no row
        // may appear.
        attach(Uri.fromFile(File.createTempFile("early", ".txt").apply { writeText("too soon") }))
        settle()
        assertTrue(rows().isEmpty())
        val chat = openChat()
        // The button only shows after the server opens the chat, so it is awaited rather than
        // asserted right after openChat.
        waitFor("the attach button") { attach.visibility == View.VISIBLE }
        // The early file never reached the server: the conversation holds only the opening text.
        assertEquals(listOf("Hello"), server.messages(chat.convID).map { it.get("content").asString })
    }

    @Test
    fun anAttachedFileIsSentUnlessItIsTooLarge() {
        val chat = openChat()
        // 2048 bytes; only the size is checked on the server.
        val file = File.createTempFile("photo", ".jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        attach(Uri.fromFile(file))
        // The opening message plus the file make two server messages.
        waitFor("the file on the server") { server.messages(chat.convID).size == 2 }
        assertEquals(2048, server.messages(chat.convID).last().get("size").asInt)
        waitFor("the sent file row") { rows().any { it.messageType == Message.Type.File && it.status == Message.Status.Sent } }

        // Registers the oversized provider under the authority the next uri names, so the picker
        // result resolves to it.
        Robolectric.setupContentProvider(LargeFileProvider::class.java, "test.files")
        attach(Uri.parse("content://test.files/movie.mp4"))
        waitFor("the size dialog") {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString() ==
                fragment.getString(R.string.file_size_limit_exceeded)
        }
        // After the refusal, a pause gives any upload time to arrive; the server must still hold
        // only the two earlier messages.
        Thread.sleep(300)
        assertEquals(2, server.messages(chat.convID).size)
    }
}
