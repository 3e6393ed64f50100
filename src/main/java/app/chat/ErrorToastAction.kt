/*
 * Turns a chat action error code into a short toast. The two known ChatErrorCode values get their
 * own strings, and any other code gets a generic failure text.
 */
package app.chat

import android.widget.Toast

import kotlinx.coroutines.CoroutineScope

import errors.ChatErrorCode

import com.lorlebex.R
import com.zoho.livechat.android.utils.MobilistenUtil

class ErrorToastAction(private val code: Int, private val fragment: ChatFragment) {
    suspend fun runSuspend(scope: CoroutineScope) {
        // Example: an id equal to CHAT_TRANSFER_ALREADY_IN_PROGRESS.code shows the
        // transfer-in-progress string, while an unknown id shows chat_action_failed.
        val msg = when (code) {
            ChatErrorCode.NO_ONLINE_USER_IN_DEPARTMENT.code -> {
                fragment.getString(R.string.no_online_user_in_department)
            }
            ChatErrorCode.CHAT_TRANSFER_ALREADY_IN_PROGRESS.code -> {
                fragment.getString(R.string.chat_transfer_in_progress)
            }
            else -> {
                fragment.getString(R.string.chat_action_failed)
            }
        }
        MobilistenUtil.showToast(msg, Toast.LENGTH_SHORT)
    }
}
