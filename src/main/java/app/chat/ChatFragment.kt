/*
 * Runs the screen for one live chat: it loads a chat from the "chid" argument or makes a
 * placeholder, shows its messages in a reversed RecyclerView, and turns typing, sending,
 * attachments and message actions into ChatViewModel calls. Data comes back through the flow
 * collectors started in onViewCreated, plus a local broadcast receiver, and feeds processMessages,
 * refreshChatState, the adapter and the input views. Every path reads the shared chat, chatId and
 * conversationId fields. bindChat sets all three, while setChat sets only chat and conversationId.
 * Small function classes wrap single steps so they can be passed to launch, lazy or the adapter.
 * onViewCreated must run before anything touches chatViewHolder, and onDestroyView undoes its
 * receiver, its WmsStatus connection and its timers.
 */
package app.chat

import dialogs.AlertDialogs
import chatstatus.StatusType
import chatstatus.StatusUpdate
import messageactions.MessageActionRequest
import requests.ChatActionListener
import requests.FeedbackRequest
import messageoperations.MessageOperation
import repository.ChatRepository
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.ConversationProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import app.theme.ColorUtils
import app.util.StringUtils
import android.content.DialogInterface
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import java.util.Comparator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.core.Clock
import app.core.FeatureFlags
import app.chat.internal.ChatAdapter
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import chat.messages.usecase.MessagePageUseCase
import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress
import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import app.chat.views.LogDialog
import app.util.ViewUtil
import android.graphics.drawable.Drawable
import androidx.activity.result.ActivityResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import badge.UnreadCounter
import base.BaseFragment
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.ChatNotifications
import com.zoho.livechat.android.provider.ChatContract
import com.zoho.livechat.android.ui.customviews.ZoomableImageView
import com.zoho.livechat.android.utils.MobilistenUtil
import java.io.InputStream
import json.GsonFactory
import kotlin.jvm.internal.Ref
import utils.FileUtils
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.OpenableColumns
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.Patterns
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.waiting.WaitingChats
import app.wms.WmsStatus
import com.lorlebex.R
import com.zoho.livechat.android.modules.conversations.ui.viewmodels.TypingIndicatorCoroutine
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * Holds all screen state for one chat. chatViewHolder is lateinit and is assigned in
 * onViewCreated, so any method that touches views must run after that and before the view is
 * destroyed.
 */
class ChatFragment() : BaseFragment() {

    /**
     * Current chat; it is written only through setChat, which also carries its convID into
     * conversationId.
     */
    var chat: SalesIQChat? = null
        private set
    /**
     * Read by refreshChatState and FindChatFromConvAction to look the chat up again. bindChat sets
     * it, and onViewCreated clears it when no chat was loaded.
     */
    var chatId: String? = null
    /**
     * Survives setChat calls: a chat without a convID, or a null chat, leaves the earlier value in
     * place.
     */
    var conversationId: String? = null
    lateinit var chatViewHolder: ChatViewHolder
    /**
     * Built in onViewCreated and null before that, so every caller goes through a safe call.
     */
    var messageAdapter: ChatAdapter? = null
    /**
     * Same object as messageAdapter, under a second name.
     */
    val adapter: ChatAdapter? get() = messageAdapter
    /**
     * Created on first access and scoped to the fragment rather than its view, so it outlives
     * onDestroyView and a new view reuses it.
     */
    val chatViewModel: ChatViewModel by lazy { ViewModelProvider(this)[ChatViewModel::class.java] }
    /**
     * Same view model as chatViewModel.
     */
    val viewModel: ChatViewModel get() = chatViewModel
    /**
     * Holds the last dialog from showUploadConfirmation or showMessageActions; each new dialog
     * replaces the reference.
     */
    var alertDialog: AlertDialog? = null
    /**
     * Delete confirmation dialog, stored by MessageActionHandler through setConfirmDialog.
     */
    var confirmDialog: AlertDialog? = null
        private set
    /**
     * Queue countdown. startWaitingTimer cancels the previous timer before making a new one, and
     * onFinish sets this back to null.
     */
    var waitingTimer: CountDownTimer? = null
    /**
     * Auto-end countdown; updateTimer cancels and replaces it on each call.
     */
    var endChatTimer: CountDownTimer? = null
    /**
     * Cancelled together with the other two timers in onDestroyView.
     */
    var queueTimer: CountDownTimer? = null
    /**
     * Bot wait job from checkWaitingChat. A new wait cancels it, and so does clearPendingActions.
     */
    var triggerJob: Job? = null
    /**
     * Keeps at most one typing indicator coroutine running, because each new keystroke cancels the
     * one before.
     */
    private var typingJob: Job? = null
    /**
     * Looked up on every access, so it is null before the view exists and after the view is gone.
     */
    val toolbar: Toolbar? get() = view?.findViewById(R.id.toolbar)
    val actionBar: ActionBar? get() = (activity as? AppCompatActivity)?.supportActionBar
    /**
     * Created on first use by StateFactory. processMessages saves the list position here before
     * new messages are submitted and restores it afterwards.
     */
    private val scrollHelper: MessageScrollStack by lazy(StateFactory())
    /**
     * Read once per fragment instance through FileSharingCheck; the value is then cached by lazy.
     */
    private val isFileSharingEnabled: Boolean by lazy(FileSharingCheck())
    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the fragment starts. The picked result is handled on the IO dispatcher in
     * onFileAttachment.
     */
    private val filePicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        lifecycleScope.launch(Dispatchers.IO) { onFileAttachment(result) }
    }
    /**
     * Hands each local broadcast to ChatIntentHandler in a coroutine on the fragment's
     * lifecycleScope.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            lifecycleScope.launch { ChatIntentHandler(intent, this@ChatFragment).runSuspend(this) }
        }
    }

    /**
     * Only inflates the layout; all wiring happens in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_chat, container, false)

    /**
     * Wires the screen in this order: view holder and toolbar, then adapter and list, chat
     * loading, input listeners, flow collectors, broadcast receiver and connection, and finally a
     * first refreshChatView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        chatViewHolder = ChatViewHolder(view)
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
        // The adapter receives four callbacks. The last one answers a row's progress with the
        // latest entry for that message id in messageProgressFlow, or null when there is none.
        messageAdapter = ChatAdapter(::linkifyMessage, ::onMessageClick, ::showMessageActions) { id ->
            chatViewModel.messageProgressFlow.value.lastOrNull { it.messageId == id }?.progress
        }
        // reverseLayout is true, so position 0 sits at the bottom. With the newest-first order
        // from ServerTimeComparator, the latest message is shown at the bottom, and scrollToLatest
        // goes to position 0.
        chatViewHolder.messageList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
        chatViewHolder.messageList.adapter = messageAdapter
        // A chat id in the arguments opens that chat; without one the screen holds a pending chat.
        lifecycleScope.launch {
            // A missing "chid" argument gives null without any lookup.
            val loaded = arguments?.getString("chid")?.let { GetChatAction(it).invokeTyped() }
            bindChat(loaded ?: SalesIQChat("temp_chid", LiveChatUtil.getAnnonID(), null, 0))
            // bindChat has just set chatId to the placeholder's id. Clearing it stops
            // refreshChatState and FindChatFromConvAction from looking that id up.
            if (loaded == null) chatId = null
        }
        chatViewHolder.sendButton.setOnClickListener { onSendClicked() }
        // Opens the system picker for any openable file type; the chosen uri comes back through
        // filePicker.
        chatViewHolder.attachButton.setOnClickListener {
            filePicker.launch(Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE))
        }
        // Only non-empty text restarts the typing indicator; emptying the box leaves the running
        // job alone.
        chatViewHolder.msgEditText.doAfterTextChanged { text ->
            if (!text.isNullOrEmpty()) {
                typingJob?.cancel()
                typingJob = lifecycleScope.launch { TypingIndicatorCoroutine()(this) }
            }
        }
        // These collectors run on the view's lifecycle, so they stop in onDestroyView and start
        // again with the next view, unlike jobs on the fragment's own lifecycleScope.
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch(block = ResetStateCoroutine())
        // Each emission builds a fresh collector object that forwards to the fragment, so no
        // collector keeps state between values.
        owner.lifecycleScope.launch { chatViewModel.messagesStateFlow.collect { MessageListCollector(this@ChatFragment)(it) } }
        owner.lifecycleScope.launch { chatViewModel.messagesSyncDataStateFlow.collect { MessageSyncCollector(this@ChatFragment)(it) } }
        owner.lifecycleScope.launch { chatViewModel.messageProgressFlow.collect { MessageProgressUpdater(this@ChatFragment)(it) } }
        owner.lifecycleScope.launch { chatViewModel.replyMessageUId.collect { ClearInputCollector(this@ChatFragment)(it) } }
        owner.lifecycleScope.launch { chatViewModel.currentEditMessage.collect { RestoreInputCollector(this@ChatFragment)(it) } }
        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as the view.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, IntentFilter("receivelivechat"))
        // Paired with WmsStatus.disconnect in onDestroyView.
        WmsStatus.connect(LiveChatUtil.getAnnonID())
        chatViewHolder.refreshConnectionState()
        refreshChatView()
    }

    /**
     * On every resume, checks whether an ended chat needs its transcript synced again.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch(block = TranscriptSyncCollector(this))
    }

    /**
     * Undoes the receiver and connection from onViewCreated and stops all three countdowns before
     * the view goes away.
     */
    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver)
        WmsStatus.disconnect()
        listOf(waitingTimer, endChatTimer, queueTimer).forEach { it?.cancel() }
        super.onDestroyView()
    }

    /**
     * Unlike bindChat, this leaves chatId, the view model and the adapter untouched. Example:
     * binding a chat with convID "c1" and then setting a chat with a null convID keeps
     * conversationId at "c1".
     */
    fun setChat(chat: SalesIQChat?) {
        this.chat = chat
        conversationId = chat?.convID ?: conversationId
    }

    /**
     * Switches fully to a chat: the fields, the view model's current conversation, the adapter and
     * the title all follow it.
     */
    fun bindChat(chat: SalesIQChat) {
        setChat(chat)
        chatId = chat.chid
        chatViewModel.setAndRefreshCurrentConversationData(chat.convID, chat.chid)
        messageAdapter?.updateChat(chat)
        updateActionBarTitle()
    }

    /**
     * Empty or whitespace-only text, or no chat, does nothing. While an edit is in progress, the
     * text replaces that message instead of creating a new one.
     */
    private fun onSendClicked() {
        val text = chatViewHolder.msgEditText.text?.toString()?.trim()
        val chat = chat
        if (text.isNullOrEmpty() || chat == null) return
        val editing = chatViewModel.currentEditMessage.value
        if (editing != null) {
            chatViewModel.editMessage(editing, text, ::handleChatError)
            chatViewModel.resetMessageActionState()
            return
        }
        // The new message starts as Sending with the current clock time and is added to the list
        // before the request goes out, so it shows at once.
        val message = Message.create(chat.convID, chat.visitorid, chat.chid, Message.Type.Text, Message.Status.Sending,
            Clock.now(), text, null, null, null, null, null, null, chat.convID)
        chatViewModel.addMessageBlocking(message)
        // A chat with no convID yet is being opened by this first message. SendTextAction's
        // onComplete sets the flag back to false.
        if (chat.convID == null) chatViewModel.setChatOpeningApiInProgress(true)
        SendTextAction(message)()
    }

    /**
     * Puts the cursor at the end so typing continues after the draft.
     */
    fun setDraftText(editText: EditText, text: String) {
        editText.setText(text)
        editText.setSelection(text.length)
    }

    /** Shows the error and its toast. */
    fun handleChatError(errorMessage: String?, errorCode: Int) {
        // A null message falls back to the generic chat_action_failed text. The toast step runs
        // separately in a coroutine with the same error code.
        showError(errorMessage ?: getString(R.string.chat_action_failed), errorCode)
        lifecycleScope.launch { ErrorToastAction(errorCode, this@ChatFragment).runSuspend(this) }
    }

    fun setConfirmDialog(dialog: AlertDialog) {
        confirmDialog = dialog
    }

    /**
     * Only Edit changes the input box. Reply reaches here after ReplyMessageHandler has set
     * replyMessageUId. Every action that carries a message ends by showing the keyboard; a null
     * message does nothing.
     */
    fun handleMessageOperation(data: MessageOperation.Data) {
        val message = data.message ?: return
        if (data.action == MessageActionRequest.Edit) {
            // The typed text is kept, to be put back once the edit is done.
            chatViewModel.originalMessageContent.value = chatViewHolder.msgEditText.text?.toString()
            // The original text is read before this line on purpose: setDraftText below overwrites
            // the box, and RestoreInputCollector puts the saved text back once currentEditMessage
            // returns to null.
            chatViewModel.currentEditMessage.value = message
            setDraftText(chatViewHolder.msgEditText, message.content.orEmpty())
        }
        showKeyboard()
    }

    /**
     * The conversation's status is reset to None in a coroutine, and then the message is sent
     * again.
     */
    fun onMessageRetry(message: Message) {
        message.conversationId?.let { lifecycleScope.launch(block = UpdateStatusAction(it)) }
        // A file goes up again the way it was first sent; text goes through SendTextAction.
        val path = message.attachment?.path
        // upload adds the row again as Uploading before the transfer starts.
        if (message.messageType == Message.Type.File && path != null) return upload(message, File(path))
        // The message is added again as a Sending copy so the row leaves its failed state before
        // the request.
        chatViewModel.addMessageBlocking(message.copy(status = Message.Status.Sending))
        SendTextAction(message)()
    }

    /**
     * Saves the scroll position before the adapter gets the new list and restores it afterwards,
     * so incoming messages do not move what the user is reading.
     */
    fun processMessages(messages: List<Message>) {
        chatViewHolder.messageList.let { scrollHelper.save(it) }
        // Deleted messages are dropped from the shown list, but updateHandOffState below still
        // sees the full list.
        messageAdapter?.submit(messages.filterNot { it.isDeleted }.sortedWith(ServerTimeComparator()))
        updateHandOffState(messages)
        // Read marking runs only while the chat still has unread messages, because markChatRead
        // sets the count to 0 and later emissions then skip it.
        chat?.takeIf { it.unreadCount > 0 }?.let { lifecycleScope.launch { markChatRead(it) } }
        lifecycleScope.launch(block = ApplyViewStateAction())
    }

    /**
     * If the lookup by chatId finds nothing, the old chat object stays in place and only the view
     * is refreshed.
     */
    fun refreshChatState() {
        chatId?.let { LiveChatUtil.getChat(it) }?.let { setChat(it) }
        refreshChatView()
    }

    /**
     * progress is a fraction. For example, 0.42 shows 42 with the bar visible; 0, and 1.0 or more,
     * hide the bar.
     */
    fun updateUploadProgress(progress: Float) {
        chatViewHolder.uploadProgress.progress = (progress * 100).toInt()
        chatViewHolder.uploadProgress.visibility = if (progress > 0f && progress < 1f) View.VISIBLE else View.GONE
    }

    /**
     * Sets the text box and the send button together so they always agree.
     */
    fun disableInput(disable: Boolean) {
        chatViewHolder.msgEditText.isEnabled = !disable
        chatViewHolder.sendButton.isEnabled = !disable
    }

    /**
     * An ended chat (status 4) never shows Attach, whatever the file sharing setting says.
     */
    fun updateAttachButton() {
        // Files go to an open conversation, so Attach shows only once the server has opened the chat.
        chatViewHolder.attachButton.visibility = if (isFileSharingEnabled && chat?.status != 4 && chat?.convID != null) View.VISIBLE else View.GONE
    }

    /**
     * Rebinds one row; index is an adapter position.
     */
    fun refresh(index: Int) {
        messageAdapter?.notifyItemChanged(index)
    }

    /**
     * Falls back to the app name when there is no chat or the chat has no attender name.
     */
    fun updateActionBarTitle() {
        toolbar?.title = chat?.attenderName ?: getString(R.string.app_name)
    }

    fun hideInputLayout() {
        chatViewHolder.inputLayout.visibility = View.GONE
    }

    /**
     * Stops the typing indicator and clears whatever status text showStatusMessage put in the
     * subtitle.
     */
    fun clearTypingStatus() {
        typingJob?.cancel()
        toolbar?.subtitle = null
    }

    /**
     * Cancels the bot wait, removes this conversation from WaitingChats and resets the view
     * model's message action state.
     */
    fun clearPendingActions() {
        triggerJob?.cancel()
        WaitingChats.remove(conversationId)
        chatViewModel.resetMessageActionState()
    }

    /** Puts the chat's state on the screen: title, input, attach button and queue. */
    fun refreshChatView() {
        // This method only ever hides the input; updateHandOffState is what shows it again.
        updateActionBarTitle()
        if (chat?.status == 4) hideInputLayout()
        updateAttachButton()
        updateQueueLayout()
    }

    /** The chat has ended (status 4): it says so, and the input stays closed. */
    fun showChatEndedView() {
        // Only the status is set here. The input hides on the next refreshChatView or
        // updateHandOffState.
        chat?.status = 4
        showInfo(getString(R.string.chat_ended))
    }

    /**
     * The queue shows only when the chat's canShowQueue allows it, and its text uses the chat's
     * queuePosition.
     */
    fun updateQueueLayout() {
        val chat = chat
        if (chat != null && chat.canShowQueue()) {
            chatViewHolder.queueText.text = getString(R.string.queue_position, chat.queuePosition)
            chatViewHolder.queueLayout.visibility = View.VISIBLE
        } else {
            chatViewHolder.queueLayout.visibility = View.GONE
        }
    }

    /** Counts down the wait in the queue, from its start until the waiting time is over. */
    fun startWaitingTimer(startTime: Long, waitingTimeSeconds: Long) {
        // Example: with a start of 10,000 ms, a 30 s wait and a clock at 25,000 ms, 15,000 ms
        // remain, shown as whole seconds on each 1,000 ms tick. A wait that is already over
        // returns after cancelling the old timer and leaves the layout as it was.
        waitingTimer?.cancel()
        val remaining = startTime + waitingTimeSeconds * 1000 - Clock.now()
        if (remaining <= 0) return
        chatViewHolder.queueLayout.visibility = View.VISIBLE
        waitingTimer = object : CountDownTimer(remaining, 1000) {
            override fun onTick(left: Long) {
                chatViewHolder.queueText.text = getString(R.string.waiting_timer, left / 1000)
            }

            // The reference is cleared so a finished timer is not cancelled again later.
            override fun onFinish() {
                waitingTimer = null
                chatViewHolder.queueLayout.visibility = View.GONE
            }
        }.start()
    }

    /**
     * Passing false leaves any current info text as it is.
     */
    fun showConnectedToBanner(show: Boolean, attenderName: String?) {
        if (show) showInfo(getString(R.string.connected_to, attenderName))
    }

    /**
     * Position 0 is the newest message, at the bottom, because the layout is reversed.
     */
    fun scrollToLatest() {
        chatViewHolder.messageList.scrollToPosition(0)
    }

    /**
     * The lookup runs on IO. The chat is replaced only when one is found, and the view refreshes
     * either way on the main thread.
     */
    fun onChatRefresh() {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) { FindChatFromConvAction().invokeTyped() }?.let { setChat(it) }
            refreshChatView()
        }
    }

    /** While a triggered chat waits for its bot, the input stays off until the bot answers or the wait times out. */
    fun checkWaitingChat() {
        // Without a waiting entry for this conversation, nothing is blocked and the input is left
        // alone.
        WaitingChats.get(conversationId) ?: return
        chatViewHolder.msgEditText.isEnabled = false
        chatViewHolder.sendButton.alpha = 0.5f
        // Any earlier wait is cancelled so that only one job re-enables the input.
        triggerJob?.cancel()
        triggerJob = lifecycleScope.launch {
            // The integer resource is multiplied by a Long, so the delay is computed in Long
            // milliseconds.
            delay(resources.getInteger(R.integer.bot_wait_seconds) * 1000L)
            WaitingChats.remove(conversationId)
            chatViewHolder.msgEditText.isEnabled = true
            chatViewHolder.sendButton.alpha = 1.0f
        }
    }

    /**
     * A null key falls back to the current conversation id. If no chat matches, only the view is
     * refreshed.
     */
    fun acknowledgeMessage(acknowledgementKey: String?) {
        LiveChatUtil.getChatWithAnyId(acknowledgementKey ?: conversationId)?.let { bindChat(it) }
        refreshChatView()
    }

    /**
     * The sync runs on IO. The refresh after it runs on the caller's dispatcher, so this must be
     * called from the main thread.
     */
    suspend fun validateConversationForDeletion() {
        withContext(Dispatchers.IO) { SyncConversationAction().invokeTyped() }
        refreshChatView()
    }

    fun showKeyboard() {
        val input = chatViewHolder.msgEditText
        // Focus is taken first, because the input method shows only for the focused view.
        input.requestFocus()
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(input, 0)
    }

    /** Counts down the time left before the chat ends by itself. */
    fun updateTimer(startTime: Long, seconds: Int) {
        endChatTimer?.cancel()
        // seconds is widened to Long before multiplying, so large values do not overflow Int. A
        // zero or negative start or length, or a time already past, hides the layout.
        val remaining = startTime + seconds * 1000L - Clock.now()
        if (startTime <= 0 || seconds <= 0 || remaining <= 0) {
            chatViewHolder.endChatTimerLayout.visibility = View.GONE
            return
        }
        chatViewHolder.endChatTimerLayout.visibility = View.VISIBLE
        endChatTimer = object : CountDownTimer(remaining, 1000) {
            override fun onTick(left: Long) {
                chatViewHolder.endChatTimerText.text = getString(R.string.end_chat_timer, left / 1000)
            }

            override fun onFinish() {
                chatViewHolder.endChatTimerLayout.visibility = View.GONE
            }
        }.start()
    }

    /** The input hides while the latest message asks for it to be hidden, as a form does. */
    fun updateHandOffState(messages: List<Message>) {
        // The latest message is chosen by server time, falling back to client time for messages
        // not yet on the server. Example: a message with server time 100 and a pending one with
        // client time 150 make the pending one the latest.
        val latest = messages.maxByOrNull { it.serverTime ?: it.clientTime }
        // An ended chat (status 4) hides the input whatever the latest message says.
        val hide = latest?.meta?.hideInput == true || chat?.status == 4
        chatViewHolder.inputLayout.visibility = if (hide) View.GONE else View.VISIBLE
    }

    /**
     * Shows the text as a short toast.
     */
    fun showMessage(message: String, id: Int) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Errors reuse the info banner, links included.
     */
    fun showError(message: String, id: Int) {
        showInfo(message)
    }

    /**
     * Status text goes into the toolbar subtitle, which clearTypingStatus clears.
     */
    fun showStatusMessage(message: String, id: Int) {
        toolbar?.subtitle = message
    }

    private fun showInfo(text: String) {
        // Links in info text use ThemedLinkSpan. LinkMovementMethod is what lets a ClickableSpan
        // in a TextView receive taps.
        chatViewHolder.infoText.text = linkify(text) { ThemedLinkSpan(it, this) }
        chatViewHolder.infoText.movementMethod = LinkMovementMethod.getInstance()
        chatViewHolder.infoText.visibility = View.VISIBLE
    }

    /** Sends a file as a message of the chat, its upload shown on its row. */
    fun sendAttachment(file: File?, actualName: String?, size: Long, fileName: String?, timestamp: Long) {
        // Needs a chat with a convID and a non-null file; otherwise it returns without creating a
        // message.
        val chat = chat?.takeIf { it.convID != null } ?: return
        file ?: return
        // actualName takes priority over fileName as the shown name. The attachment keeps the
        // file's absolute path, which onMessageRetry later uses to upload again.
        upload(Message.create(chat.convID, chat.visitorid, chat.chid, Message.Type.File, Message.Status.Uploading,
            timestamp, null, null, null, null, Message.Attachment(actualName ?: fileName, size, file.absolutePath), null, null, chat.convID), file)
    }

    /**
     * The row goes in as Uploading before the transfer starts, so progress updates can find it by
     * id.
     */
    private fun upload(message: Message, file: File) {
        chatViewModel.addMessageBlocking(message.copy(status = Message.Status.Uploading))
        chatViewModel.uploadFile(message, file)
    }

    fun onMessageChanged(message: Message) {
        chatViewModel.addMessageBlocking(message)
    }

    /**
     * The view is looked up on each call; without a view, nothing happens.
     */
    fun setLoading(loading: Boolean) {
        view?.findViewById<View>(R.id.loading)?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Reads the size from the provider's SIZE column. It returns null when the query returns no
     * cursor, has no row, or the column is null, and use closes the cursor.
     */
    private fun getUriSize(uri: Uri): Long? =
        requireContext().contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        }

    private fun openUriStream(uri: Uri?): InputStream? = uri?.let { requireContext().contentResolver.openInputStream(it) }

    /**
     * writeToCache fills the holder filePath with the cached file. stamp carries the current time
     * into the cache file name and also becomes the message timestamp. A result that is not a File
     * makes sendAttachment return early.
     */
    private fun saveAttachment(fileName: String?, mimeType: String?, inputStream: InputStream?, size: Long) {
        val filePath = Ref.ObjectRef<Any?>()
        val stamp = Ref.LongRef().apply { element = Clock.now() }
        writeToCache(filePath, inputStream, fileName, stamp)
        sendAttachment(filePath.element as? File, fileName, size, fileName, stamp.element)
    }

    /** Tells that the file is too large to send; only the OK button closes it. */
    private fun showUploadConfirmation(canUpload: Boolean, listener: (DialogInterface?, Int) -> Unit) {
        // When canUpload is false, the text says the size limit was exceeded and the dialog cannot
        // be cancelled.
        alertDialog = AlertDialogs.showDialog(activity, getString(R.string.upload_confirmation_title),
            getString(if (canUpload) R.string.upload_confirmation_message else R.string.file_size_limit_exceeded),
            getString(android.R.string.ok), { dialog, which -> listener(dialog, which) }, isCancelable = canUpload)
    }

    /**
     * Runs after the size limit dialog is dismissed: shows Attach as the chat allows and returns
     * the list to the newest message.
     */
    private fun onLayoutUpdate() {
        updateAttachButton()
        scrollToLatest()
    }

    /** Opens the rating of a rated message; any other row is bound again. */
    private fun onMessageClick(index: Int, message: Message) {
        // The rating check is repeated inside FeedbackDialogTask.
        if (message.attachment?.rating != null) {
            lifecycleScope.launch(block = FeedbackDialogTask(message, this))
        } else {
            ItemClickedAction(index, this)()
        }
    }

    private fun showMessageActions(message: Message) {
        // Retry is offered only for failed messages; every other action is always listed. The
        // chosen index refers to this filtered list, and the labels are built from it in the same
        // order.
        val actions = MessageActionRequest.values().filter { it != MessageActionRequest.Retry || message.status == Message.Status.Failure }
        alertDialog = AlertDialog.Builder(requireContext())
            .setItems(actions.map { it.name }.toTypedArray()) { _, which ->
                if (actions[which] == MessageActionRequest.Reply) ReplyMessageHandler(this)(message)
                else MessageActionHandler(this)(MessageOperation.Data(actions[which], message))
            }.show()
    }

    /** Links in the operator's messages take the accent colour; the visitor's own follow the theme. */
    private fun linkifyMessage(message: Message): CharSequence? = linkify(message.content ?: message.attachment?.fileName) { url ->
        if (message.senderId != null) LinkSpan(url, this) else UrlClickSpan(url)
    }

    /** Each web address in the text opens through its own span. */
    private fun linkify(text: String?, span: (String) -> ClickableSpan): CharSequence? {
        // Message text comes from its content, or else the attachment's file name; with neither,
        // linkify returns null. Each match of Patterns.WEB_URL gets one span over exactly its
        // characters, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the
        // link. Text without addresses comes back as a SpannableString with no spans.
        text ?: return null
        val spannable = SpannableString(text)
        val matcher = Patterns.WEB_URL.matcher(text)
        while (matcher.find()) {
            spannable.setSpan(span(matcher.group()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /** Moves the list to the message and runs onDone once it is on screen. */
    fun scrollToMessage(messageId: String, onDone: (() -> Unit)? = null) {
        // A message that is not in the adapter returns without scrolling and without calling
        // onDone.
        val position = messageAdapter?.indexOfMessage(messageId) ?: -1
        if (position == -1) return
        val layoutManager = chatViewHolder.messageList.layoutManager as LinearLayoutManager
        // reverse is true when the target lies beyond the last visible position, and it sets the
        // direction of every step in the scroll below.
        scrollToMessage(chatViewHolder.messageList, position, position > layoutManager.findLastVisibleItemPosition(), onDone, null)
    }

    fun showLogDialog() {
        // The logs are read once here and handed to the dialog task.
        lifecycleScope.launch(block = LogSendDialogTask(this, LiveChatUtil.getLogs()))
    }

    /**
     * invoke delegates to invokeTyped, so the lookup can serve as a launch block or be awaited
     * directly, as onViewCreated does.
     */
    private class GetChatAction(private val chatId: String) :
        suspend (CoroutineScope) -> SalesIQChat? {

        override suspend fun invoke(scope: CoroutineScope): SalesIQChat? {
            return invokeTyped()
        }

        suspend fun invokeTyped(): SalesIQChat? {
            return LiveChatUtil.getChat(chatId)
        }

    }

    /**
     * An inner class, so it reads the fragment's conversationId and chatId at the moment it runs.
     */
    private inner class FindChatFromConvAction :
        suspend (CoroutineScope) -> SalesIQChat? {

        override suspend fun invoke(scope: CoroutineScope): SalesIQChat? {
            return invokeTyped()
        }

        // Looks the chat up by conversation id first, then by chat id.
        suspend fun invokeTyped(): SalesIQChat? {
            return LiveChatUtil.getChatFromConvID(conversationId)
                ?: LiveChatUtil.getChat(chatId)
        }
    }

    /**
     * Resets a conversation's status to None and then tells listeners.
     */
    private class UpdateStatusAction(private val convId: String) :
        suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            invokeTyped()
        }

        suspend fun invokeTyped() {
            // The status is written before listeners are notified, so they read the reset value.
            ChatRepository.updateStatus(convId, StatusUpdate.fromStatus(StatusType.None))
            ChatRepository.notifyStatusChanged(convId)
        }
    }

    /**
     * Handles one chosen action per call. Edit and Reply both go through handleMessageOperation;
     * Reply is normally sent to ReplyMessageHandler first.
     */
    private class MessageActionHandler(private val fragment: ChatFragment) : Function1<MessageOperation.Data, Unit> {

        override fun invoke(data: MessageOperation.Data) {
            handleAction(data)
        }

        fun handleAction(data: MessageOperation.Data) {
            when (data.action) {
                MessageActionRequest.Copy -> {
                    // Copies the content, or else the comment; copies nothing when both are null.
                    val messageContent =
                        (data.message?.content ?: data.message?.comment)
                    if (messageContent != null) {
                        LiveChatUtil.copyText(messageContent)
                    }
                }

                MessageActionRequest.Delete -> {
                    // Without an attached activity, no dialog is shown and nothing is deleted.
                    if (fragment.activity != null) {
                        val fragmentActivity: FragmentActivity = fragment.requireActivity()
                        val titleText: String = fragment.getString(R.string.delete_message_title)
                        // A message that has a uniqueID gets the text about deleting a sent
                        // message.
                        val bodyText = fragment.getString(
                            if (StringUtils.hasText(data.message?.uniqueID)) R.string.delete_sent_message_description else R.string.delete_message_description
                        )
                        val confirmButtonText = fragment.getString(R.string.delete_message_confirm)
                        val confirmClickListener = DialogInterface.OnClickListener { di, _ -> confirmDelete(data, fragment, di) }
                        val confirmButtonColor: Int = ColorUtils.getThemeColor(fragment.activity, R.attr.destructiveActionColor)
                        val cancelButtonText = fragment.getString(R.string.delete_message_cancel)
                        val dialog = AlertDialogs.show(
                            fragmentActivity,
                            titleText,
                            bodyText,
                            confirmButtonText,
                            confirmClickListener,
                            confirmButtonColor,
                            cancelButtonText,
                            DialogInterface.OnClickListener { di, i -> dismissDialog(di, i) },
                            cancelable = true
                        )
                        // Kept on the fragment as confirmDialog.
                        fragment.setConfirmDialog(dialog)
                    }
                }

                MessageActionRequest.Edit, MessageActionRequest.Reply -> {
                    fragment.handleMessageOperation(data)
                }

                MessageActionRequest.Retry -> {
                    val message: Message? = data.message
                    if (message != null) {
                        fragment.onMessageRetry(message)
                    }
                }

                else -> {
                    // Any other action is only logged.
                    LiveChatUtil.log("Unhandled message action: ${data.action}")
                }
            }
        }

        // Failed messages are only removed locally; sent ones are deleted on the server.
        private fun confirmDelete(data: MessageOperation.Data, fragment: ChatFragment, di: DialogInterface) {
            // The dialog closes first, whichever branch follows.
            di.dismiss()
            val message: Message? = data.message
            if (message != null) {
                val conversationId: String? = message.conversationId
                when {
                    conversationId != null -> {
                        if (message.status == Message.Status.Failure) {
                            fragment.viewModel.deleteMessage(message.chatId, message.id, delivered = true)
                        } else {
                            fragment.viewModel.deleteMessageFromRemote(conversationId, message.uniqueID)
                        }
                    }
                    else -> {
                        // Without a conversation id, the message is removed through deleteMessage
                        // with its default arguments.
                        fragment.viewModel.deleteMessage(message.chatId, message.id)
                    }
                }
            }
        }

        private fun dismissDialog(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }

    /**
     * Starts a reply to the chosen message; a null message does nothing.
     */
    private class ReplyMessageHandler(private val fragment: ChatFragment) : Function1<Message?, Unit> {

        override fun invoke(message: Message?) {
            onReply(message)
        }

        fun onReply(message: Message?) {
            if (message != null) {
                val replyMessageUniqueId = fragment.viewModel.replyMessageUId
                val uniqueID = message.uniqueID
                // Set before handing over, so ClearInputCollector sees the new reply id.
                replyMessageUniqueId.value = uniqueID
                // The reply data gets the chosen message copied into it.
                val data: MessageOperation.Data = MessageOperation.Data.reply().copy(message = message)
                fragment.handleMessageOperation(data)
            }
        }
    }

    /**
     * Syncs whatever chat is current when it runs, which may be null.
     */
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
     * Initializer for the lazy scrollHelper.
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

    /**
     * Initializer for the lazy isFileSharingEnabled.
     */
    private class FileSharingCheck : Function0<Boolean> {

        override fun invoke(): Boolean {
            return LiveChatUtil.isFileSharingEnabled()
        }
    }

    // Orders messages by server time, newest first.
    private class ServerTimeComparator : Comparator<Message?> {
        /**
         * compareValues puts null before any value, and the arguments are swapped, so messages
         * without a server time end up last. Example: times 100, null and 300 sort to 300, 100,
         * null.
         */
        override fun compare(m1: Message?, m2: Message?): Int {
            return compareValues(m2?.serverTime, m1?.serverTime)
        }
    }

    /**
     * Launched after submit to put the list back where scrollHelper saved it.
     */
    private inner class ApplyViewStateAction :
        suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            invokeTyped()
        }

        suspend fun invokeTyped() {
            scrollHelper.applyState(chatViewHolder.messageList)
        }
    }

    /**
     * Clears the input box first, then sends through FeedbackRequest. Its listener reports back on
     * error, completion and success.
     */
    private inner class SendTextAction(private val message: Message) : Function0<Unit> {

        override fun invoke() {
            sendMessage()
        }

        fun sendMessage() {
            setDraftText(chatViewHolder.msgEditText, "")
            val feedbackRequest = FeedbackRequest(
                message.content,
                chat?.visitorid,
                message.id,
                chat?.chid,
                object : ChatActionListener {
                    override fun onError(errorMessage: String?, errorCode: Int, exception: String?) {
                        // An Error status is stored only when the conversation exists; the error
                        // is shown either way.
                        if (chat?.convID != null) {
                            lifecycleScope.launch {
                                ChatRepository.updateStatus(chat?.convID!!, StatusUpdate.fromStatus(StatusType.Error(errorCode, exception)))
                            }
                        }
                        handleChatError(errorMessage, errorCode)
                    }

                    override fun onComplete() {
                        // Ends the chat opening state set in onSendClicked. The start callback
                        // gets the convID, or else the message's acknowledgement key.
                        viewModel.setChatOpeningApiInProgress(false)
                        viewModel.invokeStartChatCallbackAsync(chat?.convID ?: message.acknowledgementKey ?: "")
                    }

                    override fun onSuccess() {
                        lifecycleScope.launch {
                            // Reads the stored chat on IO, then stores a status built from it.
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


    /**
     * Message-list state collector. Hands the current list of messages
     * to the fragment for processing.
     */
    private class MessageListCollector(
        private val fragment: ChatFragment
    ) : suspend (List<Message>?) -> Unit {
        /**
         * A null list is skipped.
         */
        override suspend fun invoke(value: List<Message>?) {
            value?.let { fragment.processMessages(it) }
        }
    }

    private class MessageSyncCollector(
        private val fragment: ChatFragment
    ) : suspend (MessageSyncData?) -> Unit {
        /**
         * Does not read the sync value itself: it reprocesses the current message list, then
         * reloads the chat.
         */
        override suspend fun invoke(value: MessageSyncData?) {
            fragment.chatViewModel.messagesStateFlow.value
                ?.let { fragment.processMessages(it) }
            fragment.refreshChatState()
        }
    }

    private class ResetStateCoroutine : suspend (CoroutineScope) -> Unit {
        /**
         * Launched once for each created view.
         */
        override suspend fun invoke(scope: CoroutineScope) {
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
            // Progress for messages not in the adapter is skipped. The list of type, id and
            // progress is passed as the change payload for that row.
            for (p in value) {
                val adapter: ChatAdapter? = fragment.messageAdapter
                val idx = adapter?.indexOfMessage(p.messageId) ?: -1
                if (idx != -1) {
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
        /**
         * When StringUtils.isNull reports the reply id as cleared, the upload bar is hidden and
         * reset to 0.
         */
        override suspend fun invoke(value: String?) {
            if (StringUtils.isNull(value)) {
                ViewUtil.hideProgress(fragment.chatViewHolder.getUploadProgressView())
                fragment.updateUploadProgress(0f)
            }
        }
    }

    private class RestoreInputCollector(
        private val fragment: ChatFragment
    ) : suspend (Message?) -> Unit {
        /**
         * Every change of the edit message re-enables input and rechecks Attach. The rest runs
         * only when the edit message is cleared.
         */
        override suspend fun invoke(value: Message?) {
            fragment.disableInput(false)
            fragment.updateAttachButton()
            if (StringUtils.isNull(value)) {
                ViewUtil.hideProgress(fragment.chatViewHolder.getUploadProgressView())
                fragment.updateUploadProgress(0f)
                // With no saved text, the box is emptied only for a chat with status 2. With saved
                // text, that text is put back with the cursor at its end.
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
            textPaint.color = Color.BLACK
            textPaint.isUnderlineText = true
        }
    }

    /**
     * Rebinds the clicked row.
     */
    private class ItemClickedAction(private val index: Int, private val fragment: ChatFragment) : () -> Unit {
        fun refreshAction() {
            fragment.refresh(index)
        }

        override fun invoke() {
            refreshAction()
        }
    }

    /**
     * Operator links use the accent colour while the fragment has a context, and black otherwise;
     * they are always underlined.
     */
    private class LinkSpan(private val url: String?, private val fragment: ChatFragment) :
        ClickableSpan() {
        override fun onClick(textView: View) {
            LiveChatUtil.openUrl(url)
        }

        override fun updateDrawState(textPaint: TextPaint) {
            super.updateDrawState(textPaint)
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
            // Checked again here, so the task does nothing for a message without a rating.
            if (message.attachment?.rating == null) {
                return
            }
            // No dialog is shown once the view model reports feedback as expired; the rating is
            // passed as an Int.
            if (!fragment.chatViewModel.isFeedbackExpired()) {
                LiveChatUtil.showFeedbackDialog(fragment.view?.context, fragment.chat, message.attachment.rating.toInt())
            }
        }
    }

    /**
     * Used for info text from showInfo, with the same colours and underline as LinkSpan.
     */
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
            // Runs only for an ended chat (status 4) that is the current chat in FeatureFlags. The
            // status check also rules out a null chat, which the !! below relies on.
            if (FeatureFlags.getCurrentChatId() == fragment.chat?.chid &&
                fragment.chat?.status == 4
            ) {
                Clock.reset()
                // isInitialCall stays true until the view model records the first transcript call
                // as completed, and the page loads in the Reconnection direction.
                fragment.chatViewModel.syncMessagesTranscript(
                        fragment.chat?.convID,
                        fragment.chat?.visitorid,
                        fragment.chat!!.chid,
                        fragment.chat?.rchatid,
                        isEndedChat = fragment.chat?.status == 7,
                        isInitialCall = !fragment.chatViewModel.isInitialTranscriptCallCompleted,
                        loadDirection = MessagePageUseCase.LoadDirection.Reconnection
                    )
            }
        }
    }

    private class LogSendDialogTask(
        private val fragment: ChatFragment,
        private val list: ArrayList<String?>?
    ) : suspend (CoroutineScope) -> Unit {
        /**
         * The send button needs both a visitor id and a chat id; without them it only closes the
         * dialog.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            val dialog = LogDialog(
                fragment.activity,
                DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                    when (which) {
                        DialogInterface.BUTTON_POSITIVE -> {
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
                            dialog.dismiss()
                        }
                    }
                }
            )
            // The logs are set before show, so the dialog opens with them.
            dialog.setLogs(list)
            dialog.show()
        }
    }


    /**
     * Clears this chat's notification state in order: every row under the push notification URI,
     * this chat's notifications while the fragment is attached, then the unread count on the chat
     * object and in the view model, and finally the badge with the count from UnreadCounter.
     */
    private suspend fun markChatRead(chat: SalesIQChat) {

        ZohoLiveChat.getApplicationManager()?.context?.contentResolver?.let {
            it.delete(ChatContract.PushNotifications.CONTENT_URI, null, null)
        }
        context?.let {
            ChatNotifications.clear(chat.chid)
        }
        chat.unreadCount = 0
        val chid = chat.chid
        chatViewModel.updateUnreadCount(chid, 0)
        LiveChatUtil.updateBadgeListener(UnreadCounter.getUnreadCount())
    }

    /**
     * The visitor's own links use the link colour in dark mode and black otherwise, always
     * underlined.
     */
    inner class UrlClickSpan(private val url: String) : ClickableSpan() {

        override fun onClick(view: View) {
            LiveChatUtil.openUrl(url)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            if (StringUtils.isDarkMode(context)) {
                ds.color = ColorUtils.linkColor(context)
            } else {
                ds.color = Color.BLACK
            }
            ds.isUnderlineText = true
        }
    }

    /**
     * Reaches the target in steps and then waits for it to be on screen before calling onDone. Any
     * layout manager other than a LinearLayoutManager throws IllegalStateException.
     */
    private fun scrollToMessage(
            view: RecyclerView,
            position: Int,
            reverse: Boolean,
            onDone: (() -> Unit)?,
            extraScroll: Int?
    ) {
        val layoutManager = view.layoutManager as? LinearLayoutManager
                ?: throw IllegalStateException("Need to be used with a LinearLayoutManager or subclass of it")

        // This is half the configured screen height, and the first nudge halves it again. For
        // example, a 2,000 px height gives about 1,000 here and a nudge of about 500.
        val screenHeight = StringUtils.scaleToInt(FeatureFlags.getScreenHeight() * 0.5)
        var firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        var lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        // If the target is already visible, jump straight to it and wait for it to settle.
        if (firstVisibleItemPosition <= position && position <= lastVisibleItemPosition) {
            view.scrollToPosition(position)
            scrollUntilVisible(view, layoutManager, position, onDone)

        } else {
            // Target is off screen: move half a step towards it, then check the visible range again
            view.scrollBy(0, (if (reverse) -screenHeight else screenHeight) / 2)
            view.post {

                firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                // The nudge brought the target into view: undo the nudge, then jump to it on the
                // next frame.
                if (firstVisibleItemPosition <= position && position <= lastVisibleItemPosition) {
                    view.scrollBy(0, (if (reverse) screenHeight else -screenHeight) / 2)
                    view.post {
                        view.scrollToPosition(position)
                        scrollUntilVisible(view, layoutManager, position, onDone)
                    }
                } else {
                    // Still off screen: jump to the target, back off by screenHeight, then smooth
                    // scroll the same distance forward so the last stretch is animated.
                    // extraScroll, when given, adds one more offset before the back-off.
                    layoutManager.scrollToPosition(position)
                    view.post {
                        if (extraScroll != null) {
                            view.scrollBy(0, if (reverse) -extraScroll else extraScroll)
                            view.post {
                                view.scrollBy(0, if (reverse) screenHeight else -screenHeight)
                                view.post {
                                    view.smoothScrollBy(0, if (reverse) -screenHeight else screenHeight)
                                    scrollUntilVisible(view, layoutManager, position, onDone)
                                }
                            }
                        } else {
                            view.scrollBy(0, if (reverse) screenHeight else -screenHeight)
                            view.post {
                                view.smoothScrollBy(0, if (reverse) -screenHeight else screenHeight)
                                scrollUntilVisible(view, layoutManager, position, onDone)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The listener removes itself the first time the target is visible, so onDone runs at most
     * once per call.
     */
    private fun scrollUntilVisible(view: RecyclerView, layoutManager: LinearLayoutManager, position: Int, onDone: (() -> Unit)?) {
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                if (firstVisibleItemPosition <= position && position <= lastVisibleItemPosition) {
                    recyclerView.removeOnScrollListener(this)
                    onDone?.invoke()
                }
            }
        })
    }

    /**
     * Runs on the IO dispatcher from filePicker. Only the save and the dialog switch to Main, and
     * any throwable is logged and dropped.
     */
    private suspend fun onFileAttachment(result: ActivityResult?) {

        val data = result?.data?.data
        val mimeType = MobilistenUtil.UriHelper.shared.getMimeType(data)
        val fileName = FileUtils.getFileNameFromUri(data)
        var inputStream: InputStream? = null

        try {
            // Only files below the size limit are opened and passed on
            if (StringUtils.sizeOrZero(data?.let { getUriSize(it) }) < 51200000L) {
                inputStream = openUriStream(data)
                withContext(Dispatchers.Main) {
                    saveAttachment(fileName, mimeType, inputStream, StringUtils.orZero(data?.let { getUriSize(it) }))
                }
            } else {
                withContext(Dispatchers.Main) {
                    showUploadConfirmation(false) { dialog, _ ->
                        dialog?.dismiss()
                        onLayoutUpdate()
                    }
                }

            }
        } catch (e: Throwable) {
            LiveChatUtil.log(e)
        }
    }

    /**
     * The size holder carries the time stamp from saveAttachment, which builds the cache file
     * name; filePath receives the written file.
     */
    private fun writeToCache(
            filePath: Ref.ObjectRef<Any?>,
            inputStream: InputStream?,
            fileName: String?,
            size: Ref.LongRef
    ) {


        filePath.element = FileUtils.writeFileToCacheDirectory(inputStream, FileUtils.getFileName(fileName, size.element))

    }

    private fun finishRefreshChat() {
        setLoading(false)
    }

    private fun clearInputFocus() {
        chatViewHolder.inputView.clearFocus()
        hideKeyboard()
    }

    private object GsonProvider : () -> Gson by GsonFactory::getGson

    /**
     * Leaves successful loads to Glide. On failure it clears the image and returns true, which
     * tells Glide the failure has been handled.
     */
    class ImageLoadListener(private val view: ZoomableImageView) : RequestListener<Drawable> {
        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            view.setImageDrawable(null)
            return true
        }
    }


}
