/*
 * Reacts to one broadcast intent aimed at the chat screen by reading its "message" extra and
 * updating the given ChatFragment to match. The largest branch, "refreshchat", reloads the chat on
 * the IO dispatcher by chat id or conversation id, then pushes the result into the view model and
 * adapter. After that it either applies an end-chat, mail-result or waiting-timer update and may
 * show a translation consent dialog, or handles an offline case. The other actions cover triggered
 * bot chats, timers, typing, connection changes and closing the screen.
 */
package app.chat

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import dialogs.AlertDialogs as DialogUtil
import app.theme.ColorUtils as ThemeUtil
import chat.messages.usecase.MessagePageUseCase
import app.translation.TranslationConsentRequest
import app.util.StringUtils as ValueUtil
import app.util.ViewUtil
import app.waiting.WaitingChats
import app.wms.WmsStatus
import com.zoho.livechat.android.R
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.conversations.data.local.entities.WaitingChatDetails
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each instance wraps a single intent and the fragment it acts on; all state is read from and
 * written back to that fragment, so the handler itself keeps nothing between calls.
 */
class ChatIntentHandler(private val intent: Intent, private val fragment: ChatFragment) {

    /**
     * Sends a consent-granted request only when hasConsent is true, so with a single OK button the
     * positive click sends nothing; the dialog and which arguments only match the click-listener
     * shape.
     */
    private fun acceptTranslationConsent(hasConsent: Boolean, fragment: ChatFragment, language: String?, dialog: DialogInterface, which: Int) {
        if (hasConsent) {
            TranslationConsentRequest(fragment.chat?.visitorid, language, true).send()
        }
    }

    /**
     * Wired only to the deny button, which exists only when hasConsent is true, so a refusal is
     * sent only in that case.
     */
    private fun declineTranslationConsent(fragment: ChatFragment, language: String?, dialog: DialogInterface, which: Int) {
        TranslationConsentRequest(fragment.chat?.visitorid, language, false).send()
    }

    /**
     * Dispatches on the "message" extra, compared without regard to case for most actions. Reads
     * run on Dispatchers.IO and views are touched after withContext returns, so the caller's
     * coroutine must already be on the main thread.
     */
    suspend fun runSuspend(scope: CoroutineScope) {
        val action = intent.getStringExtra("message")
        if (action != null && action.equals("refreshchat", true)) {
            val chid = intent.getStringExtra("chid")
            val convId = intent.getStringExtra("conversation_id")
            // The status is captured before any reload so the adapter can be fully redrawn later
            // only when the reload changed it.
            val status = fragment.chat?.status

            // Stops only when neither chid nor convId passes ValueUtil.isNotNull; one id is enough
            // to go on.
            if (!ValueUtil.isNotNull(chid) && !ValueUtil.isNotNull(convId)) {
                return
            }
            // Either the open chat or a pending chat that has no chat id yet
            val isOpenChat = ValueUtil.isNotNull(fragment.chatId) && fragment.chatId == chid
            // A pending chat also requires that no form context has been started, so a chat still
            // in its form stage is not swapped out.
            val isPendingChat = fragment.chatId == null
                    && (fragment.chat?.chid?.equals("temp_chid", true) == true || fragment.chat?.isTriggeredChat == true)
                    && !LiveChatUtil.isFormContextStarted()
            // A mail-result intent never reloads the chat here, even when the ids match.
            if ((isOpenChat || isPendingChat) && !intent.hasExtra("sentmail")) {
                withContext(Dispatchers.IO) { LiveChatUtil.getChat(chid) }?.let { fragment.setChat(it) }
                LiveChatUtil.setCurrentChatID(chid)
                if (ValueUtil.isNotNull(fragment.chat) && ValueUtil.isNotNull(fragment.chat?.chid)) {
                    fragment.chatId = fragment.chat?.chid
                }
            } else {
                fragment.activity?.invalidateOptionsMenu()
            }

            // Second match by conversation id, against either the fragment's conversationId or the
            // loaded chat's convID, which covers a chat whose id was still unknown to the first
            // check.
            if (!convId.isNullOrEmpty()
                && (ValueUtil.isNotNull(fragment.conversationId) && fragment.conversationId == convId
                        || ValueUtil.isNotNull(fragment.chat) && fragment.chat?.convID.equals(convId, true))) {
                withContext(Dispatchers.IO) { LiveChatUtil.getChatFromConvID(convId) }?.let { fragment.setChat(it) }
                if (ValueUtil.isNotNull(fragment.chat) && ValueUtil.isNotNull(fragment.chat?.chid)) {
                    fragment.chatId = fragment.chat?.chid
                }
            } else {
                fragment.activity?.invalidateOptionsMenu()
            }

            // After the two loads, a chat whose chid equals the intent's chid is read once more so
            // the title reflects the newest record.
            if (ValueUtil.isNotNull(fragment.chat) && chid.equals(fragment.chat?.chid, true)) {
                withContext(Dispatchers.IO) { LiveChatUtil.getChat(chid) }?.let { fragment.setChat(it) }
                fragment.updateActionBarTitle()
            }

            if (ValueUtil.isNotNull(fragment.chat)) {
                // The !! is covered by the isNotNull check just above.
                fragment.chatViewModel.setAndRefreshCurrentConversationData(fragment.chat!!.convID, fragment.chat!!.chid)
                fragment.adapter?.updateChat(fragment.chat)
                if (status != fragment.chat?.status) {
                    fragment.adapter?.notifyDataSetChanged()
                }
            }

            // When the chat matches, exactly one of these branches runs, then the optional
            // translation dialog, and the method returns, so the offline-case handling below is
            // reached only for a chat that does not match.
            if (ValueUtil.isNotNull(fragment.chat) && chid.equals(fragment.chat?.chid, true)) {
                if (intent.hasExtra("endchat")) {
                    fragment.chatViewModel.resetMessageActionState()
                    fragment.chatViewHolder.endChatTimerLayout.visibility = View.GONE
                    fragment.hideInputLayout()
                    fragment.clearTypingStatus()
                    fragment.clearPendingActions()
                    fragment.waitingTimer?.cancel()
                    fragment.endChatTimer?.cancel()
                    fragment.queueTimer?.cancel()
                    LiveChatUtil.hideKeyboard(fragment.chatViewHolder.messageInput)
                    fragment.refreshChatView()
                    fragment.adapter?.notifyDataSetChanged()
                    fragment.showChatEndedView()
                    // Any open dialog, including a translation consent dialog stored below, is
                    // closed once the chat has ended.
                    fragment.alertDialog?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                } else if (intent.hasExtra("sentmail")) {
                    if (intent.getBooleanExtra("sentmail", false)) {
                        Toast.makeText(fragment.context, R.string.email_sent, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(fragment.context, R.string.email_failed, Toast.LENGTH_SHORT).show()
                    }
                    fragment.updateQueueLayout()
                } else if (intent.hasExtra("StartWaitingTimer")) {
                    fragment.chat?.let { chat ->
                        if (chat.waitingTimerStartTime > 0L && LiveChatUtil.getChatWaitingTime() > 0L) {
                            fragment.startWaitingTimer(chat.waitingTimerStartTime, LiveChatUtil.getChatWaitingTime())
                        } else if (!chat.canShowQueue()) {
                            fragment.chatViewHolder.queueLayout.visibility = View.GONE
                            fragment.queueTimer?.cancel()
                        }
                    }
                    fragment.refreshChatView()
                } else if (!intent.hasExtra("EndWaitingTimer") && !intent.hasExtra("show_connected_to_banner")) {
                    fragment.refreshChatView()
                } else {
                    if (intent.hasExtra("EndWaitingTimer")) {
                        fragment.waitingTimer?.cancel()
                    }
                    fragment.refreshChatView()
                    // The banner needs both the flag and a usable attender name.
                    if (intent.hasExtra("show_connected_to_banner") && ValueUtil.isNotNull(intent.getStringExtra("attender_name"))) {
                        fragment.showConnectedToBanner(true, intent.getStringExtra("attender_name"))
                    }
                }

                // Shown after whichever branch above ran, whenever the intent says the message was
                // translated.
                if (intent.getBooleanExtra("istranslated", false)) {
                    val language = intent.getStringExtra("lang")
                    // Only a config value of exactly 2 gives the dialog an Allow and a Deny
                    // button; any other value gives a single OK button.
                    val hasConsent = LiveChatUtil.getGoogleTranslateConsentConfig() == 2
                    val consentMessage = SpannableString(fragment.getString(R.string.translation_consent_message))
                    val learnMore = fragment.getString(R.string.translation_consent_learn_more)
                    val policyUrl = LiveChatUtil.getGoogleTranslateConsentPolicyUrl()
                    val dialogMessage = if (!TextUtils.isEmpty(policyUrl)) {
                        // The link text is placed after one space. For a 20-character message, the
                        // spans run from index 21 to the end, covering only the learn-more text.
                        val linkedMessage = SpannableString("$consentMessage $learnMore")
                        linkedMessage.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(policyUrl)))
                            }
                        }, consentMessage.length + 1, linkedMessage.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        linkedMessage.setSpan(ForegroundColorSpan(ThemeUtil.getLinkColor(fragment.activity)),
                            consentMessage.length + 1, linkedMessage.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        linkedMessage
                    } else {
                        consentMessage
                    }
                    val positiveText = if (hasConsent) fragment.getString(R.string.translation_consent_allow) else fragment.getString(R.string.translation_consent_ok)
                    val declineText = fragment.getString(R.string.translation_consent_deny)
                    // Stored on the fragment so the end-chat branch can dismiss it. Because
                    // isCancelable is false, the dialog closes only through a button.
                    fragment.alertDialog = DialogUtil.showDialog(
                        fragment.activity,
                        fragment.getString(R.string.translation_consent_title),
                        dialogMessage,
                        positiveText,
                        { dialog, which -> acceptTranslationConsent(hasConsent, fragment, language, dialog, which) },
                        negativeButtonText = if (hasConsent) declineText else null,
                        negativeButtonListener = if (hasConsent) DialogInterface.OnClickListener { dialog, which -> declineTranslationConsent(fragment, language, dialog, which) } else null,
                        positiveButtonColor = ThemeUtil.getColorAttribute(fragment.activity, R.attr.dialogButtonColor),
                        isCancelable = false
                    )
                }
                return
            }

            if (intent.hasExtra("offlinecase")) {
                // The offline case sets whatever getChat returns, which may be null, without the
                // null check used by the loads above.
                fragment.setChat(LiveChatUtil.getChat(chid))
                fragment.refreshChatView()
            }
        } else if (ValueUtil.isNotNull(action) && action.equals("refreshchatlist", true)) {
            fragment.updateQueueLayout()
            fragment.scrollToLatest()
        } else if (action.equals("appstatus", true)) {
            fragment.onChatRefresh()
        } else if ("triggered_chat" == action) {
            val botId = intent.getStringExtra("bot_id")
            val botName = intent.getStringExtra("bot_name")
            val isIntelligentTrigger = intent.getBooleanExtra("is_intelligent_trigger", false)
            LiveChatUtil.log("AnnonId 1 ChatFragment received $botId ${WaitingChats.get(fragment.conversationId)} ${intent.extras?.toString()}")
            // A failed trigger whose key matches this conversation only cancels the pending
            // trigger job.
            if (intent.getBooleanExtra("update_as_failed", false) && intent.getStringExtra("acknowledgement_key") == fragment.conversationId) {
                fragment.triggerJob?.cancel()
                return
            }
            // The bot details are saved under the conversation id before checkWaitingChat runs, so
            // that call can see them.
            if (intent.getBooleanExtra("has_to_wait", false)) {
                WaitingChats.save(fragment.conversationId, WaitingChatDetails(botId, botName, isIntelligentTrigger))
                fragment.checkWaitingChat()
            } else if (intent.getBooleanExtra("must_force_load_triggered_chat", false) || !intent.getStringExtra("acknowledgement_key").isNullOrEmpty()) {
                fragment.acknowledgeMessage(intent.getStringExtra("acknowledgement_key"))
            } else {
                // Otherwise the waiting entry is released only if its attenderId equals the bot id
                // or the trigger is intelligent; the input is then re-enabled and the send button
                // made fully opaque.
                if (WaitingChats.get(fragment.conversationId)?.attenderId == botId || isIntelligentTrigger) {
                    WaitingChats.remove(fragment.conversationId)
                    fragment.acknowledgeMessage(fragment.conversationId)
                    fragment.triggerJob?.cancel()
                    fragment.chatViewHolder.messageInput?.isEnabled = true
                    fragment.chatViewHolder.sendButton.alpha = 1.0f
                    return
                }
                return
            }
            return
        } else if (action.equals("validate_conversation_for_deletion", true)) {
            // Launched in the fragment's lifecycle scope rather than awaited, so runSuspend
            // returns before validation finishes and the work is cancelled with the fragment's
            // lifecycle.
            fragment.lifecycleScope.launch {
                fragment.validateConversationForDeletion()
            }
        } else if (action.equals("show_keyboard_in_chat_window", true)) {
            fragment.showKeyboard()
        }
        else if (fragment.chat != null && fragment.chat?.status == 4) {
            // The remaining actions do not apply to chats in status 4
        }
        else if (action != null && action.equals("closeui", true)) {
            try {
                // Finishing the activity is wrapped so a failure is only logged.
                fragment.activity?.finish()
            } catch (th: Throwable) {
                LiveChatUtil.log(th)
            }
        } else if (action.equals("setTitle", true)) {
            fragment.updateActionBarTitle()
            return
        } else if (action.equals("chattimerstart", true)) {
            // Missing or unparsable values are handled by the ValueUtil parsers before reaching
            // updateTimer.
            fragment.updateTimer(ValueUtil.parseLong(intent.getStringExtra("endtimerstart")), ValueUtil.parseInt(intent.getStringExtra("endtimertime")))
            // After updating the timer, a local broadcast with message "refreshchat" and the same
            // chid is sent so the chat is refreshed through that path; nothing is sent if the
            // application is unavailable.
            val refreshIntent = Intent("receivelivechat")
            refreshIntent.putExtra("message", "refreshchat")
            refreshIntent.putExtra("chid", intent.getStringExtra("chid"))
            ZohoLiveChat.getApplicationManager()?.application?.let {
                LocalBroadcastManager.getInstance(it).sendBroadcast(refreshIntent)
            }
        } else if (action.equals("endchattimer", true)) {
            // Proceeds when either id matches. For example, chatId "a" with chat_id "a" proceeds
            // even if the acknowledgement key differs; a null chatId and a null conversationId
            // always return.
            if ((fragment.chatId == null || fragment.chatId != intent.getStringExtra("chat_id")) && (fragment.conversationId == null || fragment.conversationId != intent.getStringExtra("acknowledgement_key"))) {
                return
            }
            fragment.chatViewHolder.endChatTimerLayout.visibility = View.GONE
            fragment.endChatTimer?.cancel()
            // Loads by chat id when that id is non-empty and matches, otherwise by the
            // conversation id in acknowledgement_key.
            val chat: SalesIQChat? = if (fragment.chatId?.isEmpty() == false && fragment.chatId == intent.getStringExtra("chat_id")) {
                withContext(Dispatchers.IO) { LiveChatUtil.getChat(fragment.chatId) }
            } else {
                LiveChatUtil.getChatFromConvID(intent.getStringExtra("acknowledgement_key"))
            }
            fragment.setChat(chat)
            // Missing timer fields fall back to zero.
            fragment.updateTimer(ValueUtil.longOrZero(fragment.chat?.timerStartTime), ValueUtil.intOrZero(fragment.chat?.timerEndTime))
            fragment.updateQueueLayout()
        } else if (action.equals("ontyping", true)) {
            // The typing subtitle shows only when a chat is loaded, the intent's chid equals the
            // chat's rchatid ignoring case, typing is true, and the status is neither 3 nor 4; any
            // other case clears it.
            if (!ValueUtil.isNotNull(fragment.chat) || intent.getStringExtra("chid") == null || !intent.getStringExtra("chid").equals(fragment.chat?.rchatid, true) || !intent.getBooleanExtra("typing", false) || fragment.chat?.status == 4 || fragment.chat?.status == 3) {
                fragment.toolbar?.subtitle = null
            } else {
                fragment.toolbar?.let {
                    ViewUtil.setSubtitle(it, R.string.typing)
                }
            }
        } else if (action.equals("wmsconnect", true)) {
            fragment.disableInput(false)
            fragment.updateAttachButton()
            fragment.actionBar?.subtitle = null
            fragment.updateQueueLayout()
            fragment.chatViewHolder.refreshConnectionState()
            if (WmsStatus.isWmsEnabled()) {
                // A transcript sync needs a visitor id or status 7, and status 7 is also what is
                // passed as the waiting-chat flag.
                if (ValueUtil.isNotNull(fragment.chat?.visitorid) || fragment.chat?.status == 7) {
                    val convId = fragment.chat!!.convID
                    val visitorId = fragment.chat!!.visitorid
                    // On this reconnect no missed messages are requested, unlike the networkstatus
                    // branch.
                    fragment.chatViewModel.syncMessagesTranscript(
                        convId = convId,
                        visitorId = visitorId,
                        chatID = fragment.chat!!.chid,
                        rChatId = fragment.chat!!.rchatid,
                        isWaitingChat = fragment.chat?.status == 7,
                        hasToFetchMissedMessage = false,
                        source = MessagePageUseCase.LoadDirection.Reconnection)
                }
                // Reapplies hand-off state from the current message state, skipped while that
                // value is null.
                fragment.chatViewModel.messagesStateFlow.value?.run { fragment.updateHandOffState(this) }
            }
        } else if (action.equals("networkstatus", true)) {
            fragment.scrollToLatest()
            fragment.chatViewHolder.refreshConnectionState()
            if (WmsStatus.isWmsEnabled()) {
                if (ValueUtil.isNotNull(fragment.chat?.visitorid) || fragment.chat?.status == 7) {
                    // Missed messages are fetched only when the initial transcript call has not
                    // yet completed.
                    val hasToFetchMissedMessage = !fragment.chatViewModel.isInitialTranscriptCallCompleted
                    val convId = fragment.chat?.convID
                    val visitorId = fragment.chat?.visitorid
                    fragment.chatViewModel.syncMessagesTranscript(
                        convId = convId,
                        visitorId = visitorId,
                        chatID = fragment.chat!!.chid,
                        rChatId = fragment.chat?.rchatid,
                        isWaitingChat = fragment.chat?.status == 7,
                        hasToFetchMissedMessage = hasToFetchMissedMessage,
                        source = MessagePageUseCase.LoadDirection.Reconnection)
                }
                fragment.chatViewModel.messagesStateFlow.value?.run { fragment.updateHandOffState(this) }
            }

        } else if (action != null && action.equals("wms_status_change", true)) {
            // Only the connection indicator is refreshed; chat data is left unchanged.
            fragment.chatViewHolder.refreshConnectionState()
        }
    }
}
