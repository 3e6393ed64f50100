/*
 * Coordinates the visitor's conversations across the server, the local conversation and message
 * stores, and the conversations content provider. startConversation checks the WMS connection and
 * the visitor identifiers. It then sends the open request with the question, visitor details and
 * trigger data, and hands the response to handleConversationOpen, which writes the chat row,
 * relinks messages and notifies call and chat listeners. leaveMessage follows a similar path
 * through syncConversationResponse. State is shared through the preferences source, the cache from
 * SalesIQCache and AddVisitRequestTracker, whose ongoing request id keeps a second open request
 * from starting while one is pending. updateConversation, startConversation and
 * syncConversationResponse run under one conversation mutex, which is not reentrant, so code they
 * call must not lock it again.
 */
package conversation.sync

import android.app.Application
import android.content.ContentValues
import cache.SalesIQCache
import callbacks.CallStateListener
import calls.CallsHelper
import callsession.CallSessionData
import channeltypes.ChannelType
import com.google.gson.JsonParser
import com.zoho.livechat.android.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.calls.data.model.MediaResponse
import com.zoho.livechat.android.modules.common.data.remote.responses.SalesIQResponse
import com.zoho.livechat.android.modules.common.data.remote.responses.asSalesIQResult
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.common.result.toSalesIQResult
import com.zoho.livechat.android.modules.conversations.data.local.ConversationsLocalDataSource
import com.zoho.livechat.android.modules.conversations.data.remote.entities.ConversationResponse
import com.zoho.livechat.android.modules.conversations.domain.entities.LeaveMessageResponse
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.data.remote.responses.MessageResponse
import com.zoho.livechat.android.modules.messages.data.repository.mapper.toMessage
import com.zoho.livechat.android.modules.messages.data.repository.mapper.toMessageEntity
import com.zoho.livechat.android.modules.messages.data.repository.mapper.toMessages
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.triggers.data.TriggersRepository
import com.zoho.livechat.android.provider.ProviderContract
import com.zoho.livechat.android.provider.ProviderHelper
import com.zoho.livechat.android.utils.LiveChatUtil
import common.GsonProvider
import conversationmedia.ConversationMediaType
import coroutinehelpers.CoroutineHelper
import debuginfo.DebugInfo
import departments.DepartmentsRepository
import device.DeviceInfo
import domain.IChatRepository
import errorcodes.ConversationErrorCode
import extensions.asJsonArrayOrNull
import extensions.asJsonObjectOrNull
import extensions.asStringOrNull
import extensions.fromJsonOrNull
import extensions.isNotNullOrBlank
import extensions.isNull
import extensions.isValid
import extensions.orZero
import extensions.toIntOrDefault
import extensions.toIntOrZero
import extensions.toLongOrZero
import formatting.MessageFormatter
import infomessages.InfoMessages
import keys.PreferenceKey
import keyutils.toKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import logging.LoggingRemoteDataSource
import messagesource.MessagesDataSource
import messagesync.MessagesSyncer
import preferences.PreferencesLocalDataSource
import remote.ConversationsRemoteDataSource
import requests.AddVisitRequestTracker
import runtime.ChatScreenState
import runtime.ServerTime
import triggerevents.TriggerEvent
import wmsconnection.WmsConnector
import wmsstate.WmsState
import java.text.DecimalFormat

/**
 * The private constructor forces creation through getInstance, so every caller shares the same
 * lazily built data sources.
 */
class ChatRepository private constructor(private val applicationContext: Application) : IChatRepository {

    /**
     * Each data source is built on first use and then reused for the life of the singleton.
     */
    private val conversationRepository by lazy { ConversationsRemoteDataSource() }
    private val localDataSourceHelper by lazy { LoggingRemoteDataSource() }
    private val chatDb by lazy { DepartmentsRepository.getInstance(applicationContext) }
    private val conversationsLocalDataSource by lazy { ConversationsLocalDataSource() }
    private val preferences by lazy { PreferencesLocalDataSource.getInstance(applicationContext) }
    private val messageRepository by lazy { MessagesDataSource() }
    private val messageSyncer by lazy { MessagesSyncer.getInstance(applicationContext) }
    private val triggersRepository by lazy { TriggersRepository.getInstance(applicationContext) }

    /**
     * Resolved through SalesIQCache.getInstance() on every access rather than stored, so it
     * reflects whatever instance that call returns at the time.
     */
    private val salesIQPreferences get() = SalesIQCache.getInstance()

    /**
     * Also resolved on each access; used for all JSON conversion of chat media, extras, responded
     * messages and message entities here.
     */
    private val gson get() = GsonProvider.gson


    /**
     * This method is used to get the latest time of a conversation.
     * @param chid The chat id of the conversation.
     * @return The latest time of the conversation.
     */
    override fun getLatestConversationTime(chid: String): SalesIQResult<Long> {
        return conversationsLocalDataSource.getLatestConversationTime(chid)
    }

    /**
     * This method is used to update the latest time of a conversation.
     * @param chid The chat id of the conversation.
     * @param time The latest time of the conversation.
     */
    override fun updateLatestConversationTime(
        chid: String,
        time: Long
    ): SalesIQResult<Unit> {
        return conversationsLocalDataSource.updateLatestConversationTime(chid, time)
    }

    /**
     * A stored null falls back to defaultValue; any exception from the cache is logged and turned
     * into a failed result instead of being thrown.
     */
    override fun getBooleanPreference(preferenceKey: PreferenceKey, defaultValue: Boolean): SalesIQResult<Boolean> =
        runCatching {
            salesIQPreferences.getBoolean(preferenceKey.toKey()) ?: defaultValue
        }.onFailure {
            LiveChatUtil.log(it)
        }.toSalesIQResult()

    /**
     * Exceptions from the write are logged and returned as a failed result.
     */
    override fun setBooleanPreference(preferenceKey: PreferenceKey, value: Boolean): SalesIQResult<Unit> =
        runCatching {
            salesIQPreferences.putBoolean(preferenceKey.toKey(), value)
        }.onFailure {
            LiveChatUtil.log(it)
        }.toSalesIQResult()

    /**
     * This method is used to update a conversation with the given parameters.
     * @param chid The chat id of the conversation.
     * @param status The status of the conversation.
     * @param extras The extras of the conversation.
     * @return The result of the conversation update.
     */
    override suspend fun updateConversation(
        chid: String,
        status: Int?,
        agentId: Long?,
        leaveTime: Long?,
        extras: SalesIQChat.Extras?
    ): SalesIQResult<Unit> = CoroutineHelper.Locks.conversationMutex.withLock {
        // Held under the conversation mutex so this write cannot interleave with the chat row
        // updates made while a conversation is being opened or synced.
        conversationsLocalDataSource.updateConversation(
            chid,
            status = status,
            agentId = agentId,
            leaveTime = leaveTime,
            extras = extras
        )
    }

    /**
     * Stores content as the draft for chid; a null content is passed to the local source
     * unchanged.
     */
    override suspend fun saveDraft(
        chid: String,
        content: String?
    ) = conversationsLocalDataSource.saveDraft(chid, content)

    /**
     * Delegates to startConversation with chatTag, departmentId and pageTitle reordered to match
     * its signature, and maps the returned chat id to Unit, so callers see only success or
     * failure.
     */
    override suspend fun openConversation(
        acknowledgementKey: String,
        questionText: String?,
        customData: String?,
        mediaType: ConversationMediaType,
        isCallExist: Boolean,
        isProactive: Boolean,
        pageTitle: String?,
        departmentId: String?,
        chatTag: String?,
        message: Message?,
        callStateListener: CallStateListener?
    ): SalesIQResult<Unit> = startConversation(
        acknowledgementKey,
        questionText,
        customData,
        mediaType,
        isCallExist,
        isProactive,
        chatTag,
        departmentId,
        pageTitle,
        message,
        callStateListener
    ).map { }


    /**
     * Returns whether rows were deleted while pruning stored conversations: with an empty list it
     * removes every row whose status is not 1, 5, 6 or 7; otherwise it removes rows in status 2, 3
     * or 4 whose CHATID and VISITORID pair is absent from the list.
     */
    override suspend fun hasUnreadChats(emptyChatViewDataList: List<Pair<String?, String?>>): SalesIQResult<Boolean> {
        var deleted = false
        if (emptyChatViewDataList.isEmpty()) {
            // Example: this array becomes the selection (STATUS != ? AND STATUS != ? AND STATUS !=
            // ? AND STATUS != ?) with arguments 1, 6, 5, 7; because no ids are given,
            // deleteConversations also removes the messages of each matching row.
            val statusArr = arrayOf(1, 6, 5, 7)
            deleted = deleteConversations(statusArr = statusArr) > 0
            return SalesIQResult.success(deleted)
        }

        val queryChats = "SELECT CHATID, VISITORID FROM SIQ_CONVERSATIONS WHERE (STATUS = '2' OR STATUS = '4' OR STATUS = '3')"
        val removeChatIds = ArrayList<Pair<String?, String?>>()
        queryConversationPairs(queryChats, removeChatIds)
        // Pairs compare on both parts, so a row is kept only when the list holds the same chat id
        // and visitor id together; a listed pair (A, V1) does not protect a row (A, V2).
        removeChatIds.removeAll { it in emptyChatViewDataList }

        // Each leftover pair is deleted by its chat id and visitor id, giving the selection
        // (CHATID =? OR VISITORID =? ) with those two arguments and no status terms, and its
        // messages are deleted too; deleted is reassigned on every pass.
        for (element in removeChatIds) {
            deleted = deleteConversations(element.first, element.second) > 0
        }
        return SalesIQResult.success(deleted)
    }

    /**
     * Only the waiting message type exists. A stored message containing '%' has its placeholders
     * filled for chid, and a null or empty stored message falls back to the default waiting string
     * resource.
     */
    override fun getInfoMessage(chid: String, messageType: InfoMessages.Type): SalesIQResult<String> {
        return when (messageType) {
            InfoMessages.Type.WaitingMessage -> {
                val waitingMessage = preferences.waitingMessage
                val msg = waitingMessage.takeIf { !it.isNullOrEmpty() }?.let {
                    if (it.contains("%")) MessageFormatter.replacePlaceholders(chid, it) else it
                } ?: applicationContext.getString(R.string.default_waiting_message)
                SalesIQResult.success(msg)
            }
        }
    }

    /**
     * Sends the leave-message request for the visitor's question, syncs any returned conversation
     * into the local stores and reports the resulting chat id.
     */
    override suspend fun leaveMessage(
        chatId: String?,
        acknowledgementKey: String?,
        customData: String?,
        pageTitle: String?,
        departmentId: String?,
        mediaType: ConversationMediaType
    ): SalesIQResult<LeaveMessageResponse> {
        val screenName = preferences.screenName
        val visitorWmsId = preferences.visitorWmsId
        // A reopened question takes precedence over the original question
        val questionEntity = messageRepository.getMessagesFlow(acknowledgementKey, chatId, Message.Type.ReopenQuestion).data?.first()?.firstOrNull()
            ?: messageRepository.getMessagesFlow(acknowledgementKey, chatId, Message.Type.Question).data?.first()?.firstOrNull()
        val messageId = questionEntity?.messageId
        // All three values are required. The add-visit tracker is cleared before returning so a
        // later open or leave request is not blocked; a null screenName with an empty messageId
        // yields a message ending in 'screenName, messageId.'
        if (screenName == null || visitorWmsId == null || messageId.isNullOrEmpty()) {
            AddVisitRequestTracker.clearOnGoingAddVisitRequestId()
            val errorMsg = "The following variable(s) must not be null for /leavemessage: " +
                listOf(screenName to "screenName", visitorWmsId to "visitorWmsId", messageId to "messageId").joinPairNames()
            return SalesIQResult.failure(Throwable(errorMsg))
        }
        // An empty custom info map is sent as null.
        val customInfo = salesIQPreferences.customInfo.let { if (it.isEmpty()) null else it }
        // The subscription flag is sent only when the key was stored at all; an unset key sends
        // null rather than false.
        val isCampaignSuggestionsSubscribed = if (preferences.contains("is_campaign_suggestions_subscribed").data == true) {
            preferences.getBoolean("is_campaign_suggestions_subscribed", false).data
        } else {
            null
        }
        val response = conversationRepository.leaveMessage(
            screenName,
            messageId,
            visitorWmsId,
            preferences.visitorName,
            preferences.visitorEmail,
            preferences.visitorPhone,
            preferences.visitorUniqueId,
            preferences.clientUniqueId,
            preferences.visitorTimezone,
            departmentId,
            customInfo,
            pageTitle,
            customData,
            acknowledgementKey,
            mediaType,
            isCampaignSuggestionsSubscribed
        )
        // Starts as the caller's chatId and is replaced by the server's chat id whenever the
        // response carries a conversation, even if that id is null.
        var leaveMessageChatId = chatId
        if (response.isSuccess) {
            response.data?.let { conversation ->
                syncConversationResponse(conversation)
                leaveMessageChatId = conversation.chatId
            }
            // The tracker is cleared on both outcomes so the pending add-visit marker does not
            // outlive this request.
            AddVisitRequestTracker.clearOnGoingAddVisitRequestId()
        } else {
            if (response.error == null) {
                SalesIQResponse.Error(
                    errorResponse = SalesIQResponse.Error.ErrorResponse(
                        SalesIQResponse.Error.ErrorResponse.Error(-1, "Error is null")
                    )
                )
            }
            AddVisitRequestTracker.clearOnGoingAddVisitRequestId()
        }
        val leaveMessageResponse = LeaveMessageResponse(leaveMessageChatId, isSuccess = response.isSuccess)
        // A failure carries the server's message and code when an error is present, otherwise a
        // generic failure.
        return if (response.isSuccess) {
            SalesIQResult.success(leaveMessageResponse)
        } else {
            response.error?.let {
                SalesIQResult.error(SalesIQResult.Error(it.message, it.code))
            } ?: SalesIQResult.failure(Throwable("Leave message failed and cause is null"))
        }
    }

    /**
     * Clears the ids of the conversations that were already joined.
     */
    override fun clearAllChatsFlags(): SalesIQResult<Unit> {
        // joinConversation refuses activity ids found in this set, so clearing it lets each
        // conversation be joined again.
        salesIQPreferences.joinedConversationIds.clear()
        return SalesIQResult.success(Unit)
    }

    /**
     * Returns the first stored Question message for the acknowledgement key, and for the chat id
     * when given, converted to a domain Message; it is null when the source has none or returns no
     * flow.
     */
    suspend fun getQuestion(acknowledgementKey: String?, chatId: String? = null): Message? =
        messageRepository.getMessagesFlow(acknowledgementKey, chatId, Message.Type.Question).map { messagesFlow ->
            messagesFlow.first().firstOrNull()?.toMessage(applicationContext, gson)
        }.data


    /**
     * Called from leaveMessage after a successful response; it runs under the conversation mutex,
     * so nothing it calls may take that mutex again.
     */
    private suspend fun syncConversationResponse(conversation: ConversationResponse) {
        CoroutineHelper.Locks.conversationMutex.withLock {
            // Drops the stored ongoing-context keys if they belong to this conversation's
            // acknowledgement key.
            clearOngoingContext(conversation.acknowledgementKey)
            // A call response creates the local chat row here from the response data; other types
            // must already exist locally and are looked up by acknowledgement key.
            val chat: SalesIQChat? = if (conversation.type == ConversationResponse.Type.Call) {
                SalesIQChat(conversation.acknowledgementKey, conversation.chatId, conversation.id, conversation.lastModifiedTime.orZero(), 1, SalesIQChat.ChatType.Call).apply {
                    deptid = conversation.department?.id
                    departmentName = conversation.department?.name
                    media = gson.fromJsonOrNull(gson.toJson(conversation.mediaData), SalesIQChat.Media::class.java)
                    chatLastInitiatedTime = conversation.startTime?.toLongOrNull()
                    question = conversation.question
                    lastmsgtime = conversation.lastModifiedTime.orZero()
                    // Attributes cached under the acknowledgement key become the chat's extras,
                    // including any secret fields.
                    extras = (salesIQPreferences.conversationAttributes[conversation.acknowledgementKey])?.let {
                        SalesIQChat.Extras(SalesIQChat.Extras.Attributes(it.name, it.additionalInfo, it.encodedDisplayPicture, it.customSecretFields))
                    }
                }.also {
                    ProviderHelper.syncConversation(it)
                }
            } else {
                LiveChatUtil.getChatFromConvID(conversation.acknowledgementKey)
            }
            // Without a local chat nothing is written: no info message, no id update and no row
            // change.
            if (chat == null) {
                return@withLock
            }
            // The info message is timestamped at the current server time plus 700, and that value
            // is used for its time string and both time fields.
            val messageTime = ServerTime.getCurrentTime() + 700

            // An info message with action MISSED_CHAT is saved only when the response has a chat
            // id.
            conversation.chatId?.let { chatId ->
                messageRepository.saveMessage(
                    MessageEntity(
                        conversation.acknowledgementKey,
                        conversation.id,
                        chatId,
                        null,
                        null,
                        Message.Type.InfoMessage.stringValue,
                        Message.Status.Sent.ordinal,
                        messageTime.toString(),
                        "",
                        gson.toJson(
                            MessageResponse.Message(null, action = "MISSED_CHAT")
                        ),
                        attachment = null,
                        meta = null,
                        isBot = false,
                        isUserBlocked = false,
                        time = MessageEntity.Time(messageTime, messageTime, -1L)
                    ),
                    true
                )
            }

            // Messages stored under the acknowledgement key are relinked to the server's visitor
            // id, chat id and WMS chat id, so later lookups by chat id find them.
            messageRepository.updateMessagesChatIds(
                null,
                conversation.acknowledgementKey,
                conversation.id,
                conversation.chatId,
                conversation.wmsChatId
            )

            // The row is marked status 3 and given the server ids and times. Missed, start and end
            // times are written only when present, and a missing last-modified time falls back to
            // the current server time.
            val contentValues = ContentValues()
            contentValues.put("CHATID", conversation.chatId)
            contentValues.put("RCHATID", conversation.wmsChatId)
            contentValues.put("LMTIME", conversation.lastModifiedTime ?: ServerTime.getCurrentTime())
            conversation.missedTime?.let {
                contentValues.put("MISSED_TIME", it)
            }
            conversation.startTime?.let {
                contentValues.put("LAST_INITIATED_TIME", it)
            }
            contentValues.put("STATUS", 3)
            contentValues.put("VISITORID", conversation.id)
            contentValues.put("CHATID", conversation.chatId)
            contentValues.put("VISITID", conversation.referenceId)
            conversation.endTime?.let {
                contentValues.put("END_TIME", it)
            }
            // The row is matched by its current CHATID, the local chat's chid, not by the
            // acknowledgement key.
            applicationContext.contentResolver?.update(ProviderContract.Conversations.CONTENT_URI, contentValues, "CHATID=?", arrayOf(chat.chid))
            // The visitor's question messages are marked Sent once the server has returned the
            // conversation.
            messageRepository.updateStatusByVisitorId(
                conversation.id,
                Message.Type.Question,
                Message.Status.Sent
            )
        }
    }

    /**
     * Debug logs need a valid screen name; without one the info is dropped.
     */
    private suspend fun sendDebugLog(debugInfo: DebugInfo) {
        if (preferences.screenName.isValid()) {
            localDataSourceHelper.sendLog(preferences.screenName!!, debugInfo)
        }
    }

    /**
     * Applies an open-conversation response: sets up or queues a call, writes the chat row,
     * relinks messages and fires chat listeners. It runs inside startConversation's lock, so it
     * must not call updateConversation or startConversation, which would wait on the same mutex.
     */
    private suspend fun handleConversationOpen(conversation: ConversationResponse?, chid: String, isCallExist: Boolean, pendingMessage: Message?, messageRequest: CallStateListener?) {
        // A null response ends here; startConversation reports that case separately as a missing
        // response.
        if (conversation == null) {
            return
        }
        clearOngoingContext(conversation.acknowledgementKey)
        // Secret fields are cleared from the cached attributes once the server has the
        // conversation, so the extras built below from the cache carry none.
        salesIQPreferences.conversationAttributes[chid]?.let {
            salesIQPreferences.conversationAttributes[chid] = it.copy(customSecretFields = null)
        }
        if (conversation.type == ConversationResponse.Type.Call) {
            val mediaData = conversation.mediaData
            // A call counts as queued when the response names a queue type or its media operation
            // is Queue; an unqueued call is ready only when media data exists.
            if (conversation.queueType == null && mediaData?.operation != MediaResponse.Operation.Queue) {
                if (mediaData != null) {
                    // The call conversation is joined, when it has a chat id, before the session
                    // details are handed to the listener.
                    conversation.chatId?.let { joinConversation(it, conversation.id) }
                    // An absent app name is sent as an empty string; the label is read from the
                    // application's label resource.
                    val appName = preferences.channel?.callConfigurations?.appName ?: ""
                    val appLabel = applicationContext.applicationInfo?.let { applicationContext.getString(it.labelRes) }
                    messageRequest?.onCallReady(
                        CallSessionData(
                            appName,
                            appLabel,
                            applicationContext.packageName,
                            mediaData.rtcpCredential?.clientOtp,
                            mediaData.rtcpCredential?.conferenceKey,
                            mediaData.rtcpCredential?.userId,
                            mediaData.conversationId,
                            mediaData.mediaId,
                            "",
                            mediaData.recordingType,
                            deviceId = DeviceInfo.getDeviceId()!!
                        )
                    )
                } else {
                    // An unqueued call without media data is reported to the listener as failed.
                    messageRequest?.onCallFailed(applicationContext.getString(R.string.generic_error_message))
                }
            } else {
                CallsHelper.onCallQueued(conversation.id, mediaData?.mediaId)
                // The position is formatted with two digits, so a position of 3 is shown as 03.
                // The last argument is true only when the stored CallsQueuePosition flag is true.
                messageRequest?.onQueuePositionChanged(
                    R.string.call_queue_position,
                    DecimalFormat("00").format(conversation.currentPosition.toIntOrDefault(1)),
                    preferences.getNullableBoolean(PreferenceKey.CallsQueuePosition.toKey()).data == true
                )
            }
        }

        // A call response builds and syncs the chat row from the response; other types must
        // already exist and are looked up by the acknowledgement key.
        val chat = if (conversation.type == ConversationResponse.Type.Call) {
            val attributes = salesIQPreferences.conversationAttributes[chid]
            val callChatObject = SalesIQChat(chid, conversation.chatId, conversation.id, conversation.lastModifiedTime.orZero(), 1, SalesIQChat.ChatType.Call).apply {
                deptid = conversation.department?.id
                departmentName = conversation.department?.name
                media = gson.fromJsonOrNull(gson.toJson(conversation.mediaData), SalesIQChat.Media::class.java)
                chatLastInitiatedTime = conversation.startTime?.toLongOrNull()
                question = conversation.question
                lastmsgtime = conversation.lastModifiedTime.orZero()
                extras = attributes?.let {
                    SalesIQChat.Extras(SalesIQChat.Extras.Attributes(it.name, it.additionalInfo, it.encodedDisplayPicture, it.customSecretFields))
                }
            }
            ProviderHelper.syncConversation(callChatObject)
            // A pending message is stored locally only when the visitor WMS id is known, since the
            // entity is built with it.
            if (pendingMessage != null && preferences.visitorWmsId != null) {
                pendingMessage.toMessageEntity(gson, preferences.visitorWmsId!!).let {
                    messageRepository.addMessage(it)
                }
            }
            callChatObject
        } else {
            LiveChatUtil.getChatFromConvID(chid)
        }

        // When the chat status state is 3, departments are resynced for whichever of chat and
        // calls are enabled.
        if (conversation.chatStatus?.state == 3) {
            val channelTypes = mutableListOf<ChannelType>()
            if (LiveChatUtil.isChatEnabled()) {
                channelTypes.add(ChannelType.Chat)
            }
            if (CallsHelper.isCallsEnabled()) {
                channelTypes.add(ChannelType.Call)
            }
            chatDb.syncDepartments(channelTypes)
        }
        // A triggered chat drops its trigger messages. Pending messages are resent on the IO
        // scope, so this method does not wait for them.
        if (chat != null && chat.isTriggeredChat && chat.chid != null) {
            messageRepository.clearTriggerMessages(chat.convID)
            if (conversation.chatId != null) {
                CoroutineHelper.ioScope.launch {
                    resendPendingMessages(chid, chat)
                }
            }
        }
        // These updates run before the null check below, so messages change even when no local
        // chat exists.
        messageRepository.updateMessagesChatIds(null, chid, conversation.id, conversation.chatId, conversation.wmsChatId)
        messageRepository.updateStatusByVisitorId(conversation.id, Message.Type.Question, Message.Status.Sent)

        val contentValues = ContentValues()
        // Without a local chat no row is written and no listener fires.
        if (chat == null) {
            return
        }
        conversation.department?.id?.let {
            contentValues.put("DEPTID", it)
        }
        conversation.referenceId?.let {
            contentValues.put("VISITID", it)
        }
        conversation.startTime?.let {
            contentValues.put("LAST_INITIATED_TIME", it)
        }
        conversation.endTime?.let {
            contentValues.put("END_TIME", it)
        }
        conversation.missedTime?.let {
            contentValues.put("MISSED_TIME", it)
        }
        contentValues.put("LMTIME", conversation.lastModifiedTime ?: ServerTime.getCurrentTime())
        val conversationChatId = conversation.chatId
        // Only newer conversation data may overwrite the stored chat details
        if (conversationChatId != null && conversation.startTime.toLongOrZero() > conversationsLocalDataSource.getLatestConversationTime(conversationChatId).data.orZero()) {
            // Example: a start time of 1500 against a stored latest time of 1200 replaces the ids
            // and status; an equal or older start time leaves them untouched.
            contentValues.put("CHATID", conversation.chatId)
            contentValues.put("RCHATID", conversation.wmsChatId)
            contentValues.put("RCHATID", conversation.wmsChatId)
            contentValues.put("VISITORID", conversation.id)
            // State 3 resets attender, unread count, timers and queue fields and refreshes the
            // department store in the background; any other state sets status 5 when a call
            // exists, else 1.
            if (conversation.chatStatus?.state == 3) {
                CoroutineHelper.ioScope.launch {
                    chatDb.refresh()
                }
                contentValues.put("STATUS", 3)
                contentValues.put("ATTENDER_ID", "")
                contentValues.put("ATTENDER", "")
                contentValues.put("ATTENDER_IMGKEY", "")
                contentValues.put("ATTENDER_EMAIL", "")
                contentValues.put("UNREAD_COUNT", 0)
                contentValues.put("TIMER_START_TIME", 0)
                contentValues.put("TIMER_END_TIME", 0)
                contentValues.put("QUEUEPOSITION", -1)
                contentValues.put("QUEUE_END_TIME", -1)
                contentValues.put("QUEUE_START_TIME", -1)
                contentValues.put("SHOW_QUEUE", 0)
            } else {
                contentValues.put("STATUS", if (isCallExist) 5 else 1)
            }
        } else {
            // Older data keeps the stored ids and status; only the times, department, visit id,
            // waiting timer and extras are still written.
            LiveChatUtil.log("NewConversationFallback")
        }
        // Waiting time comes from the call configuration for calls and from the chat settings
        // otherwise.
        val waitingTime = if (conversation.type == ConversationResponse.Type.Call) {
            preferences.channel?.callConfigurations?.sdkWaitingTime.toIntOrZero()
        } else {
            LiveChatUtil.getChatWaitingTime().toIntOrZero()
        }
        // The waiting timer starts only for an unqueued conversation with a positive waiting time.
        if (conversation.queueType.isNull() && waitingTime > 0) {
            contentValues.put("WAITING_TIMER_START_TIME", ServerTime.getCurrentTime())
        }
        // Secret fields are not persisted with the chat extras
        contentValues.put("EXTRAS", gson.toJson(chat.extras?.also { it.attributes?.customSecretFields = null }))
        // This update matches the row by CONVID, the acknowledgement key, unlike
        // syncConversationResponse, which matches by CHATID.
        applicationContext.contentResolver?.update(ProviderContract.Conversations.CONTENT_URI, contentValues, "CONVID=?", arrayOf(chid))
        // An open chat screen showing this chat is refreshed with the new chat id.
        if (ChatScreenState.isChatOpened() && ChatScreenState.getOpenedChatId() == chat.chid) {
            ChatScreenState.refreshChat(true, conversation.chatId)
        }
        val queueType = conversation.queueType
        // Queue details are stored when the queue type is set and either the module is chat_queue
        // or the queue type is chat or call, all compared ignoring case, or when the media
        // operation is Queue.
        if ((queueType != null && (conversation.module.equals("chat_queue", true) || queueType.equals("chat", true) || queueType.equals("call", true)))
            || conversation.mediaData?.operation == MediaResponse.Operation.Queue
        ) {
            conversation.chatId?.let {
                conversationsLocalDataSource.updateChatQueueDetails(it, conversation.currentPosition, conversation.averageResponseTime)
            }
        }
        // For a status other than 2, message ids are relinked again and the in-memory chid is set
        // to the server chat id before listeners see the chat.
        if (chat.status != 2) {
            messageRepository.updateMessagesChatIds(null, chid, conversation.id, conversation.chatId, conversation.wmsChatId)
            chat.chid = conversation.chatId
            messageRepository.updateStatusByVisitorId(conversation.id, Message.Type.Question, Message.Status.Sent)
        }

        // With multiple chats disabled, an existing trigger chat is deleted once this conversation
        // opens.
        if (LiveChatUtil.isMultipleChatsDisabled() && LiveChatUtil.isTriggerChatAvailable()) {
            LiveChatUtil.deleteTriggerChat()
        }
        if (chat.type == SalesIQChat.ChatType.Call && chat.queuePosition > 0) {
            LiveChatUtil.triggerChatListener("QUEUE_POSITION", chat)
        }
        // The last message is read by the server chat id; with no chat id or no stored message,
        // the current value is kept.
        chat.lastMessage = conversation.chatId?.let {
            messageRepository.getLastMessage(it).data?.toMessage(applicationContext, gson)
        } ?: chat.lastMessage
        LiveChatUtil.triggerChatListener("CHAT_OPEN", chat)
    }

    /**
     * Opens a conversation on the server under the conversation mutex and returns the server chat
     * id. The request is sent only when no add-visit request is pending, the local chat has no
     * visitor id yet, and the identifiers and some question text are available. Otherwise it
     * resends pending messages for an existing conversation or marks the question failed.
     */
    private suspend fun startConversation(
        acknowledgementKey: String,
        questionText: String?,
        customData: String?,
        mediaType: ConversationMediaType,
        isCallExist: Boolean,
        isProactive: Boolean,
        chatTag: String?,
        departmentId: String?,
        pageTitle: String?,
        message: Message?,
        callStateListener: CallStateListener?
    ): SalesIQResult<String> = CoroutineHelper.Locks.conversationMutex.withLock {
        // Without a live WMS connection, or when connecting fails, the question is marked failed,
        // the call listener is told and nothing is sent.
        if (!WmsState.isConnected() && !WmsConnector.connect()) {
            LiveChatUtil.log("WmsConnection, onConversationStart, Wms connection failed")
            messageRepository.updateStatusByAcknowledgementKey(acknowledgementKey, Message.Type.Question, Message.Status.Failure)
            callStateListener?.onCallFailed(applicationContext.getString(R.string.generic_error_message), "Wms connection failed")
            return@withLock SalesIQResult.failure(Throwable("WMS connection failed"))
        }
        val screenName = preferences.screenName
        val visitorWmsId = preferences.visitorWmsId
        val appId = preferences.appId
        // The passed message takes precedence over the stored question.
        val question = message ?: getQuestion(acknowledgementKey)
        val chat = LiveChatUtil.getChatWithAnyId(acknowledgementKey)
        LiveChatUtil.log("DuplicateChatsTest ${AddVisitRequestTracker.getOnGoingAddVisitRequestId()} ${chat?.visitorid}")
        // The visitor id check stops a second open request for a chat the server already created,
        // and the tracker check stops a parallel one.
        if (AddVisitRequestTracker.getOnGoingAddVisitRequestId() == null && chat?.visitorid == null && screenName != null && visitorWmsId != null && appId != null
            && (question?.content != null || questionText != null)
        ) {
            // The acknowledgement key marks the request as ongoing until it is cleared after the
            // response.
            AddVisitRequestTracker.setOnGoingAddVisitRequestId(acknowledgementKey)
            // Content falls back from the question's content to questionText, then to an empty
            // string; a missing question id becomes the current server time as a string.
            val content = question?.content ?: (questionText ?: "")
            val questionId = question?.id ?: ServerTime.getCurrentTime().toString()
            // Logging defaults to enabled when the preference cannot be read.
            val isLoggerEnabled = preferences.getBoolean(PreferenceKey.IsLoggerEnabled.toKey(), true).data ?: true
            val sessionId = preferences.sessionId
            val visitorUniqueId = preferences.visitorUniqueId
            val clientUniqueId = preferences.clientUniqueId
            val visitorName = preferences.visitorName
            val visitorEmail = preferences.visitorEmail
            val visitorPhone = preferences.visitorPhone
            // An explicit department is used only for chat with a non-empty id; calls, and chats
            // without one, use the default department.
            val department = if (mediaType == ConversationMediaType.Chat && !departmentId.isNullOrEmpty()) departmentId else salesIQPreferences.defaultDepartment
            // The chat tag is sent only for a chat started while a call exists.
            val chatTagParameter = if (mediaType == ConversationMediaType.Chat && isCallExist) chatTag else null
            val visitorLanguage = preferences.visitorLanguage
            val visitorTimezone = preferences.visitorTimezone
            val customInfo = salesIQPreferences.customInfo.takeIf { !it.isEmpty() }
            val visitorInfo = salesIQPreferences.visitorInfo
            val respondedMessage = question?.respondedMessage?.let { gson.toJsonTree(it) }
            // Chat uses the chat request time; every other media type uses the call request time.
            val requestTime = if (mediaType == ConversationMediaType.Chat) salesIQPreferences.chatRequestTime else salesIQPreferences.callRequestTime
            val isCampaignSuggestionsSubscribed = preferences.getBoolean("is_campaign_suggestions_subscribed", false).data
            val triggerData = chat?.triggerData
            val triggerId = triggerData?.triggerId
            // Stored trigger JSON is sent as it is; the trigger message JSON is reshaped below
            // only when that is absent.
            val triggerJson = triggerData?.triggerJson?.let { JsonParser.parseString(it) }
                ?: triggerData?.triggerMessageJson?.let { json ->
                    // Converts the older trigger message format to the one expected by the server
                    JsonParser.parseString(json).asJsonObjectOrNull()?.apply {
                        // msg_list is renamed to msglist only when msglist is not already present.
                        if (!has("msglist")) {
                            get("msg_list")?.asJsonArrayOrNull()?.let { messageList ->
                                add("msglist", messageList)
                                remove("msg_list")
                            }
                        }
                        get("attender")?.asJsonObjectOrNull()?.entrySet()?.forEach { entry ->
                            add(entry.key, entry.value)
                        }
                        // The attender object's fields have been copied to the top level; the
                        // trigger time is added as a long when present.
                        triggerData.time?.let {
                            addProperty("time", it.toLong())
                        }
                        // A bot trigger gets the attender as botid when it is a non-blank string,
                        // the BOT_MESSAGE mode and module, and the lsid. Other triggers move value
                        // into message and triggername and rename sender_name to sendername.
                        if (has("isBot")) {
                            get("attender").asStringOrNull().takeIf { it.isNotNullOrBlank() }?.let {
                                addProperty("botid", it)
                            }
                            addProperty("mode", "BOT_MESSAGE")
                            addProperty("module", "BOT_MESSAGE")
                            addProperty("lsid", preferences.lsid)
                        } else {
                            if (!has("message") && has("value")) {
                                get("value")?.asStringOrNull()?.let { value ->
                                    addProperty("message", value)
                                    addProperty("triggername", value)
                                    remove("value")
                                }
                            }
                            get("sender_name")?.asStringOrNull()?.let { senderName ->
                                addProperty("sendername", senderName)
                                remove("sender_name")
                            }
                        }
                    }
                }
            // The chat's own cached attributes are preferred; the pending attributes are used when
            // the chat has no conversation id or nothing is cached for it.
            val attributes = chat?.convID?.let { salesIQPreferences.conversationAttributes[it] }
                ?: salesIQPreferences.pendingConversationAttributes
            // Secret fields are converted to a JSON object by serializing and reparsing them; a
            // value that does not parse to an object is sent as null.
            val customSecretFields = attributes?.customSecretFields?.let {
                JsonParser.parseString(gson.toJson(it)).asJsonObjectOrNull()
            }
            val response = conversationRepository.openConversation(
                screenName,
                appId,
                visitorWmsId,
                content,
                acknowledgementKey,
                questionId,
                customData,
                mediaType,
                isLoggerEnabled,
                isCallExist,
                isProactive,
                sessionId,
                visitorUniqueId,
                clientUniqueId,
                visitorName,
                visitorEmail,
                visitorPhone,
                department,
                chatTagParameter,
                visitorLanguage,
                visitorTimezone,
                pageTitle,
                customInfo,
                respondedMessage,
                requestTime,
                visitorInfo,
                isCampaignSuggestionsSubscribed,
                triggerId,
                triggerJson,
                customSecretFields
            )
            if (response.isSuccess) {
                val data = response.data
                val event = chat?.triggerData?.event
                if (event != null) {
                    // The event's latest trigger is cleared when it is the one this chat came
                    // from, except for AccessedAnyPageOnApp and LandedOnApp, whose triggers are
                    // kept.
                    val latestTriggerId = triggersRepository.getLatestTrigger(event).data?.second
                    if (latestTriggerId != null && chat?.triggerData?.triggerId == latestTriggerId
                        && event != TriggerEvent.AccessedAnyPageOnApp && event != TriggerEvent.LandedOnApp
                    ) {
                        triggersRepository.clearTrigger(event)
                    }
                }
                var debugInfo: DebugInfo? = null
                // A failure while applying the response is caught, logged and sent as a debug log,
                // so the server's success is still returned.
                runCatching {
                    // A null response or one without an id is reported as debug info after
                    // handling; handleConversationOpen still runs and returns at once on a null
                    // response.
                    debugInfo = if (data == null) {
                        DebugInfo.MissingResponse("The response of open conversation is null screen name: $screenName acknowledgement key: $acknowledgementKey")
                    } else if (data.id != null) {
                        null
                    } else {
                        DebugInfo.MissingChatId("The chat Id from response of open conversation is null screen name: $screenName acknowledgement key: $acknowledgementKey")
                    }
                    handleConversationOpen(data, acknowledgementKey, isCallExist, message, callStateListener)
                }.exceptionOrNull()?.let { exception ->
                    LiveChatUtil.log(exception)
                    sendDebugLog(DebugInfo.OpenConversationException(exception.message, exception.stackTraceToString()))
                }
                debugInfo?.let { sendDebugLog(it) }
            } else {
                // A missing error is replaced by a generic one with code -1.
                val error = response.error ?: SalesIQResponse.Error(
                    errorResponse = SalesIQResponse.Error.ErrorResponse(
                        SalesIQResponse.Error.ErrorResponse.Error(-1, "Error is null")
                    )
                )
                // Only audio conversations notify the call listener of the failure.
                if (mediaType == ConversationMediaType.Audio) {
                    callStateListener?.onCallFailed(error.message ?: "", error.message ?: "")
                }
                messageRepository.updateStatusByAcknowledgementKey(acknowledgementKey, Message.Type.Question, Message.Status.Failure)
            }
            // The response is mapped to its chat id; a null body yields a null chat id.
            val result = response.copy(data = response.data?.chatId).asSalesIQResult()
            // The tracker is cleared on both outcomes so the next request can proceed.
            AddVisitRequestTracker.clearOnGoingAddVisitRequestId()
            return@withLock result
        }

        // The message names the ongoing request and visitor id when those blocked the request,
        // otherwise the missing values; a null question, for example, lists question,
        // questionMessage and questionId together.
        val errorMessage = if (AddVisitRequestTracker.getOnGoingAddVisitRequestId() != null && chat?.visitorid != null) {
            "onGoingAddVisitRequestId: " + AddVisitRequestTracker.getOnGoingAddVisitRequestId() + " " + chat.visitorid
        } else {
            "The following variable(s) must not be null for open conversation Id $acknowledgementKey: " + listOf(
                screenName to "screenName",
                visitorWmsId to "visitorWmsId",
                question to "question",
                appId to "appId",
                question?.content to "questionMessage",
                question?.id to "questionId"
            ).joinPairNames()
        }
        // The tracker is cleared on this path as well, whatever blocked the request.
        AddVisitRequestTracker.clearOnGoingAddVisitRequestId()
        // A chat that already has a visitor id is treated as created: its pending messages are
        // resent and the result is the ConversationAlreadyCreated error.
        if (chat?.visitorid != null) {
            resendPendingMessages(acknowledgementKey, chat)
            sendDebugLog(DebugInfo.ExistingConversation(errorMessage))
        } else {
            messageRepository.updateStatusByAcknowledgementKey(acknowledgementKey, Message.Type.Question, Message.Status.Failure)
            sendDebugLog(DebugInfo.OpenConversationFailure(errorMessage))
        }
        // The call listener hears of the failure on every blocked path, for chat requests as well
        // as calls.
        callStateListener?.onCallFailed("Call failed", "Call failed")
        if (chat?.visitorid != null) {
            SalesIQResult.error(SalesIQResult.Error("Conversation already created", ConversationErrorCode.ConversationAlreadyCreated.code))
        } else {
            SalesIQResult.failure(Throwable(errorMessage))
        }
    }

    /**
     * Resends the chat's non-question messages left in Sending or Failure status; nothing happens
     * without a visitor id or when the lookup or conversion yields nothing.
     */
    private suspend fun resendPendingMessages(acknowledgementKey: String, chat: SalesIQChat?) {
        if (chat?.visitorid == null) {
            return
        }
        val messages = messageRepository.getMessagesByStatus(
            acknowledgementKey,
            chat.chid,
            listOf(Message.Status.Sending, Message.Status.Failure)
        ).data ?: return
        val pendingMessages = messages.toMessages(applicationContext, gson)?.filter {
            it.messageType != Message.Type.Question
        } ?: return
        for (pendingMessage in pendingMessages) {
            // Each message is set back to Sending before it is handed to the syncer for a general
            // retry.
            messageRepository.updateMessageStatus(pendingMessage.chatId, pendingMessage.id, Message.Status.Sending)
            messageSyncer.sendMessage(
                acknowledgementKey,
                pendingMessage.chatId,
                chat.visitorid!!,
                pendingMessage.id,
                null,
                pendingMessage.content,
                pendingMessage.messageType,
                pendingMessage.attachment,
                pendingMessage.extras,
                pendingMessage.respondedMessage,
                null,
                MessagesSyncer.RetryType.GeneralRetry
            )
        }
    }

    /**
     * Deletes conversation rows by status exclusions or by ids and, for user-initiated deletes,
     * their messages; returns the number of rows the provider removed.
     */
    private suspend fun deleteConversations(
        conversationId: String? = null,
        conversationChatId: String? = null,
        fromUserClick: Boolean = true,
        statusArr: Array<Int> = arrayOf()
    ): Int {
        val paramList = ArrayList<Pair<String?, String?>>()
        // For a user-initiated delete without ids, the pairs of all rows outside status 1, 5, 6
        // and 7 are collected first, so their messages can be removed once the rows are gone.
        if (fromUserClick && conversationId.isNull() && conversationChatId.isNull()) {
            queryConversationPairs(
                "SELECT CHATID, VISITORID FROM SIQ_CONVERSATIONS WHERE (STATUS != '1' AND STATUS != '5' AND STATUS != '6' AND STATUS != '7')",
                paramList
            )
        }
        // Each excluded status adds one STATUS != ? term, joined by AND.
        val statusSelection = if (statusArr.isEmpty()) "" else "(" + statusArr.joinToString(" AND ") { "STATUS != ?" } + ")"
        // conversationId is matched against CHATID and conversationChatId against VISITORID.
        val idSelection = if (conversationId.isValid() && conversationChatId.isValid()) {
            "(CHATID =? OR VISITORID =? )"
        } else if (conversationId.isValid()) {
            "(CHATID =?)"
        } else if (conversationChatId.isValid()) {
            "(VISITORID =?)"
        } else {
            ""
        }
        // Arguments follow the placeholders in order: statuses first, then the ids.
        val selectionArgs = if (statusArr.isNotEmpty() && conversationId.isNull() && conversationChatId.isNull()) {
            statusArr.map { it.toString() }.toTypedArray()
        } else if (conversationId != null && conversationChatId != null && statusArr.isNotEmpty()) {
            (statusArr.map { it.toString() } + conversationId + conversationChatId).toTypedArray()
        } else if (conversationId != null && conversationChatId != null) {
            arrayOf(conversationId, conversationChatId)
        } else if (conversationId != null) {
            arrayOf(conversationId)
        } else if (conversationChatId != null) {
            arrayOf(conversationChatId)
        } else {
            null
        }
        val deletedCount = applicationContext.contentResolver.delete(
            ProviderContract.Conversations.CONTENT_URI,
            statusSelection + idSelection,
            selectionArgs
        )
        // Deletes not started by the user leave messages in place.
        if (!fromUserClick) {
            return deletedCount
        }
        // With an id, messages are deleted only when conversationId is non-null.
        if (conversationId.isValid() || conversationChatId.isValid()) {
            if (conversationId != null) {
                messageSyncer.deleteConversationMessages(conversationId, conversationChatId)
            }
            return deletedCount
        }
        // Without ids, messages are deleted for each collected pair that has a chat id.
        for (element in paramList) {
            element.first?.let { chatId -> messageSyncer.deleteConversationMessages(chatId, element.second) }
        }
        return deletedCount
    }

    /**
     * Appends a pair of CHATID and VISITORID for every row the raw query returns; an empty result
     * adds nothing, and a query lacking either column makes getColumnIndexOrThrow throw.
     */
    private fun queryConversationPairs(query: String, resultList: MutableList<Pair<String?, String?>>) {
        val cursor = ProviderHelper.executeRawQuery(query)
        cursor.moveToFirst()
        if (cursor.count != 0) {
            do {
                resultList.add(Pair(cursor.getString(cursor.getColumnIndexOrThrow("CHATID")), cursor.getString(cursor.getColumnIndexOrThrow("VISITORID"))))
            } while (cursor.moveToNext())
        }
        cursor.close()
    }

    /**
     * Removes the stored ongoing-context keys, including the campaign subscription flag, when chid
     * equals the stored ongoing acknowledgement key; a null chid also matches when no key is
     * stored.
     */
    private fun clearOngoingContext(chid: String?) {
        val ongoingAck = preferences.getString(PreferenceKey.OngoingConversationContextAcknowledgementKey.toKey()).data
        if (chid == ongoingAck) {
            LiveChatUtil.log("Clearing Ongoing Context Data")
            preferences.remove(PreferenceKey.OngoingConversationContextAcknowledgementKey.toKey())
            preferences.remove(PreferenceKey.OngoingConversationContextRequestedMessages.toKey())
            preferences.remove(PreferenceKey.OngoingConversationContextAppStatus.toKey())
            preferences.remove(PreferenceKey.IsOngoingConversationContextAutoReplyOn.toKey())
            preferences.remove(PreferenceKey.IsCampaignSuggestionsSubscribed.toKey())
        }
    }

    /**
     * Joins each activity once: an id already in joinedConversationIds makes the call fail without
     * a request.
     */
    override suspend fun joinConversation(chid: String, activityId: String?): SalesIQResult<Unit> {
        val screenName = preferences.screenName
        val visitorWmsId = preferences.visitorWmsId
        val sessionId = preferences.sessionId
        val joined = salesIQPreferences.joinedConversationIds.contains(activityId)
        if (screenName == null || visitorWmsId == null || sessionId == null || joined) {
            // Only missing values are sent as a debug log; an id that was already joined just
            // returns the failure.
            val errorMsg = if (!joined) {
                val missingNames = listOf(screenName to "screenName", visitorWmsId to "visitorWmsId", sessionId to "sessionId").joinPairNames()
                sendDebugLog(DebugInfo.JoinConversationFailure(missingNames))
                "The following variable(s) must not be null for /join: $missingNames"
            } else {
                "Conversation already joined (ID: $activityId)"
            }
            return SalesIQResult.failure(Throwable(errorMsg))
        }
        val resource = conversationRepository.joinConversation(screenName, activityId, sessionId, visitorWmsId)
        if (resource.isSuccess) {
            // The id is recorded only after the server accepts the join.
            salesIQPreferences.joinedConversationIds.add(activityId)
        }
        if (!resource.isSuccess) {
            val error = resource.error ?: SalesIQResponse.Error(
                errorResponse = SalesIQResponse.Error.ErrorResponse(
                    SalesIQResponse.Error.ErrorResponse.Error(-1, "Error is null")
                )
            )
            // The error code, when present, is handed to the local source together with the
            // activity id.
            error.code?.let {
                conversationsLocalDataSource.handleError(activityId, it.toInt())
            }
        }
        return resource.asSalesIQResult()
    }

    /**
     * Saves the current value for the form's input card type as the chat's draft; a type with no
     * stored value saves a null draft.
     */
    override suspend fun saveFormDraft(chid: String): SalesIQResult<Unit> {
        val type = salesIQPreferences.form?.meta?.inputCard?.type
            ?: return SalesIQResult.failure(Throwable("Form is null"))
        val value = getInputCardValue(type).data
        conversationsLocalDataSource.saveDraft(chid, value)
        return SalesIQResult.complete()
    }

    /**
     * Lists the names whose values are null or print as empty, joined by commas and ended with a
     * period; for example (null, a), (x, b), ('', c) gives 'a, c.'
     */
    private fun List<Pair<Any?, String>>.joinPairNames() =
        "${this.filter { it.first.isNull() || it.first.toString().isEmpty() }.joinToString(", ") { it.second }}."

    /**
     * Returns the stored visitor name, email or phone for the matching input card type; an
     * anonymous-looking visitor name, or any other type, gives null.
     */
    override fun getInputCardValue(fieldType: Form.Message.Meta.InputCard.Type): SalesIQResult<String> {
        val value = when (fieldType) {
            Form.Message.Meta.InputCard.Type.VisitorName -> {
                val current = preferences.visitorName
                if (LiveChatUtil.isAnnonVisitorbyName(current)) null else current
            }
            Form.Message.Meta.InputCard.Type.VisitorEmail -> preferences.visitorEmail
            Form.Message.Meta.InputCard.Type.VisitorPhone -> preferences.visitorPhone
            else -> null
        }
        return runCatching { value }.onFailure {
            LiveChatUtil.log(it)
        }.toSalesIQResult()
    }

    companion object {
        private var instance: ChatRepository? = null
        private var lock = Any()

        /**
         * The first Application passed creates the instance, and later calls return it and ignore
         * their argument. Creation happens inside the lock, so concurrent first calls build only
         * one instance.
         */
        fun getInstance(application: Application): ChatRepository {
            return synchronized(lock) {
                instance ?: ChatRepository(application).also { instance = it }
            }
        }
    }
}
