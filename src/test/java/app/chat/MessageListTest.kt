/*
 * Checks how the message list orders rows, shows upload progress and restores the input after an
 * edit. Tests drive the screen through the base class's send, attach and chooseAction and poll
 * with waitFor while server work completes.
 */
package app.chat

import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import com.lorlebex.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import java.io.File
import messageactions.MessageActionRequest
import org.junit.Assert.assertEquals
import org.junit.Test

class MessageListTest : ChatScreenTest() {
    @Test
    fun syncedMessagesShowNewestFirstByServerTime() {
        val chat = openChat()
        server.reply(chat.convID, "First reply", null, null)
        server.reply(chat.convID, "Second reply", null, null)
        waitFor("both replies") { rows().size == 3 }
        // Rows are sorted by server time, newest first, so the second reply tops the list and the
        // opening message ends it.
        assertEquals(listOf("Second reply", "First reply", "Hello"), texts())
        // Replies from the server carry the sender name operator.
        assertEquals("operator", rows().first().sender?.name)
    }

    @Test
    fun anUploadShowsItsProgressOnItsRow() {
        openChat()
        val file = File.createTempFile("notes", ".txt").apply { writeText("x".repeat(100_000)) }
        // Holding uploads keeps the file row mid-upload, so its progress bar can be seen.
        server.holdUploads()
        attach(Uri.fromFile(file))

        waitFor("the file row") { rows().any { it.messageType == Message.Type.File } }
        val id = rows().first { it.messageType == Message.Type.File }.id
        // Looks up the row's adapter position on each poll, since its view holder may not exist
        // yet; it passes once the bar is visible and at 100.
        waitFor("the progress") {
            val position = fragment.messageAdapter!!.indexOfMessage(id)
            val row = fragment.chatViewHolder.messageList.findViewHolderForAdapterPosition(position)?.itemView
            row?.findViewById<ProgressBar>(R.id.messageProgress)?.let { it.visibility == View.VISIBLE && it.progress == 100 } == true
        }
        server.releaseUploads()
        waitFor("the sent file") { rows().first { it.id == id }.status == Message.Status.Sent }
        assertEquals(100_000, server.messages(fragment.chat!!.convID).last().get("size").asInt)
    }

    @Test
    fun theInputComesBackAfterAnEditOrIsCleared() {
        openChat()
        // A draft in the input must survive the edit; choosing Edit puts the message's text in its
        // place.
        input.setText("draft")
        chooseAction("Hello", MessageActionRequest.Edit)
        assertEquals("Hello", input.text.toString())
        input.setText("Hello again")
        fragment.chatViewHolder.sendButton.performClick()
        waitFor("the edited row") { texts() == listOf("Hello again") }
        // After the edit is sent, the earlier draft comes back.
        waitFor("the draft") { input.text.toString() == "draft" }

        // With an empty draft, sending the edit leaves the input empty.
        input.setText("")
        chooseAction("Hello again", MessageActionRequest.Edit)
        fragment.chatViewHolder.sendButton.performClick()
        waitFor("the cleared input") { input.text.isEmpty() }
    }
}
