package com.zoho.livechat.android.modules.messages.ui.viewmodels

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import chats.ChatRepository
import com.google.gson.JsonObject
import com.zoho.livechat.android.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import conversations.ConversationsRepository
import forms.FormsRepository
import helpers.GsonUtils
import helpers.StringUtils
import helpers.isNotNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import messaging.MessagesRepository
import results.ChatError
import results.ChatResult
import serialization.GsonProvider
import timing.Clock

class ChatViewModel(
    application: Application
) : AndroidViewModel(application = application) {

    val messagesRepository by lazy {
        // The non-null assertion throws on first access if the application is not yet available.
        // The lazy delegate defers that to first use.
        MessagesRepository.getInstance(MobilistenInitProvider.application()!!)
    }

    val conversationsRepository by lazy {
        ConversationsRepository.getInstance(MobilistenInitProvider.application()!!)
    }

    val formsRepository by lazy {
        FormsRepository.getInstance()
    }

    /**
     * Must be assigned before initMessagesFromDB runs. Otherwise the read throws inside the
     * coroutine, where it is only logged.
     */
    lateinit var chatId: String

    private val messagesMutableStateFlow: MutableStateFlow<List<Message>> = MutableStateFlow(value = mutableListOf())

    var isInitialTranscriptCallCompleted: Boolean = false
    var isMessagesReceivedAfterFirstApi: Boolean = false

    var replyMessageUId = MutableStateFlow<String?>(null)
    var currentEditMessage = MutableStateFlow<Message?>(null)

    private fun initMessagesFromDB() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                getAllChatMessages(chatId = this@ChatViewModel.chatId).collect { messages ->

                    // Clears the reply/edit state once the message it refers to has been deleted
                    launch {
                        val actionMessage = messages.firstOrNull { message ->
                            message.uniqueID == replyMessageUId.value
                                    || message.uniqueID == currentEditMessage.value?.uniqueID
                        }
                        if (actionMessage?.isDeleted == true) {
                            resetMessageActionState()
                        }
                    }

                    messagesMutableStateFlow.value = messages

                    // Flips once, on the first emission after the initial transcript call has
                    // completed. Emissions before that leave it false.
                    if (isInitialTranscriptCallCompleted && !isMessagesReceivedAfterFirstApi) {
                        isMessagesReceivedAfterFirstApi = true
                    }
                }
            } catch (exception: Exception) {
                Log.e(/* p0 = */ "SalesIQ", /* p1 = */ exception.stackTraceToString())
            }
        }
    }

    fun refreshChat(chatId: String) {
        viewModelScope.launch {
            val chat = LiveChatUtil.getChatWithAnyId(chatId)
            // Publishes a ChatNotFound failure when no chat matches the id.
            ChatRepository.updateChat(
                chatId,
                if (chat != null) ChatResult.success(chat) else ChatResult.failure(ChatError.ChatNotFound)
            )
        }
    }

    fun checkMultipleChatRestriction(onResult: (Boolean) -> Unit) {
        viewModelScope.launch {
            // The check runs on IO. The callback runs back on the view model's main dispatcher.
            onResult(withContext(Dispatchers.IO) { LiveChatUtil.checkMultipleChatRestriction() })
        }
    }

    fun addFormMessages(chat: SalesIQChat) {
        viewModelScope.launch {
            val currentTime = Clock.currentTimeMillis()
            // Sender and form messages get consecutive times after now so the form sorts after its
            // title. For example, now 1000 gives the title 1001 and the form 1002 with id "1002".
            val messageTime = currentTime + 1L
            val message = Message.create(
                chat.convID,
                chat.visitorid,
                chat.chid,
                Message.Type.Text,
                Message.Status.Sent,
                messageTime,
                "",
                null,
                messageTime,
                messageTime,
                null,
                null,
                GsonUtils.fromJsonSafely(
                    GsonProvider.getGson(),
                    JsonObject().apply { addProperty("hide_input", true) },
                    Message.Meta::class.java
                ),
                null
            )
            val currentForm: Form? = getCurrentForm(chat.deptid)

            var attenderName: String?
            val isBotAttender: Boolean
            var attenderId: String?
            if (chat.isTriggeredChat) {
                attenderName = chat.attenderName
                isBotAttender = chat.isBotAttender
                attenderId = chat.attenderid
            } else {
                attenderName = null
                attenderId = null
                isBotAttender = false
            }

            // Whitespace-only ids count as missing, since the trim drops all characters up to and
            // including space.
            if (attenderId == null || attenderId.trim { it <= ' ' }.isEmpty()) {
                attenderId = "form_sender"
            }

            // Falls back to the form's display name, then to the default sender name
            if (attenderName == null || attenderName.trim { it <= ' ' }.isEmpty()) {
                if (currentForm.isNotNull()) {
                    attenderName = currentForm.displayName
                }
            }
            if (attenderName == null || attenderName.trim { it <= ' ' }.isEmpty()) {
                attenderName = getApplication<Application>().getString(R.string.form_default_sender_name)
            }

            // The default title is only used when the form has none of its own
            val titleResId = R.string.form_default_title.takeIf { currentForm?.title.isNullOrEmpty() }
            val title = titleResId?.let { getApplication<Application>().getString(it) } ?: currentForm?.title

            val sender = Message.Sender(attenderName, StringUtils.toDisplayName(attenderName))
            val formSenderMessage = message.copy(
                status = Message.Status.Sent,
                contentResourceId = titleResId,
                content = title,
                senderId = attenderId,
                sender = sender,
                isBot = isBotAttender
            )

            val messages = ArrayList<Message>()
            messages.add(formSenderMessage)
            val formMessageTime = currentTime + 2L
            // The id comes from the timestamp, so it is unique only per millisecond.
            val formMessageId = formMessageTime.toString()
            val formMessageContent = getApplication<Application>().getString(R.string.form_inline_message)
            messages.add(
                formSenderMessage.copy(
                    messageType = Message.Type.InlineForm,
                    id = formMessageId,
                    contentResourceId = R.string.form_inline_message,
                    content = formMessageContent,
                    clientTime = formMessageTime,
                    serverTime = formMessageTime,
                    sequenceId = formMessageTime
                )
            )
            syncMessagesAsync(messages, 1L)
        }
    }

    fun refreshMessagesIfVisitorUnavailable(conversationId: String?, chatId: String?) {
        viewModelScope.launch {
            // Looks up by conversation id first, then by chat id.
            val chat = LiveChatUtil.getChatFromConvID(conversationId) ?: LiveChatUtil.getChat(chatId)
            // Also refreshes when neither lookup finds a chat.
            if (chat?.visitorid == null) {
                refreshMessages.refresh(conversationId, chatId)
            }
        }
    }

}
