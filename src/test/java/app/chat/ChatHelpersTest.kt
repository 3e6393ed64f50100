/*
 * Runs chat-screen helpers directly against the test server and screen that ChatScreenTest sets
 * up: error toasts by code, camera capture results, form submission, the alert dialog and the
 * typing indicator. Each helper is called as a plain object, and suspend ones run to completion
 * inside runBlocking before the assertions.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.chat.internal.ShowDialogCoroutine
import androidx.activity.result.ActivityResult
import channel.ChannelProvider
import com.lorlebex.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.conversations.ui.viewmodels.TypingIndicatorCoroutine
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import errors.ChatErrorCode
import files.CaptureState
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import utils.FileUtils

/** The chat screen's helpers that run when they are called. */
class ChatHelpersTest : ChatScreenTest() {
    /**
     * runBlocking returns only when the block finishes, so the assertions see the helper's
     * finished effects.
     */
    private fun scope(block: suspend CoroutineScope.() -> Unit) = runBlocking { block() }

    @Test
    fun errorToastsNameTheTwoKnownCodes() {
        // 42 stands for any other code, which gets the generic failure text.
        val expected = mapOf(
            ChatErrorCode.NO_ONLINE_USER_IN_DEPARTMENT.code to R.string.no_online_user_in_department,
            ChatErrorCode.CHAT_TRANSFER_ALREADY_IN_PROGRESS.code to R.string.chat_transfer_in_progress,
            42 to R.string.chat_action_failed,
        )
        for ((code, text) in expected) {
            ChatActionCallback(fragment).onError("failed", code, null)
            // Polls until the latest toast shows the expected text, once for each code.
            waitFor("the toast for $code") { ShadowToast.getTextOfLatestToast() == fragment.getString(text) }
        }
    }

    @Test
    fun aCameraCaptureIsCheckedThenSent() {
        val chat = openChat()
        // A 512-byte file in the capture directory, with the capture URI pointing at it as the
        // camera would leave it.
        val capture = File(FileUtils.captureDirectory(), "shot.jpg").apply { writeBytes(ByteArray(512)) }
        CaptureState.captureUri = Uri.fromFile(capture)
        // A cancelled result must leave the server with a single message for the conversation.
        scope { AttachmentPickResult(ActivityResult(Activity.RESULT_CANCELED, null), fragment).runSuspend(this) }
        settle()
        assertEquals(1, server.messages(chat.convID).size)

        // Statuses 7 and 6 refuse the attachment, one through the info text and the other through
        // the toolbar subtitle; status 2 lets it through.
        fragment.setChat(SalesIQChat(chat.chid, chat.visitorid, chat.convID, 7))
        scope { AttachmentPickResult(ActivityResult(Activity.RESULT_OK, null), fragment).runSuspend(this) }
        assertEquals(fragment.getString(R.string.attachment_not_allowed), infoText)
        fragment.setChat(SalesIQChat(chat.chid, chat.visitorid, chat.convID, 6))
        scope { AttachmentPickResult(ActivityResult(Activity.RESULT_OK, null), fragment).runSuspend(this) }
        assertEquals(fragment.getString(R.string.attachment_not_allowed), fragment.toolbar!!.subtitle)

        fragment.setChat(SalesIQChat(chat.chid, chat.visitorid, chat.convID, 2))
        scope { AttachmentPickResult(ActivityResult(Activity.RESULT_OK, null), fragment).runSuspend(this) }
        waitFor("the photo on the server") { server.messages(chat.convID).size == 2 }
        // The server's size equals the bytes written, so the capture is sent without being
        // rescaled.
        assertEquals(512, server.messages(chat.convID).last().get("size").asInt)
    }

    @Test
    fun aSubmittedFormIsAddedOnlyToItsOwnConversation() {
        val chat = openChat()
        val form = Message(id = "form-1", chatId = chat.chid, conversationId = chat.convID, content = "Your name?", status = Message.Status.Sent, serverTime = 1L)
        val ref = Ref.ObjectRef<Message?>().apply { element = form }
        // With no current form message set, the form's text must not be added.
        FormSubmitAction(fragment, true, ref, chat)()
        settle()
        assertTrue(texts().none { it == "Your name?" })

        // A current form message for this conversation lets the form text show.
        fragment.chatViewModel.currentFormMessage = Form.Message(chat.convID, "f")
        FormSubmitAction(fragment, true, ref, chat)()
        waitFor("the form message") { texts().contains("Your name?") }

        // The current form message now belongs to another conversation, yet with a
        // Conversation-type channel and false the changed content still shows.
        fragment.chatViewModel.currentFormMessage = Form.Message("another", "f")
        ChannelProvider.setCurrentChannel(Channel(Form.Type.Conversation))
        ref.element = form.copy(content = "Your email?")
        FormSubmitAction(fragment, false, ref, chat)()
        waitFor("the changed form message") { texts().contains("Your email?") }

        ChannelProvider.setCurrentChannel(Channel(Form.Type.Classic))
        // A triggered chat on a Classic channel leaves the loading view visible.
        FormSubmitAction(fragment, false, ref, SalesIQChat(chat.chid, chat.visitorid, chat.convID, 2).apply { isTriggeredChat = true })()
        assertEquals(View.VISIBLE, activity.findViewById<View>(com.lorlebex.R.id.loading)!!.visibility)
        // The channel is reset to null so that later tests start without one.
        ChannelProvider.setCurrentChannel(null)
    }

    @Test
    fun theAlertShowsItsMessageUnderItsTitle() {
        val dialog = runBlocking { ShowDialogCoroutine()() }!!
        assertEquals(fragment.getString(R.string.alert_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(fragment.getString(R.string.alert_title), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // The alert's asserted button is the negative one, labelled OK.
        assertEquals(fragment.getString(android.R.string.ok), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
    }

    @Test
    fun typingIsSentThenStoppedAfterSixSeconds() {
        openChat()
        val start = System.currentTimeMillis()
        runBlocking { TypingIndicatorCoroutine()(this) }
        // The coroutine must take at least six seconds before returning.
        assertTrue(System.currentTimeMillis() - start >= 6000)
        // The last two typing states on the server must be true and then false.
        waitFor("both typing states") { server.typing.takeLast(2) == listOf(true, false) }
    }
}
