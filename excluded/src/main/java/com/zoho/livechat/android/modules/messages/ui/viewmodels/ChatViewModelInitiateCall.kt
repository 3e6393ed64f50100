/*
 * Checks whether a call may be placed for a chat and, if so, passes the visitor id and attender
 * name to the view model's call use case; otherwise it shows a toast only when the refusal is
 * CallNotPermitted. It is a suspend function of a CoroutineScope, so a caller runs it as a
 * coroutine body.
 */
package com.zoho.livechat.android.modules.messages.ui.viewmodels

import android.app.Application
import android.content.Context
import android.support.v4.media.a_2
import com.zoho.livechat.android.R
import com.zoho.livechat.android.models.SalesIQChat
import app.call.DeviceUtils
import errors.SalesIQError
import kotlinx.coroutines.CoroutineScope

internal class ChatViewModelInitiateCall(
    private val chat: SalesIQChat,
    private val context: Context,
    private val model: ChatViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A chat without a visitor id ends here with no feedback, and this check is what makes the
        // later !! on visitorid hold.
        if (chat.visitorid == null) {
            return
        }
        val result = DeviceUtils.checkCallPermission(context, chat, false)
        if (result.isSuccess()) {
            a_2.a(result.data())
            val initiateCallUseCase = model.initiateCallUseCase
            val visitorid = chat.visitorid!!
            initiateCallUseCase.invoke(visitorid, chat.attenderName, null)
        } else {
            val error = result.error() as SalesIQError
            // Any other error is dropped with no message to the user.
            if (error == SalesIQError.CallNotPermitted) {
                val message = model.getApplication<Application>().getString(R.string.call_not_permitted)
                DeviceUtils.showToast(message)
            }
        }
    }
}
