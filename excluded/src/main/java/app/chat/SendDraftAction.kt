/*
 * Finishes a draft send once its outcome is known, reading the outcome from the shared Ref
 * holders, so the caller must fill successRef, errorRef and textRef before runSuspend is called.
 * On failure it only shows the error text as a toast. On success it clears the stored draft and
 * may post a form-linked message. It then syncs the conversation on the IO dispatcher and resets
 * the input, applying the text left in textRef, which this method may have replaced with the
 * department name.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.utils.MobilistenUtil

import kotlin.jvm.internal.Ref

import common.StringUtils

typealias DraftCallback = ((Boolean) -> Unit)?

class SendDraftAction(
    private val callback: DraftCallback,
    private val successRef: Ref.BooleanRef,
    private val fragment: ChatFragment3,
    private val fromForm: Boolean,
    private val textRef: Ref.ObjectRef<Any?>,
    private val errorRef: Ref.ObjectRef<Any?>
) {
    suspend fun runSuspend(scope: CoroutineScope) {
        // The callback runs before the failure check, so it is told about both outcomes.
        callback?.invoke(successRef.element)
        if (!successRef.element) {
            (errorRef.element as String?)?.let { msg -> MobilistenUtil.toast(msg) }
            return
        }

        fragment.chat?.setDraft("")

        // Runs only for form sends whose current form message matches this chat's conversation ID.
        // It queues the built message, passing true when the list has no items yet. It then swaps
        // textRef to the department name, so that name, not the typed text, is applied at the end.
        if (fromForm && Form.Message.matchesConversation(fragment.getChatViewModel().currentFormMessage,
                fragment.chat?.getConvID())) {
            val departmentStr = fragment.chat?.getDepartmentName()
            if (StringUtils.isNotNull(departmentStr)) {
                val depLength = fragment.chat?.getDepartmentName()?.length
                if (depLength != null && depLength > 0) {
                    val message = fragment.buildMessage(fragment.chat, textRef.element as String?)
                    message?.let {
                        fragment.getChatViewModel().addMessageAsync(it, fragment.getItemCount() == 0)
                    }
                    textRef.element = fragment.chat?.getDepartmentName()
                }
            }
        }

        // The sync finishes before the input is cleared and the text is applied.
        withContext(Dispatchers.IO) { SyncConversationAction(fragment).runSuspend(this) }
        fragment.getChatViewHolder().messageInput().setText("")
        (textRef.element as String?)?.let { text ->
            if (fromForm) {
                fragment.applyText(text)
            } else {
                fragment.applyTextWithDefaults(text)
            }
        }
    }
}
