package channel

import com.zoho.livechat.android.modules.core.domain.entities.Channel

object ChannelProvider {
    private var channel: Channel? = null

    fun getCurrentChannel(): Channel? = channel

    fun setCurrentChannel(value: Channel?) {
        channel = value
    }
}
