/*
 * Pairs a message action with the message it acts on; reply() builds a Reply carrying no message.
 */
package messageoperations

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import messageactions.MessageActionRequest

object MessageOperation {
    data class Data(val action: MessageActionRequest, val message: Message? = null) {
        companion object {
            fun reply() = Data(MessageActionRequest.Reply)
        }
    }
}
