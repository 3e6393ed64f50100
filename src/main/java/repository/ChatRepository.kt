/*
 * Publishes conversation statuses and chat lookups as StateFlows of immutable maps. Each update
 * swaps in a new map with one entry added or replaced, so collectors receive a new value.
 */
package repository

import chatstatus.StatusUpdate
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import results.ChatResult

/** The status of each conversation and the last lookup of each chat, for their listeners. */
object ChatRepository {
    private val statuses = MutableStateFlow<Map<String, StatusUpdate>>(emptyMap())
    private val chats = MutableStateFlow<Map<String, ChatResult>>(emptyMap())
    private val changes = MutableSharedFlow<String>(extraBufferCapacity = 16)

    val statusFlow: StateFlow<Map<String, StatusUpdate>> = statuses
    val chatFlow: StateFlow<Map<String, ChatResult>> = chats
    val statusChanges: SharedFlow<String> = changes

    fun updateStatus(convId: String, update: StatusUpdate) = statuses.update { it + (convId to update) }

    fun notifyStatusChanged(convId: String) {
        // tryEmit never suspends: with no collectors the id is dropped, and when collectors leave
        // the 16-slot buffer full it is lost.
        changes.tryEmit(convId)
    }

    fun updateChat(chatId: String, result: ChatResult) = chats.update { it + (chatId to result) }
}
