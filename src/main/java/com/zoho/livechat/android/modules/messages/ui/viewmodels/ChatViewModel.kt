/*
 * Keeps the state of one chat screen: the messages of the current chat id, the reply and edit
 * selection, unread count and sync progress, all exposed as state flows. A single coroutine
 * collects the repository's message flow for the current chat into messagesStateFlow and is
 * replaced whenever the chat id changes. Transcript loads fetch pages from the server on the IO
 * dispatcher and set a flag that the collector reads to record the first post-load emission.
 * Callers must go through setAndRefreshCurrentConversationData first, because the collector and
 * several methods read the lateinit chatId. Local writes (form messages, edits, deletes) go
 * straight to the messages repository, and the collector republishes them.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import android.app.Application
import android.util.Log
import chat.messages.usecase.MessagePageUseCase
import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import requests.ChatApi
import requests.ChatApiException
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import repository.ChatRepository
import com.google.gson.JsonObject
import com.zoho.livechat.android.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import conversations.ConversationsRepository
import forms.FormsRepository
import json.GsonFactory
import app.util.StringUtils
import app.util.isNotNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import chat.messages.repository.MessagesRepository
import results.ChatError
import results.ChatResult
import app.core.Clock

class ChatViewModel(
    application: Application
) : AndroidViewModel(application = application) {

    /**
     * Resolved on first access from the provider's application; the `!!` throws
     * NullPointerException if that application is still null at that moment.
     */
    val messagesRepository by lazy {
        MessagesRepository.getInstance(MobilistenInitProvider.application()!!)
    }

    val conversationsRepository by lazy {
        ConversationsRepository.getInstance(MobilistenInitProvider.application()!!)
    }

    val formsRepository by lazy {
        FormsRepository.getInstance()
    }

    /**
     * Assigned only in setAndRefreshCurrentConversationData; reading it before then throws
     * UninitializedPropertyAccessException, and initMessagesFromDB reads it.
     */
    lateinit var chatId: String

    /**
     * Starts empty and is replaced as a whole by each list the repository emits, never edited in
     * place.
     */
    private val messagesMutableStateFlow: MutableStateFlow<List<Message>> = MutableStateFlow(value = mutableListOf())

    /**
     * Set to true once the first transcript request has finished, whether it succeeded or failed.
     */
    var isInitialTranscriptCallCompleted: Boolean = false
    /**
     * Latches to true on the first database emission after the transcript flag is set, and is
     * never reset here.
     */
    var isMessagesReceivedAfterFirstApi: Boolean = false

    /**
     * The reply and edit selections are cleared together by resetMessageActionState, including
     * when the referenced message is deleted.
     */
    var replyMessageUId = MutableStateFlow<String?>(null)
    var currentEditMessage = MutableStateFlow<Message?>(null)

    private fun initMessagesFromDB() {
        // The job is stored so that a switch to another chat id can cancel this collection before
        // a new one starts.
        messagesJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                getAllChatMessages(chatId = this@ChatViewModel.chatId).collect { messages ->

                    // Clears the reply/edit state once the message it refers to has been deleted
                    launch {
                        // Only the first message whose uniqueID matches either the reply id or the
                        // edit message's id is checked.
                        val actionMessage = messages.firstOrNull { message ->
                            message.uniqueID == replyMessageUId.value
                                    || message.uniqueID == currentEditMessage.value?.uniqueID
                        }
                        if (actionMessage?.isDeleted == true) {
                            resetMessageActionState()
                        }
                    }

                    // Publishing does not wait for the deleted-message check above, which runs as
                    // a separate child coroutine.
                    messagesMutableStateFlow.value = messages

                    if (isInitialTranscriptCallCompleted && !isMessagesReceivedAfterFirstApi) {
                        isMessagesReceivedAfterFirstApi = true
                    }
                }
            } catch (exception: Exception) {
                // Any exception ends the collection and is only logged, so no further messages are
                // published until the collector is started again.
                Log.e("SalesIQ", exception.stackTraceToString())
            }
        }
    }

    fun refreshChat(chatId: String) {
        viewModelScope.launch {
            // Publishes the chat as a success, or as a ChatNotFound failure when no chat matches
            // the id.
            val chat = LiveChatUtil.getChatWithAnyId(chatId)
            ChatRepository.updateChat(
                chatId,
                if (chat != null) ChatResult.success(chat) else ChatResult.failure(ChatError.ChatNotFound)
            )
        }
    }

    fun checkMultipleChatRestriction(onResult: (Boolean) -> Unit) {
        viewModelScope.launch {
            // The check runs on IO, and the callback runs back on the view model scope's
            // dispatcher.
            onResult(withContext(Dispatchers.IO) { LiveChatUtil.checkMultipleChatRestriction() })
        }
    }

    fun addFormMessages(chat: SalesIQChat) {
        viewModelScope.launch {
            val currentTime = Clock.currentTimeMillis()
            // The title message gets currentTime + 1 and the form gets currentTime + 2, so the
            // form sorts after its title; with currentTime 1000 they get 1001, and 1002 with id
            // "1002". Both carry the hide_input meta because the form is copied from this message.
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
                GsonFactory.fromJsonSafely(
                    GsonFactory.getGson(),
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

            // An id that is null, or made only of characters up to and including space, becomes
            // "form_sender".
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
            // Waits 1 ms and then saves both messages in one call, so the collector shows them
            // together.
            syncMessagesAsync(messages, 1L)
        }
    }

    fun refreshMessagesIfVisitorUnavailable(conversationId: String?, chatId: String?) {
        viewModelScope.launch {
            val chat = LiveChatUtil.getChatFromConvID(conversationId) ?: LiveChatUtil.getChat(chatId)
            // The transcript is reloaded when no chat is found by either id, or when the chat
            // found has no visitor id.
            if (chat?.visitorid == null) {
                refreshMessages.refresh(conversationId, chatId)
            }
        }
    }

    private var messagesJob: Job? = null
    val messagesStateFlow: StateFlow<List<Message>> = messagesMutableStateFlow
    /**
     * Exposed read-only below; the mutable form is internal to the module.
     */
    internal val messagesSyncDataMutableStateFlow = MutableStateFlow(MessageSyncData())
    val messagesSyncDataStateFlow: StateFlow<MessageSyncData> = messagesSyncDataMutableStateFlow
    /**
     * A getter, so each read goes through the lazily created repository.
     */
    val messageProgressFlow get() = messagesRepository.progressFlow
    val originalMessageContent = MutableStateFlow<String?>(null)
    val unreadCount = MutableStateFlow(0)
    var currentFormMessage: Form.Message? = null
    var chatOpeningInProgress = false
    val refreshMessages = RefreshMessages()

    inner class RefreshMessages {
        fun refresh(conversationId: String?, chatId: String?) {
            // Returns without loading when chatId is null; it loads from the top with no callback.
            syncMessagesTranscript(conversationId, null, chatId ?: return, null, isWaitingChat = false,
                hasToFetchMissedMessage = false, source = MessagePageUseCase.LoadDirection.Top)
        }
    }

    fun getAllChatMessages(chatId: String): Flow<List<Message>> = messagesRepository.messages(chatId)

    /**
     * Shows the chat's messages from here on, a new chat id starting its own collection, and loads
     * the conversation's messages from the server.
     */
    fun setAndRefreshCurrentConversationData(conversationId: String?, chatId: String) {
        // The collector restarts only on the first call or when the id changes; a repeat call with
        // the same id only triggers the server refresh.
        if (!this::chatId.isInitialized || this.chatId != chatId) {
            this.chatId = chatId
            messagesJob?.cancel()
            initMessagesFromDB()
        }
        // With no conversation id, nothing is fetched and only the local messages are shown.
        if (conversationId != null) refreshMessages.refresh(conversationId, chatId)
    }

    fun resetMessageActionState() {
        replyMessageUId.value = null
        currentEditMessage.value = null
    }

    fun setChatOpeningApiInProgress(inProgress: Boolean) {
        chatOpeningInProgress = inProgress
    }

    /** Publishes the chat that the server has started to the chat's listeners. */
    fun invokeStartChatCallbackAsync(id: String) = refreshChat(id)

    fun updateUnreadCount(chatId: String, count: Int) {
        // The cached chat is updated only if one exists for the id, but the flow is always set to
        // count.
        LiveChatUtil.getChat(chatId)?.unreadCount = count
        unreadCount.value = count
    }

    /**
     * Saves the message on the caller's thread without launching a coroutine.
     */
    fun addMessageBlocking(message: Message) = messagesRepository.save(listOf(message))

    suspend fun syncMessagesAsync(messages: List<Message>, delayMillis: Long) {
        // Suspends for delayMillis before the save, so the calling coroutine is held for that
        // time.
        delay(delayMillis)
        messagesRepository.save(messages)
    }

    fun getCurrentForm(departmentId: String?): Form? = formsRepository.getForm(departmentId)

    fun deleteMessage(chatId: String, messageId: String, delivered: Boolean = false) = messagesRepository.delete(chatId, messageId)

    fun deleteMessageFromRemote(conversationId: String, uniqueID: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Only ChatApiException is caught and logged; other exceptions from the remote
                // delete are not handled here.
                messagesRepository.deleteFromRemote(conversationId, uniqueID)
            } catch (e: ChatApiException) {
                LiveChatUtil.log(e)
            }
        }
    }

    /** Changes the message's text here and, once the server has it, there; a failed edit puts the old text back. */
    fun editMessage(message: Message, content: String, onError: (String?, Int) -> Unit) {
        // The local copy is saved first, so the UI shows the new text at once; without a
        // conversation id or uniqueID, the edit stays local only.
        addMessageBlocking(message.copy(content = content))
        val conversationId = message.conversationId ?: return
        val uniqueId = message.uniqueID ?: return
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) { messagesRepository.editOnRemote(conversationId, uniqueId, content) }
            } catch (e: ChatApiException) {
                // Saves the unmodified original message back over the optimistic copy before
                // reporting the error's message and code.
                addMessageBlocking(message)
                onError(e.message, e.code)
            }
        }
    }

    fun uploadFile(message: Message, file: File) {
        viewModelScope.launch(Dispatchers.IO) { messagesRepository.uploadFile(message, file) }
    }

    /** Feedback can be given until the feedback window has passed since the chat's last message. */
    fun isFeedbackExpired(): Boolean {
        // Uses the latest serverTime among the shown messages; with no messages or no server
        // times, feedback never counts as expired.
        val last = messagesMutableStateFlow.value.mapNotNull { it.serverTime }.maxOrNull() ?: return false
        // For a window of 30 minutes this is 1,800,000 ms; a last message at T expires once now
        // exceeds T + 1,800,000.
        val window = getApplication<Application>().resources.getInteger(R.integer.feedback_expiry_minutes) * 60_000L
        return Clock.currentTimeMillis() - last > window
    }

    fun sendLog(visitorId: String, conversationId: String?, chatId: String, logs: ArrayList<String?>) = ChatApi.async(null) {
        // The logs list is serialized as a JSON array, and a null conversation id is passed to
        // addProperty as null.
        ChatApi.call("POST", "/logs", JsonObject().apply {
            addProperty("visitor_id", visitorId)
            addProperty("conversation_id", conversationId)
            addProperty("chid", chatId)
            add("logs", GsonFactory.getGson().toJsonTree(logs))
        })
    }

    fun syncMessagesTranscript(
        convId: String?, visitorId: String?, chatId: String, rChatId: String?,
        isEndedChat: Boolean, isInitialCall: Boolean, loadDirection: MessagePageUseCase.LoadDirection
    ) = syncMessagesTranscript(convId, visitorId, chatId, rChatId, isEndedChat, isInitialCall, loadDirection, null)

    /** Loads the conversation's transcript from the server into the chat's messages. */
    fun syncMessagesTranscript(
        convId: String?, visitorId: String?, chatID: String, rChatId: String?, isWaitingChat: Boolean,
        hasToFetchMissedMessage: Boolean, source: MessagePageUseCase.LoadDirection, callback: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            // The page is loaded on IO with no start or end bounds other than the load direction.
            val result = withContext(Dispatchers.IO) {
                MessagePageUseCase(messagesRepository).loadMessagesPage(chatID, null, convId, null, null, source = source)
            }
            // Set before the result is examined, so the collector's latch is armed on failure as
            // well as on success.
            isInitialTranscriptCallCompleted = true
            // The handler is built with the callback (plus the data and this view model on
            // success) and then invoked with the current coroutine scope.
            if (result.isSuccess()) ChatViewModelSyncSuccess(callback, result.data, this@ChatViewModel)(this)
            else ChatViewModelSyncFailure(callback)(this)
        }
    }
}
