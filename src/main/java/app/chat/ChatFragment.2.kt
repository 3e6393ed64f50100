package app.chat

import app.core.Clock
import app.core.FeatureFlags
import app.chat.internal.ChatAdapter
import android.content.DialogInterface
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import chat.messages.usecase.MessagePageUseCase
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress
import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import com.zoho.livechat.android.utils.LiveChatUtil
import app.chat.views.LogDialog
import app.theme.ColorUtils
import app.util.StringUtils
import app.util.ViewUtils2
import kotlinx.coroutines.CoroutineScope

class ChatFragment {

    /**
     * Message-list state collector. Hands the current list of messages
     * to the fragment for processing.
     */
    private class MessageListCollector(
        private val fragment: ChatFragment
    ) : suspend (List<Message>?) -> Unit {
        override suspend fun invoke(value: List<Message>?) {
            // A null list is ignored, so the last processed messages stay as they are.
            value?.let { fragment.processMessages(it) }
        }
    }

    private class MessageSyncCollector(
        private val fragment: ChatFragment
    ) : suspend (MessageSyncData?) -> Unit {
        override suspend fun invoke(value: MessageSyncData?) {
            // The sync data itself is never read. Any emission re-runs processing on the latest
            // message list, and chat state is refreshed even when that list is null.
            fragment.chatViewModel.messagesStateFlow.value
                ?.let { fragment.processMessages(it) }
            fragment.refreshChatState2()
        }
    }

    private class ResetStateCoroutine : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Only resets Clock; the scope is not used.
            Clock.reset()
        }
    }

    /**
     * Message-progress collector. Applies per-message progress updates
     * to the adapter.
     */
    private class MessageProgressUpdater(
        private val fragment: ChatFragment
    ) : suspend (List<MessageProgress>) -> Unit {
        override suspend fun invoke(value: List<MessageProgress>) {
            for (p in value) {
                val adapter: ChatAdapter? = fragment.messageAdapter
                // A null adapter and an id the adapter does not hold both give -1, so progress for
                // those messages is dropped, not queued.
                val idx = adapter?.indexOfMessage(p.messageId) ?: -1
                if (idx != -1) {
                    // Passing a payload (type, id, progress) asks RecyclerView for a partial
                    // rebind of that row instead of a full one.
                    fragment.messageAdapter?.notifyItemChanged(
                        idx, listOf(ChatAdapter.ItemType.Progress, p.messageId, p.progress)
                    )
                }
            }
        }
    }

    private class ClearInputCollector(
        private val fragment: ChatFragment
    ) : suspend (String?) -> Unit {
        override suspend fun invoke(value: String?) {
            if (StringUtils.isNull(value)) {
                ViewUtils2.hideProgress(fragment.chatViewHolder.getUploadProgressView())
                fragment.updateUploadProgress(0f)
            }
        }
    }

    private class RestoreInputCollector(
        private val fragment: ChatFragment
    ) : suspend (Message?) -> Unit {
        override suspend fun invoke(value: Message?) {
            // Input is re-enabled and the attach button updated on every emission, not only when
            // value is null.
            fragment.disableInput(false)
            fragment.updateAttachButton()
            if (StringUtils.isNull(value)) {
                ViewUtils2.hideProgress(fragment.chatViewHolder.getUploadProgressView())
                fragment.updateUploadProgress(0f)
                // With no saved original content, the box is cleared only when status is 2.
                // Otherwise the saved text is put back with the cursor at its end.
                if (fragment.chatViewModel.originalMessageContent.value.isNullOrEmpty()) {
                    if (fragment.chat?.status == 2) {
                        fragment.chatViewHolder.getMessageInput().setText(null)
                    }
                } else {
                    val input = fragment.chatViewHolder.getMessageInput()
                    input.setText(fragment.chatViewModel.originalMessageContent.value.toString())
                    input.setSelection(input.length())
                }
            }
        }
    }

    private class PlainLinkSpan(private val url: String?) : ClickableSpan() {
        override fun onClick(textView: View) {
            LiveChatUtil.openUrl(url)
        }

        override fun updateDrawState(textPaint: TextPaint) {
            super.updateDrawState(textPaint)
            // Always black, whatever the theme.
            textPaint.color = Color.BLACK
            textPaint.isUnderlineText = true
        }
    }

    private class ItemClickedAction(private val index: Int, private val fragment: ChatFragment) : () -> Unit {
        fun refreshAction() {
            fragment.refresh(index)
        }

        override fun invoke() {
            refreshAction()
        }
    }

    private class LinkSpan(private val url: String?, private val fragment: ChatFragment) :
        ClickableSpan() {
        override fun onClick(textView: View) {
            LiveChatUtil.openUrl(url)
        }

        override fun updateDrawState(textPaint: TextPaint) {
            super.updateDrawState(textPaint)
            // The accent colour needs a context. Without one the link falls back to black and
            // stays underlined.
            if (StringUtils.isNotNull(fragment.context)) {
                textPaint.color = ColorUtils.getAccentColor(fragment.context)
            } else {
                textPaint.color = Color.BLACK
            }
            textPaint.isUnderlineText = true
        }
    }

    private class FeedbackDialogTask(private val message: Message, private val fragment: ChatFragment) :
        suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Without a rating there is nothing to show. Below, the rating is passed to the dialog
            // as an Int.
            if (message.attachment?.rating == null) {
                return
            }
            // An expired feedback window suppresses the dialog silently.
            if (!fragment.chatViewModel.isFeedbackExpired()) {
                LiveChatUtil.showFeedbackDialog(fragment.view?.context, fragment.chat, message.attachment.rating.toInt())
            }
        }
    }

    private class ThemedLinkSpan(private val url: String?, private val fragment: ChatFragment) :
        ClickableSpan() {
        override fun onClick(textView: View) {
            LiveChatUtil.openUrl(url)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            if (fragment.context != null) {
                ds.color = ColorUtils.getAccentColor(fragment.context)
            } else {
                ds.color = Color.BLACK
            }
            ds.isUnderlineText = true
        }
    }

    private class TranscriptSyncCollector(
        private val fragment: ChatFragment
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Runs only for the chat FeatureFlags reports as current, and only while its status is
            // 4. A null chat fails the status test, which the chat!! argument below relies on.
            if (FeatureFlags.getCurrentChatId() == fragment.chat?.chid &&
                fragment.chat?.status == 4
            ) {
                Clock.reset()
                fragment.chatViewModel.syncMessagesTranscript(
                        fragment.chat?.convID,
                        fragment.chat?.visitorid,
                        fragment.chat!!.chid,
                        fragment.chat?.rchatid,
                        isEndedChat = fragment.chat?.status == 7,
                        isInitialCall = !fragment.chatViewModel.isInitialTranscriptCallCompleted(),
                        loadDirection = MessagePageUseCase.LoadDirection.Reconnection
                    )
            }
        }
    }

    private class LogSendDialogTask(
        private val fragment: ChatFragment,
        private val list: ArrayList<String?>?
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            val dialog = LogDialog(
                fragment.activity,
                DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                    when (which) {
                        DialogInterface.BUTTON_POSITIVE -> {
                            // Both ids must pass StringUtils.isNotNull before the !! calls below.
                            // If either fails, the dialog closes without sending.
                            if (!StringUtils.isNotNull(fragment.chat?.visitorid) ||
                                !StringUtils.isNotNull(fragment.chat?.chid)
                            ) {
                                dialog.dismiss()
                                return@OnClickListener
                            }
                            fragment.chatViewModel.sendLog(
                                fragment.chat?.visitorid!!,
                                fragment.chat?.convID,
                                fragment.chat?.chid!!,
                                list!!
                            )
                            dialog.dismiss()
                        }

                        DialogInterface.BUTTON_NEGATIVE -> {
                            // Every button path ends by dismissing the dialog.
                            dialog.dismiss()
                        }
                    }
                }
            )
            dialog.setLogs(list)
            dialog.show()
        }
    }
}
