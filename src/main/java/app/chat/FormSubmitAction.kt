/*
 * Applies a form outcome to the chat screen when invoked as a no-argument callback, and does
 * nothing without a current form message. If that message matches this chat's conversation, the
 * referenced message is optionally added blocking and the chat is bound. Otherwise a channel with
 * a conversation-type form gets a message update, and any other case sets loading from the
 * triggered-chat flag.
 */
package app.chat

import channel.ChannelProvider

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.messages.domain.entities.Message

import kotlin.jvm.internal.Ref

typealias VoidCallback = () -> Unit

class FormSubmitAction(
    private val fragment: ChatFragment,
    private val addMessage: Boolean,
    private val messageRef: Ref.ObjectRef<Message?>,
    private val salesChat: SalesIQChat
) : VoidCallback {
    override fun invoke() = applyFormResult()

    private fun applyFormResult() {
        if (fragment.chatViewModel.currentFormMessage != null) {
            if (Form.Message.matchesConversation(fragment.chatViewModel.currentFormMessage,
                    fragment.chat?.getConvID())) {
                if (addMessage) {
                    // messageRef must hold a message whenever addMessage is true, since the
                    // non-null assertion throws otherwise.
                    fragment.chatViewModel.addMessageBlocking(messageRef.element!!)
                }
                fragment.bindChat(salesChat)
            } else if (ChannelProvider.getCurrentChannel()?.formType == Form.Type.Conversation) {
                // messageRef must also be set in this branch.
                fragment.onMessageChanged(messageRef.element!!)
            } else {
                fragment.setLoading(salesChat.isTriggeredChat)
            }
        }
    }
}
