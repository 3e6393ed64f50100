/*
 * Supplies the anonymous ID from LiveChatUtil as a function-typed singleton, so it can be passed
 * wherever an AnonIdProvider is expected.
 */
package app.chat

import com.zoho.livechat.android.utils.LiveChatUtil

typealias AnonIdProvider = () -> String

object AnonIdProviderImpl : AnonIdProvider {
    override fun invoke(): String = LiveChatUtil.getAnnonID()
}
