/*
 * Exercises the actions a long press on a message row offers, plus taps on links and rated
 * messages and jumps to a message. Each test opens a chat, drives the screen through chooseAction,
 * send or clicks, then checks the screen, the view model, the repository or the server.
 * failNextMessage makes the server reject the next request, and that is how failure rows and edit
 * errors are produced. Anything that crosses to the server is awaited with waitFor, because sends
 * and syncs finish on other threads.
 */
package app.chat

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import chat.messages.repository.MessagesRepository
import com.lorlebex.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import java.io.File
import messageactions.MessageActionRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MessageActionsTest : ChatScreenTest() {
    /**
     * Arms the server to fail with 500, sends the text, waits until its row reaches Failure, then
     * returns that row.
     */
    private fun failedMessage(text: String): Message {
        server.failNextMessage(500, "Down")
        send(text)
        waitFor("the failed message") { rows().any { it.content == text && it.status == Message.Status.Failure } }
        return rows().first { it.content == text }
    }

    /**
     * Checks the confirm dialog's wording against the expected string resource, then confirms; the
     * dialog must close on the positive button.
     */
    private fun confirmDelete(expectedWording: Int) {
        val dialog = fragment.confirmDialog!!
        assertEquals(fragment.getString(expectedWording), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun copyPutsTheTextOnTheClipboard() {
        openChat()
        chooseAction("Hello", MessageActionRequest.Copy)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Hello", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun deleteAfterConfirmingRemovesAFailedMessageHereAndASentOneOnTheServer() {
        val chat = openChat()
        failedMessage("Oops")
        chooseAction("Oops", MessageActionRequest.Delete)
        // A message that never reached the server gets the local-delete wording.
        confirmDelete(R.string.delete_message_description)
        // Only the failed row goes; the opening message remains.
        waitFor("the failed message to go") { texts() == listOf("Hello") }

        chooseAction("Hello", MessageActionRequest.Delete)
        // A sent message gets its own wording, since deleting it reaches the server.
        confirmDelete(R.string.delete_sent_message_description)
        waitFor("the sent message to go") { rows().isEmpty() }
        // The server keeps the message but flags it deleted, while the screen drops the row.
        assertTrue(server.messages(chat.convID).single().get("deleted").asBoolean)
    }

    @Test
    fun replySetsTheReplyTarget() {
        openChat()
        chooseAction("Hello", MessageActionRequest.Reply)
        // The reply target is the row's uniqueID, not its id.
        assertEquals(rows().single().uniqueID, fragment.chatViewModel.replyMessageUId.value)
    }

    @Test
    fun retrySendsAFailedMessageAgain() {
        val chat = openChat()
        failedMessage("Again")
        chooseAction("Again", MessageActionRequest.Retry)
        waitFor("the resent message") { rows().first { it.content == "Again" }.status == Message.Status.Sent }
        // The failed attempt left nothing on the server, so the retry adds exactly one message
        // after the opening one.
        assertEquals(listOf("Hello", "Again"), server.messages(chat.convID).map { it.get("content").asString })
    }

    @Test
    fun retryUploadsAFailedFileAgain() {
        val chat = openChat()
        val file = File.createTempFile("notes", ".txt").apply { writeText("x".repeat(5000)) }
        // 503 makes the upload fail, so the file row lands in Failure.
        server.failNextMessage(503, "Unreachable")
        attach(Uri.fromFile(file))
        waitFor("the failed file") { rows().any { it.messageType == Message.Type.File && it.status == Message.Status.Failure } }
        // A file row shows the file name as its message text, which is how chooseAction finds it.
        chooseAction(file.name, MessageActionRequest.Retry)
        // single() also proves the retry reused the row instead of adding a second file row.
        waitFor("the sent file") { rows().single { it.messageType == Message.Type.File }.status == Message.Status.Sent }
        assertEquals(5000, server.messages(chat.convID).last().get("size").asInt)
    }

    @Test
    fun anEditReachesTheServerOrShowsItsError() {
        val chat = openChat()
        // Choosing Edit and then sending replaces the message's content rather than adding a row.
        chooseAction("Hello", MessageActionRequest.Edit)
        send("Hello there")
        // The server still holds one message, now with the edited content.
        waitFor("the edit on the server") { server.messages(chat.convID).single().get("content").asString == "Hello there" }
        // The reply's event loads the transcript, which keeps the edit.
        operatorReply(chat, "Noted")
        // Newest first: the operator's reply sits above the edited message.
        assertEquals(listOf("Noted", "Hello there"), texts())
        assertEquals(Message.Status.Sent, rows().last().status)

        // The next request fails with this text, which the screen must show as its info text.
        server.failNextMessage(500, "Edits are closed")
        chooseAction("Hello there", MessageActionRequest.Edit)
        send("Hello again")
        waitFor("the error") { infoText == "Edits are closed" }
        // After a failed edit, both the local repository and the server keep the previous content.
        assertEquals("Hello there", MessagesRepository.findMessage(rows().last().id)!!.content)
        assertEquals("Hello there", server.messages(chat.convID).first().get("content").asString)
    }

    @Test
    fun aLinkInAMessageOpens() {
        val chat = openChat()
        operatorReply(chat, "See https://example.com/help")
        // The message text is a Spanned with one ClickableSpan covering just the url.
        val text = rowView("See https://example.com/help").findViewById<TextView>(R.id.messageText)!!.text as Spanned
        val span = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals("https://example.com/help", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())
        // Clicking the span must start an ACTION_VIEW activity for the url, recorded by the shadow
        // application.
        span.onClick(rowView("See https://example.com/help"))
        val opened = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/help", opened.dataString)
    }

    @Test
    fun aRatedMessageOpensTheRatingDialogUnlessFeedbackHasExpired() {
        val chat = openChat()
        // A rating of 4.0 on the reply makes its row open the rating dialog.
        operatorReply(chat, "Rate us", 4.0)
        rowView("Rate us").performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The dialog's RatingBar is preset to the reply's rating.
        assertEquals(4f, findRating(dialog), 0f)
        dialog.dismiss()

        // A day and more after the chat's last message, the rating is no longer asked for.
        val old = System.currentTimeMillis() - 25 * 60 * 60 * 1000L
        // 25 hours ago is past the day limit; every row is saved with that time through the shared
        // repository, and the screen reloads them.
        MessagesRepository.shared.save(rows().map { it.copy(serverTime = old) })
        waitFor("the old messages") { rows().all { it.serverTime == old } }
        rowView("Rate us").performClick()
        idle()
        // No new dialog appears: the latest is still the one dismissed above.
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }

    /**
     * Walks the dialog's view tree depth first and returns the rating of the first RatingBar
     * found; the !! fails the test if there is none.
     */
    private fun findRating(dialog: AlertDialog): Float {
        fun find(view: android.view.View): RatingBar? = when (view) {
            is RatingBar -> view
            is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(dialog.window!!.decorView)!!.rating
    }

    @Test
    fun jumpingToAMessageScrollsItIntoView() {
        val chat = openChat()
        // 40 replies plus the opening message make the 41 rows awaited next.
        repeat(40) { server.reply(chat.convID, "Reply $it", null, null) }
        waitFor("all replies") { rows().size == 41 }
        var done = false
        // Rows are newest first, so last() is the opening message, at adapter position 40.
        fragment.scrollToMessage(rows().last().id) { done = true }
        waitFor("the jump") {
            // Advances the main looper by 100 ms on each poll so the scroll's frames run and the
            // callback can fire.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            done
        }
        val manager = fragment.chatViewHolder.messageList.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
        // Position 40 must lie within the visible range once the jump ends.
        assertTrue(40 in manager.findFirstVisibleItemPosition()..manager.findLastVisibleItemPosition())
    }
}
