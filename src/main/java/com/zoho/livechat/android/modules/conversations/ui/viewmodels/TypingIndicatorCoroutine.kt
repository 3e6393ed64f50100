package com.zoho.livechat.android.modules.conversations.ui.viewmodels

import app.call.DeviceUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Calls [DeviceUtils.updateTypingStatus] with false, and again with true after six seconds.
 */
internal class TypingIndicatorCoroutine() {
    suspend operator fun invoke(scope: CoroutineScope) {
        DeviceUtils.updateTypingStatus(isTypingStop = false)
        // 1000L * 6 is 6000 ms. Cancelling the scope during this delay skips the stop call.
        delay(1000L * 6)
        DeviceUtils.updateTypingStatus(isTypingStop = true)
    }
}
