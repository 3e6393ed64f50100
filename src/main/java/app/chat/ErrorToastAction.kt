package app.chat

import Me.N_2

import errors.ChatErrorCode

import com.zoho.livechat.android.StringRes
import com.zoho.livechat.android.utils.MobilistenUtil

class ErrorToastAction(private val code: Int, private val fragment: ChatFragment) {
    suspend fun runSuspend(scope: N_2) {
        // Only two error codes get their own text. Every other code, including unknown ones, falls
        // back to the generic failure message.
        val msg = when (code) {
            ChatErrorCode.NO_ONLINE_USER_IN_DEPARTMENT.code -> {
                fragment.getString(StringRes.noOnlineUserInDepartment)
            }
            ChatErrorCode.CHAT_TRANSFER_ALREADY_IN_PROGRESS.code -> {
                fragment.getString(StringRes.chatTransferInProgress)
            }
            else -> {
                fragment.getString(StringRes.chatActionFailed)
            }
        }
        MobilistenUtil.showToast(msg, 0)
    }
}
