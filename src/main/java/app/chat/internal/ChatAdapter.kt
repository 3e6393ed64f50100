package app.chat.internal

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlebex.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message

/** The message list: a plain row a message, newest first. */
class ChatAdapter(
    private val linkify: (Message) -> CharSequence?,
    private val onClick: (Int, Message) -> Unit,
    private val onLongClick: (Message) -> Unit,
    private val progressOf: (String) -> Float?,
) : RecyclerView.Adapter<ChatAdapter.Row>() {

    enum class ItemType { Message, Progress }

    var messages: List<Message> = emptyList()
        private set
    var chat: SalesIQChat? = null
        private set

    fun submit(list: List<Message>) {
        messages = list
        notifyDataSetChanged()
    }

    fun updateChat(chat: SalesIQChat?) {
        this.chat = chat
    }

    fun indexOfMessage(messageId: String?): Int = messages.indexOfFirst { it.id == messageId || it.uniqueID == messageId }

    override fun getItemCount() = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) {
        val message = messages[position]
        holder.text.text = linkify(message)
        holder.text.movementMethod = LinkMovementMethod.getInstance()
        holder.sender.text = message.sender?.displayName ?: message.sender?.name
        holder.status.text = message.status.name
        holder.progress.visibility = if (message.status == Message.Status.Uploading) View.VISIBLE else View.GONE
        holder.progress.progress = ((progressOf(message.id) ?: 0f) * 100).toInt()
        holder.itemView.setOnClickListener { onClick(holder.bindingAdapterPosition, message) }
        holder.itemView.setOnLongClickListener { onLongClick(message); true }
    }

    /** A payload [ItemType.Progress, id, progress] updates the row's upload progress alone. */
    override fun onBindViewHolder(holder: Row, position: Int, payloads: MutableList<Any>) {
        val payload = payloads.lastOrNull() as? List<*>
        if (payload?.firstOrNull() != ItemType.Progress) return onBindViewHolder(holder, position)
        holder.progress.visibility = View.VISIBLE
        holder.progress.progress = ((payload[2] as Float) * 100).toInt()
    }

    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.messageText)!!
        val sender: TextView = view.findViewById(R.id.messageSender)!!
        val status: TextView = view.findViewById(R.id.messageStatus)!!
        val progress: ProgressBar = view.findViewById(R.id.messageProgress)!!
    }
}
