/*
 * Backs a chat message row by finding each child view only when it is first read, through small
 * function objects passed to `lazy`, so a lookup and its one-time setup run once per holder. Some
 * of these objects also wire the view: the action icon gets a click handler that calls
 * `chatActionListener`, the reply text gets its font and rounded background, and the time text
 * goes through the subclass's `setUpTextView`. Subclasses supply the context, chat, message and
 * read-status drawable that these lookups and listeners read. `colorAnimation`,
 * `animatingTextView` and `animatingImageView` hold a read-status animation in progress, and
 * `AnimationEndListener` clears all three when it ends.
 */
package app.chat.view

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import images.loadImage
import config.FeatureFlags
import com.zoho.livechat.android.R
import com.zoho.livechat.android.ViewIds
import com.zoho.livechat.android.modules.common.ui.views.MobilistenTextView
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.MobilistenUtil
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import listeners.ChatActionListener
import extensions.applyRoundedBackground
import extensions.dpToPx
import extensions.getThemeColor

internal abstract class BaseMessageHolder(itemView: View) {
    val clContainer: ConstraintLayout by lazy(ConstraintLayoutLookup(itemView, this))
    val ivIcon: ImageView by lazy(IconViewLookup(itemView))
    val tvText: TextView by lazy(TextViewLookup(itemView))
    val ivAction: ImageView by lazy(ActionIconLookup(itemView, this))
    val llTime: LinearLayout by lazy(LinearLayoutLookup(itemView))
    val rlContainer: RelativeLayout by lazy(RelativeLayoutLookup(itemView))
    /**
     * Nullable, unlike the other views: when the time text is absent the lookup returns null and
     * `setUpTextView` is never called.
     */
    private val tvTime: TextView? by lazy(TimeTextLookup(itemView, this))
    val tvStatus: TextView by lazy(StatusTextLookup(itemView))
    val ivRead: ImageView by lazy(ReadIconLookup(itemView))
    val gReply: Group by lazy(GroupLookup(itemView))
    private val tvContent: MobilistenTextView by lazy(MessageTextLookup(itemView))
    private val tvReplyContent: MobilistenTextView by lazy(ReplyTextLookup(itemView))
    /**
     * These three are set together for one running animation and reset to null together in
     * `AnimationEndListener.onAnimationEnd`.
     */
    var colorAnimation: ValueAnimator? = null
    var animatingTextView: TextView? = null
    var animatingImageView: ImageView? = null
    /**
     * Read at click time rather than captured, so it can be assigned or replaced after `ivAction`
     * has been created.
     */
    var chatActionListener: ChatActionListener? = null

    abstract val context: Context

    // Passed to the chat action listener together with the message
    abstract val chat: Any?

    abstract val message: Message?

    abstract val readStatusDrawable: Drawable

    /**
     * Called at most once per holder, by `TimeTextLookup` on the first read of `tvTime`, and only
     * when that view exists.
     */
    abstract fun setUpTextView(textView: TextView)

    /**
     * The click handler is attached only when `ivAction` is first read, so a holder that never
     * reads it has no handler on the icon.
     */
    private class ActionIconLookup(
        private val view: View,
        private val holder: BaseMessageHolder
    ) : () -> android.widget.ImageView {
        override fun invoke(): android.widget.ImageView {
            val imageView = view.findViewById<android.widget.ImageView>(ViewIds.message_action_icon)
            imageView.setOnClickListener(this::onIconClicked)
            return imageView
        }

        private fun onIconClicked(view: View) {
            // `chat` and `message` are read from the holder at click time, so a recycled holder
            // reports whatever it is bound to now; with no listener set the click does nothing.
            holder.chatActionListener?.onActionClick(holder.chat, holder.message)
        }
    }

    // Loads the locally stored file if present, otherwise the blurred preview
    private class AttachmentImageLoader(
        private val extras: Message.Extras?,
        private val attachment: Message.Attachment,
        private val view: ImageView
    ) {
        /**
         * Picks one source in order. It uses the local file when extras, its path and the file on
         * disk all exist. Failing that, it decodes `blurImage` from Base64 into a byte array.
         * Otherwise it clears the image and loads nothing.
         */
        suspend fun run() {
            val path = extras?.localFilePath
            val data: Any? = when {
                extras != null && path != null && File(path).exists() -> {
                    File(extras.localFilePath!!)
                }

                attachment.blurImage != null -> {
                    Base64.decode(attachment.blurImage, Base64.DEFAULT)
                }

                else -> {
                    view.setImageDrawable(null)
                    null
                }
            }

            if (data != null) {
                // Only the load is moved to the main thread, where views may be changed; the file
                // check and the Base64 decode run on whatever dispatcher called `run`.
                withContext(Dispatchers.Main) {
                    loadImage(view, data)
                }
            }
        }
    }

    class AnimationEndListener(
        private val holder: BaseMessageHolder,
        private val view: ImageView?
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: android.animation.Animator) {
            // 255 is full opacity, restoring the drawable after the animation changed its alpha.
            holder.readStatusDrawable.setAlpha(255)
            view?.contentDescription = "Message read"
            // Clearing these lets later code treat null `colorAnimation` as meaning no animation
            // is running.
            holder.animatingImageView = null
            holder.animatingTextView = null
            holder.colorAnimation = null
        }
    }

    private class ConstraintLayoutLookup(
        private val view: View,
        private val holder: BaseMessageHolder
    ) : () -> androidx.constraintlayout.widget.ConstraintLayout {
        override fun invoke(): androidx.constraintlayout.widget.ConstraintLayout {
            // Falls back to a detached `ConstraintLayout` built from the subclass's `context` when
            // the id is missing. `context` is read only on first access, after the subclass has
            // finished construction.
            return view.findViewById<ConstraintLayout>(ViewIds.message_container) ?: ConstraintLayout(holder.context)
        }
    }

    private class GroupLookup(private val view: View) : () -> Group {
        override fun invoke(): Group = view.findViewById(ViewIds.reply_group)
    }

    private class IconViewLookup(private val view: View) : () -> ImageView {
        override fun invoke(): ImageView = view.findViewById(ViewIds.message_icon)
    }

    private class LinearLayoutLookup(private val view: View) : () -> LinearLayout {
        override fun invoke(): LinearLayout = view.findViewById(ViewIds.message_time_layout)
    }

    private class MessageTextLookup(private val view: View) : () -> MobilistenTextView {
        override fun invoke(): MobilistenTextView = view.findViewById(ViewIds.message_content)
    }

    private class ReadIconLookup(private val view: View) : () -> ImageView {
        override fun invoke(): ImageView = view.findViewById(ViewIds.message_read_icon)
    }

    private class RelativeLayoutLookup(private val view: View) : () -> RelativeLayout {
        override fun invoke(): RelativeLayout = view.findViewById(ViewIds.message_relative_layout)
    }

    private class ReplyTextLookup(private val view: View) : () -> MobilistenTextView {
        /**
         * Done once when `tvReplyContent` is first read: medium font, a 32dp rounded background in
         * the theme's reply color, and removal of any long-click listener.
         */
        override fun invoke(): MobilistenTextView {
            val textView = view.findViewById<MobilistenTextView>(ViewIds.reply_content)
            textView.typeface = FeatureFlags.getMediumFont()
            val cornerRadius = dpToPx(32)
            textView.applyRoundedBackground(
                cornerRadius,
                textView.context.getThemeColor(R.attr.reply_background)
            )
            textView.setOnLongClickListener(null)
            return textView
        }
    }

    // Spaces items apart and adds end padding after the last one, mirrored for RTL layouts
    class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Gaps sit on the leading side between items. For example, in LTR the item at position 2
         * gets 4dp on its left, and position 0 gets none. The item whose position equals
         * `state.b() - 1` also gets 16dp on its trailing side. An item can get both the gap and
         * the trailing padding, on opposite sides.
         */
        override fun getItemOffsets(
            outRect: android.graphics.Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.m0(view)
            if (position != 0) {
                if (MobilistenUtil.isRtl()) {
                    outRect.right = dpToPx(4)
                } else {
                    outRect.left = dpToPx(4)
                }
            }
            val lastIndex = state.b() - 1
            if (position == lastIndex) {
                if (MobilistenUtil.isRtl()) {
                    outRect.left = dpToPx(16)
                } else {
                    outRect.right = dpToPx(16)
                }
            }
        }
    }

    private class StatusTextLookup(private val view: View) : () -> TextView {
        override fun invoke(): TextView = view.findViewById(ViewIds.message_status_text)
    }

    private class TextViewLookup(private val view: View) : () -> TextView {
        override fun invoke(): TextView = view.findViewById(ViewIds.message_text)
    }

    private class TimeTextLookup(
        private val view: View,
        private val holder: BaseMessageHolder
    ) : () -> TextView? {
        override fun invoke(): TextView? {
            val textView = view.findViewById<TextView>(ViewIds.message_time_text)
            // The bound reference passes the found view to the subclass hook only when the lookup
            // did not return null.
            textView?.let(holder::setUpTextView)
            return textView
        }
    }

    /**
     * These providers are used as `lazy` initializers, so each `dpToPx` conversion runs on its
     * first read only.
     */
    private object Dp10Provider : () -> Int {
        override fun invoke(): Int = dpToPx(10)
    }

    private object Dp12Provider : () -> Int {
        override fun invoke(): Int = dpToPx(12)
    }

    private object Dp16Provider : () -> Int {
        override fun invoke(): Int = dpToPx(16)
    }

    private object Dp20Provider : () -> Int {
        override fun invoke(): Int = dpToPx(20)
    }

    private object Dp8Provider : () -> Int {
        override fun invoke(): Int = dpToPx(8)
    }

    private object FloatArrayProvider1 : () -> FloatArray {
        /**
         * In the common eight-value layout of x/y radius pairs per corner, the first two corners
         * get a 10dp radius and the last two stay square.
         */
        override fun invoke(): FloatArray =
            floatArrayOf(BaseMessageHolder.dp10Float, BaseMessageHolder.dp10Float, BaseMessageHolder.dp10Float, BaseMessageHolder.dp10Float, 0f, 0f, 0f, 0f)
    }

    private object FloatArrayProvider2 : () -> FloatArray {
        override fun invoke(): FloatArray =
            floatArrayOf(BaseMessageHolder.dp12Float, BaseMessageHolder.dp12Float, BaseMessageHolder.dp12Float, BaseMessageHolder.dp12Float, 0f, 0f, 0f, 0f)
    }

    private object FloatDimenProvider1 : () -> Float {
        /**
         * Reading this also starts the lazy `dp10` if it has not run yet.
         */
        override fun invoke(): Float = BaseMessageHolder.dp10.toFloat()
    }

    private object FloatDimenProvider2 : () -> Float {
        override fun invoke(): Float = BaseMessageHolder.dp12.toFloat()
    }

    private object FloatDimenProvider3 : () -> Float {
        override fun invoke(): Float = BaseMessageHolder.dp20.toFloat()
    }

    /**
     * Companion values are shared by every holder and computed once, on first read.
     */
    companion object {
        private val dp10: Int by lazy(Dp10Provider)
        private val dp10Float: Float by lazy(FloatDimenProvider1)
        private val dp12: Int by lazy(Dp12Provider)
        private val dp12Float: Float by lazy(FloatDimenProvider2)
        private val dp16: Int by lazy(Dp16Provider)
        private val dp20: Int by lazy(Dp20Provider)
        private val dp20Float: Float by lazy(FloatDimenProvider3)
        private val dp8: Int by lazy(Dp8Provider)

        // Radii for rounding only the top corners
        private val topCornerRadii10: FloatArray by lazy(FloatArrayProvider1)
        private val topCornerRadii12: FloatArray by lazy(FloatArrayProvider2)
    }
}
