package app.chat

import chatstatus.StatusType
import com.lorlebex.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import repository.ChatRepository

class SendMessageTest : ChatScreenTest() {
    @Test
    fun aTypedMessageOpensTheChatOnTheServer() {
        // Before anything is sent, the fragment holds a placeholder chat whose chid is
        // "temp_chid".
        assertEquals("temp_chid", fragment.chat!!.chid)
        send("Hello")
        // The input box is cleared at once, before the server has answered.
        assertEquals("", input.text.toString())

        waitFor("the stored chat") { fragment.chatId != null }
        val conversation = server.conversationOf(visitorId)
        // single() fails unless the server stored exactly one message in the conversation it
        // opened for this visitor.
        assertEquals("Hello", server.messages(conversation.id).single().get("content").asString)
        assertEquals(conversation.chid, fragment.chat!!.chid)
        assertEquals(conversation.chid, fragment.chatId)
        assertEquals(conversation.id, fragment.chat!!.convID)
        waitFor("the sent row") { rows().singleOrNull()?.status == Message.Status.Sent }
    }

    @Test
    fun aServerErrorSetsTheStatusToErrorAndShowsIt() {
        val chat = openChat()
        server.failNextMessage(1001, "No operator is online")
        send("Anyone?")

        waitFor("the error status") { ChatRepository.statusFlow.value[chat.convID]?.type is StatusType.Error }
        // The expected Error reuses the exception taken from the actual value, so this assertion
        // checks only the code 1001.
        assertEquals(StatusType.Error(1001, ChatRepository.statusFlow.value[chat.convID]!!.type.let { (it as StatusType.Error).exception }),
            ChatRepository.statusFlow.value[chat.convID]!!.type)
        assertEquals("No operator is online", infoText)
        // The toast shows the app's own no_online_user_in_department string, while the server's
        // text appears in infoText.
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == fragment.getString(R.string.no_online_user_in_department) }
        waitFor("the failed row") { rows().first { it.content == "Anyone?" }.status == Message.Status.Failure }
        // failNextMessage makes the server answer with the error before it stores anything, so the
        // failed text is never kept.
        assertTrue(server.messages(chat.convID).none { it.get("content").asString == "Anyone?" })
    }
}
