package com.zoho.livechat.android.modules.conversations.ui.viewmodels

import android.content.Context

import availability.AvailabilityStatus

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.ConversationStore
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil

import config.FeatureFlags

import conversation.ConversationSource

import errors.ErrorCode

import features.ChatFeature

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull

import localization.Localization

import resources.ResourceKeys

import result.SalesIQResult

import utils.StringUtils

/**
 * Coroutine implementation for starting a conversation.
 * This class handles the conversation start logic within a coroutine scope.
 *
 * @property chat The chat object containing conversation details
 * @property fetchQuestionMessage The message saved before the start and whose content is used as the question
 * @property preChatForm The view model that owns the conversation start
 * @property triggerConversationStartError Callback notified with the outcome of the conversation start
 * @property departmentMembers List checked for availability and passed on when the conversation is started again
 * @property context Android context for required operations
 * @property networkStatusObserver Callback passed on when the conversation is started again
 */
internal class ConversationStartCoroutine(
    private val chat: SalesIQChat,
    private val fetchQuestionMessage: Message?,
    private val preChatForm: PreChatFormViewModel,
    private val triggerConversationStartError: (Boolean, SalesIQChat?) -> Unit,
    private val departmentMembers: List<Message>?,
    private val context: Context,
    private val networkStatusObserver: (Boolean) -> Unit,
) {
    /**
     * Invokes the conversation start coroutine.
     *
     * @param scope The coroutine scope to run the operation in
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // A chat without a department can't be started. The callback gets failure and a null chat,
        // and nothing is saved or synced.
        val deptId = chat.deptid
        if (deptId == null) {
            PreChatFormViewModel.notifyConversationStart(triggerConversationStartError, false, null)
        } else {
            // The question message is stored before the start request, so it stays in the local
            // store whatever the outcome.
            fetchQuestionMessage?.let { message ->
                preChatForm.messagesRepository.saveMessage(message)
            }

            ConversationStore.syncConversation(chat)

            // The question is the passed message's content, else the first stored Question message
            // for this chat, else an empty string.
            val conversationStartResult =
                preChatForm.startConversationUseCase.start(
                    convId = chat.convID,
                    question =
                        fetchQuestionMessage?.content ?: preChatForm.getMessagesUseCase.getMessages(
                            chat.convID,
                            chat.chid,
                            Message.MessageAction.Question,
                        ).data?.firstOrNull()
                            ?.firstOrNull()
                            ?.content
                            ?: "",
                    departmentId = deptId,
                    source = ConversationSource.Chat,
                    isTriggered = StringUtils.orFalse(chat.isTriggeredChat),
                    false,
                    null,
                    null,
                    chatSyncTime = FeatureFlags.getChatSyncTime()
                )

            if (conversationStartResult.isSuccess) {
                // After a successful start the chat is read again by convID. The callback is told
                // of success even if this lookup returns null.
                val updatedChat = LiveChatUtil.getChatWithAnyId(chat.convID)
                PreChatFormViewModel.notifyConversationStart(triggerConversationStartError, true, updatedChat)
                updatedChat?.let { conversationInfo ->
                    if (conversationInfo.status == 3) {
                        MobilistenUtil.showToast(Localization.getString(ResourceKeys.getChatStatusKey()))
                        preChatForm.featureLimitationHandler.refresh(ChatFeature.Chat)
                    }
                }
            } else {
                // A failed result is expected to carry a SalesIQResult.Error, and the cast throws
                // otherwise.
                val errorFlow =
                    conversationStartResult.error as SalesIQResult.Error
                // The local conversation is deleted on every failure, before any restart.
                ConversationStore.deleteConversation(
                    preChatForm.appContext.contentResolver,
                    null,
                    chat.chid,
                    true,
                    false
                )
                // Only FeatureUnavailable goes on to the availability check and a possible
                // restart. Every other error reports failure and returns.
                if (errorFlow.code == ErrorCode.FeatureUnavailable.code) {
                    preChatForm.handleError(
                        feature = ChatFeature.Chat,
                        null,
                        actionType = StringUtils.orFalse(chat.isTriggeredChat),
                    )
                } else {
                    preChatForm.handleUnavailableChat(AvailabilityStatus.Online, errorFlow)
                    PreChatFormViewModel.notifyConversationStart(triggerConversationStartError, false, null)
                    return
                }

                if (preChatForm.isDepartmentAvailableForChat(
                        departmentMembers,
                        AvailabilityStatus.Online,
                        AvailabilityStatus.Offline,
                    )
                ) {
                    // The restart reports its own outcome through a new ConversationStartCallback
                    // wrapping the same callback, so nothing is notified here.
                    preChatForm.startConversation(
                        context = context,
                        chat = chat,
                        fetchQuestionMessage = fetchQuestionMessage,
                        preChatForm = departmentMembers,
                        sourceType = ConversationSource.Chat,
                        conversationStartCallback = ConversationStartCallback(triggerConversationStartError),
                        networkStatusObserver = networkStatusObserver,
                    )
                } else {
                    PreChatFormViewModel.notifyConversationStart(triggerConversationStartError, false, null)
                }
            }
        }
    }
}
