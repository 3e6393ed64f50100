package app.chat

import dialogs.AlertDialogs
import chatstatus.StatusType
import chatstatus.StatusUpdate
import messageactions.MessageActionRequest
import requests.ChatActionListener
import requests.FeedbackRequest
import messageoperations.MessageOperation
import repository.ChatRepository
import com.zoho.livechat.android.ColorRes
import com.zoho.livechat.android.StringRes
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.ConversationProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import colors.ColorUtils
import textutils.StringUtils
import android.content.DialogInterface
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import java.util.Comparator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatFragment {
    private class GetChatAction(private val convId: String) :
        suspend (CoroutineScope) -> SalesIQChat? {

        /**
         * The scope is not used; the lookup is the same as invokeTyped.
         */
        override suspend fun invoke(scope: CoroutineScope): SalesIQChat? {
            return invokeTyped()
        }

        suspend fun invokeTyped(): SalesIQChat? {
            return LiveChatUtil.getChat(convId)
        }

    }

    private inner class FindChatFromConvAction :
        suspend (CoroutineScope) -> SalesIQChat? {

        /**
         * The scope is not used; the lookup is the same as invokeTyped.
         */
        override suspend fun invoke(scope: CoroutineScope): SalesIQChat? {
            return invokeTyped()
        }

        // Looks the chat up by conversation id first, then by chat id.
        suspend fun invokeTyped(): SalesIQChat? {
            return LiveChatUtil.getChatFromConvID(visitorName)
                ?: LiveChatUtil.getChat(chatId)
        }
    }

    private class UpdateStatusAction(private val convId: String) :
        suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            invokeTyped()
        }

        suspend fun invokeTyped() {
            // The status is reset to None before listeners are notified, so they read the new
            // value.
            ChatRepository.updateStatus(convId, StatusUpdate.fromStatus(StatusType.None))
            ChatRepository.notifyStatusChanged(convId)
        }
    }

    private class MessageActionHandler(private val fragment: ChatFragment) : Function1<MessageOperation.Data, Unit> {

        override fun invoke(data: MessageOperation.Data) {
            handleAction(data)
        }

        fun handleAction(data: MessageOperation.Data) {
            when (data.action) {
                MessageActionRequest.Copy -> {
                    val messageContent =
                        (data.message?.content ?: data.message?.comment)
                    if (messageContent != null) {
                        LiveChatUtil.copyText(messageContent)
                    }
                }

                MessageActionRequest.Delete -> {
                    // Nothing is shown while the fragment has no activity; requireActivity would
                    // throw in that case.
                    if (fragment.activity != null) {
                        val fragmentActivity: FragmentActivity = fragment.requireActivity()
                        val errorText: String = fragment.getString(StringRes.deleteMessageTitle)
                        // Messages with a uniqueID get the sent-message wording, others the plain
                        // delete wording.
                        val bodyText = fragment.getString(
                            if (StringUtils.hasText(data.message?.uniqueID)) StringRes.deleteSentMessageDescription else StringRes.deleteMessageDescription
                        )
                        val confirmButtonText = fragment.getString(StringRes.deleteMessageConfirm)
                        val confirmClickListener = DialogInterface.OnClickListener { di, _ -> confirmDelete(data, fragment, di) }
                        val colorId: Int = ColorUtils.getThemeColor(fragment.activity, ColorRes.destructiveActionColor)
                        val cancelButtonText = fragment.getString(StringRes.deleteMessageCancel)
                        val dialog = AlertDialogs.show(
                            fragmentActivity,
                            errorText,
                            bodyText,
                            confirmButtonText,
                            confirmClickListener,
                            colorId,
                            cancelButtonText,
                            DialogInterface.OnClickListener { di, i -> dismissDialog(di, i) },
                            cancelable = true
                        )
                        // The fragment keeps a reference to the open dialog.
                        fragment.setConfirmDialog(dialog)
                    }
                }

                MessageActionRequest.Edit, MessageActionRequest.Reply -> {
                    fragment.handleMessageOperation(data)
                }

                MessageActionRequest.Retry -> {
                    val message: Message? = data.message
                    if (message != null) {
                        // A retry without a message is ignored.
                        fragment.onMessageRetry(message)
                    }
                }

                else -> {
                    // Any other action is only logged and has no effect.
                    LiveChatUtil.log("Unhandled message action: ${data.action}")
                }
            }
        }

        // Failed messages are only removed locally; sent ones are deleted on the server.
        private fun confirmDelete(data: MessageOperation.Data, fragment: ChatFragment, di: DialogInterface) {
            // The dialog is closed first, so it is gone even when the message is null and nothing
            // is deleted.
            di.dismiss()
            val message: Message? = data.message
            if (message != null) {
                val conversationId: String? = message.conversationId
                when {
                    conversationId != null -> {
                        if (message.status == Message.Status.Failure) {
                            val delivered: Boolean = true
                            fragment.viewModel.deleteMessage(message.chatId, message.id, delivered)
                        } else {
                            val delivered: String = conversationId
                            fragment.viewModel.deleteMessageFromRemote(delivered, message.uniqueID)
                        }
                    }
                    else -> {
                        // With no conversation id, the message is deleted locally by chat id and
                        // message id only.
                        val chatId = message.chatId
                        val messageId = message.id
                        fragment.viewModel.deleteMessage(chatId, messageId)
                    }
                }
            }
        }

        private fun dismissDialog(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }

    private class ReplyMessageHandler(private val fragment: ChatFragment) : Function1<Message?, Unit> {

        override fun invoke(message: Message?) {
            onReply(message)
        }

        fun onReply(message: Message?) {
            if (message != null) {
                val replyMessageUniqueId = fragment.viewModel.replyMessageUId
                val uniqueID = message.uniqueID
                // The reply target id is set before the reply operation is handled.
                replyMessageUniqueId.value = uniqueID
                // A reply operation carrying the chosen message.
                val data: MessageOperation.Data = MessageOperation.Data.reply().copy(message = message)
                fragment.handleMessageOperation(data)
            }
        }
    }

    private inner class SyncConversationAction :
        suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            invokeTyped()
        }

        suspend fun invokeTyped() {
            ConversationProvider.syncConversation(chat)
        }

    }

    /**
     * Each call creates a new, separate MessageScrollStack.
     */
    private class StateFactory : Function0<MessageScrollStack> {

        override fun invoke(): MessageScrollStack {
            return MessageScrollStack()
        }
    }

    private class VoiceMessageCheck : Function0<Boolean> {

        override fun invoke(): Boolean {
            return LiveChatUtil.isVoiceMessageEnabled()
        }
    }

    private class FileSharingCheck : Function0<Boolean> {

        override fun invoke(): Boolean {
            return LiveChatUtil.isFileSharingEnabled()
        }
    }

    // Orders messages by server time, newest first.
    private class ServerTimeComparator : Comparator<Message?> {
        override fun compare(m1: Message?, m2: Message?): Int {
            // Arguments are swapped to reverse the order, so serverTime 9 sorts before 5.
            // compareValues ranks null lowest, which puts messages without a serverTime last.
            return compareValues(m2?.serverTime, m1?.serverTime)
        }
    }

    private inner class ApplyViewStateAction :
        suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            invokeTyped()
        }

        suspend fun invokeTyped() {
            // Applies the stored scroll state to the message list.
            scrollHelper.applyState(chatViewHolder.messageList)
        }
    }

    private inner class SendTextAction(private val message: Message) : Function0<Unit> {

        override fun invoke() {
            sendMessage()
        }

        fun sendMessage() {
            val et_newMessage: EditText = chatViewHolder.msgEditText
            // The input field is cleared before the request is sent, not after it succeeds.
            setDraftText(et_newMessage, "")
            val feedbackRequest = FeedbackRequest(
                message.content,
                chat?.visitorid,
                message.id,
                chat?.chid,
                object : ChatActionListener {
                    override fun onError(errorMessage: String?, errorCode: Int, exception: String?) {
                        if (chat?.convID != null) {
                            // Status updates go through lifecycleScope, so they are cancelled once
                            // the fragment's lifecycle is destroyed.
                            lifecycleScope.launch {
                                ChatRepository.updateStatus(chat?.convID!!, StatusUpdate.fromStatus(StatusType.Error(errorCode, exception)))
                            }
                        }
                        handleChatError(errorMessage, errorCode)
                    }

                    override fun onComplete() {
                        viewModel.setChatOpeningApiInProgress(false)
                        // Uses the conversation id when known, otherwise the message's
                        // acknowledgementKey, and an empty string when both are null.
                        viewModel.invokeStartChatCallbackAsync(chat?.convID ?: message.acknowledgementKey ?: "")
                    }

                    override fun onSuccess() {
                        lifecycleScope.launch {
                            // The chat lookup runs on the IO dispatcher; the status is updated
                            // only when a chat is found.
                            val updatedChat: SalesIQChat? = withContext(Dispatchers.IO) {
                                LiveChatUtil.getChatWithAnyId(chat?.convID)
                            }
                            if (updatedChat != null) {
                                ChatRepository.updateStatus(chat?.convID!!, StatusUpdate.fromChat(updatedChat))
                            }
                        }
                    }
                }
            )
            feedbackRequest.send()
        }
    }
}
