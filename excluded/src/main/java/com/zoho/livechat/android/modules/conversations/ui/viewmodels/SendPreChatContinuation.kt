/*
 * Sends a conversation's pre-chat question to the server and then routes the user according to the
 * result. The question text comes from the given message or, failing that, from the stored
 * question message, which is saved before sending. Chat-type conversations are also synced before
 * sending. On success the chat listener is fired, the caller receives the refreshed chat, the chat
 * status is updated and a chat or call notification is shown. A recreate-conversation error resets
 * the local conversation or message and reopens it through openChat if it is still available. Any
 * other error, or no availability, ends with callback(null) and chatCallback receiving the
 * resolved error value.
 */
package com.zoho.livechat.android.modules.conversations.ui.viewmodels

import android.content.Context
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.ChatProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import errors.ConversationSource
import errors.ErrorCodes
import notification.ChatNotification
import config.FeatureFlags
import dispatchers.AppDispatchers
import settings.AppSettings
import Pe.l
import feature.ChatFeature
import conversation.ConversationType
import kotlinx.coroutines.CoroutineScope
import utils.StringUtils
import connection.ConnectionState
import results.SalesIQResult

/**
 * Submits the pre-chat details of [chat] and reports the outcome through
 * [callback] and [chatCallback].
 */
internal suspend fun CoroutineScope.sendPreChat(
    chat: SalesIQChat,
    message: Message?,
    model: PreChatFormViewModel,
    chatType: ConversationType,
    callback: (SalesIQChat?) -> Unit,
    args: List<Any>?,
    context: Context,
    chatCallback: (Boolean) -> Unit,
) {
    // Without a department id nothing is sent and neither callback is called, so the caller gets
    // no result.
    val deptId = chat.deptid ?: return
    // When no message is passed, the question message is looked up by conversation and chat id. A
    // missing or empty result leaves pendingMessage null.
    val pendingMessage = message ?: PreChatFormViewModel.messageStatusUseCase(model)
        .updateMessageStatus(
            chatId = chat.convID,
            chid = chat.chid,
            action = Message.MessageAction.Question
        ).data?.let { messages ->
            messages.l()?.firstOrNull()
        }
    // Saving happens before the send, so the question is stored locally whatever the server
    // replies.
    pendingMessage?.let {
        PreChatFormViewModel.messageSaveUseCase(model).saveMessage(it)
    }
    if (chatType == ConversationType.Chat) {
        ChatProvider.syncConversation(chat)
    }

    // The question text falls back from the message content to chat.question and finally to an
    // empty string.
    val result = PreChatFormViewModel.sendPreChatUseCase(model).send(
        chat.chid,
        chat.convID,
        deptId,
        pendingMessage?.content
            ?: chat.question ?: "",
        platform =
            FeatureFlags.platform(),
        type = chatType
    )

    if (result.isSuccess) {
        val chatResponse = result.data
        val salesIQChat = LiveChatUtil.getChatFromConvID(chat.convID)
        LiveChatUtil.triggerChatListener(
            "CHAT_MISSED",
            salesIQChat
        )
        // The callback is posted through AppDispatchers.execute rather than called directly from
        // this coroutine.
        AppDispatchers.execute {
            callback.invoke(salesIQChat)
        }
        PreChatFormViewModel.updateChatStatus(
            model,
            chatResponse.chatId,
            chat.convID,
            false
        )

        MobilistenUtil.showNotification(
            if (chatType == ConversationType.Chat)
                ChatNotification.forChat(AppSettings.current())
            else ChatNotification.forCall(AppSettings.current())
        )
    } else {
        // The error's code picks the branch below, and the same error is later resolved into the
        // Boolean passed to chatCallback.
        val errNoFailure = result.error as SalesIQResult.Error
        // Only this code leads to a reopen attempt; every other error goes to handleError with the
        // offline state that matches chatType.
        if (errNoFailure.code == ErrorCodes.RecreateConversation.code) {
            if (chatType == ConversationType.Chat) {
                // For a chat, the conversation is deleted locally with all steps and without
                // finishing, and only then is the chat feature reset.
                ChatProvider.deleteConversation(
                    PreChatFormViewModel.contextOf(model).contentResolver,
                    null,
                    chat.chid,
                    allSteps = true,
                    finish = false
                )
                PreChatFormViewModel.handleChatFeature(
                    model,
                    ChatFeature.Chat,
                    null,
                    StringUtils.isTrue(
                        chat.isTriggeredChat
                    )
                )

                // Availability is checked against the chat offline and online states. Only when it
                // passes is the chat reopened with the same pending message and args.
                if (PreChatFormViewModel.isAvailable(
                        model,
                        args,
                        ConnectionState.Offline,
                        ConnectionState.Online
                    )
                ) {
                    model.openChat(
                        context,
                        chat,
                        pendingMessage,
                        args,
                        { updatedChat -> callback.invoke(updatedChat) },
                        chatCallback
                    )
                } else {
                    AppDispatchers.execute {
                        callback.invoke(null)
                        chatCallback.invoke(
                            ConversationSource.resolve(errNoFailure, ConversationSource.Module.Conversations)
                                .value
                        )
                    }
                }
            } else {
                // For calls, the question message state is updated instead of deleting the
                // conversation.
                PreChatFormViewModel.messageMutationUseCase(model).updateMessageState(
                    chat.chid,
                    Message.MessageAction.Question
                )
                PreChatFormViewModel.handleChatFeature(
                    model,
                    ChatFeature.Call,
                    null,
                    false
                )

                // A call is reopened only if it is available and a pending message exists;
                // otherwise the error is reported as in the other failure paths.
                if (PreChatFormViewModel.isAvailable(
                        model,
                        args,
                        ConnectionState.CallOffline,
                        ConnectionState.CallOnline
                    ) && pendingMessage != null
                ) {
                    // Unlike the chat branch, openChat here runs inside AppDispatchers.execute.
                    AppDispatchers.execute {
                        model.openChat(
                            context,
                            chat,
                            pendingMessage,
                            args,
                            { updatedChat -> callback.invoke(updatedChat) },
                            chatCallback
                        )
                    }
                } else {
                    AppDispatchers.execute {
                        callback.invoke(null)
                        chatCallback.invoke(
                            ConversationSource.resolve(errNoFailure, ConversationSource.Module.Conversations)
                                .value
                        )
                    }
                }

            }
        } else {
            PreChatFormViewModel.handleError(
                model,
                if (chatType == ConversationType.Chat) ConnectionState.Offline else ConnectionState.CallOffline,
                errNoFailure
            )
            AppDispatchers.execute {
                callback.invoke(null)
                chatCallback.invoke(
                    ConversationSource.resolve(errNoFailure, ConversationSource.Module.Conversations)
                        .value
                )
            }
        }
    }
}
