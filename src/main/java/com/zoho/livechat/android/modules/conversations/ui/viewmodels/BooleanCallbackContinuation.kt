/*
 * Holds a Boolean callback and its value, delivering them when runSuspend runs.
 */
package com.zoho.livechat.android.modules.conversations.ui.viewmodels

internal class BooleanCallbackContinuation(private val callback: (Boolean) -> Unit?, private val boolean: Boolean) {
    fun runSuspend() {
        callback.invoke(boolean)
    }
}
