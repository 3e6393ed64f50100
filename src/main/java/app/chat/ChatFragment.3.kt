package app.chat

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import badge.UnreadCounter
import base.BaseFragment
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.i_2
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.provider.a_2
import com.zoho.livechat.android.provider.b_2
import com.zoho.livechat.android.ui.customviews.ZoomableImageView
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import config.FeatureFlags
import extensions.StringUtils
import java.io.InputStream
import json.GsonFactory
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import utils.ColorUtils
import utils.FileUtils

class ChatFragment() : BaseFragment() {

    private suspend fun markChatRead(chat: SalesIQChat) {

        // Skipped when there is no application manager, context or resolver.
        ZohoLiveChat.getApplicationManager()?.context?.contentResolver?.let {
            a_2.delete(it, b_2.c_2.a, null, null)
        }
        // Runs only while the fragment has a context.
        context?.let {
            i_2.i(chat.chid)
        }
        chat.unreadCount = 0
        val chid = chat.chid
        chatViewModel.updateUnreadCount(chid, 0)
        // The badge total is read only after this chat's count is zeroed locally and in the view
        // model.
        LiveChatUtil.updateBadgeListener(UnreadCounter.getUnreadCount())
    }

    inner class UrlClickSpan(private val url: String) : ClickableSpan() {

        override fun onClick(view: View) {
            LiveChatUtil.openUrl(url)
        }

        /**
         * Link colour follows the theme: link colour in dark mode, black otherwise; always
         * underlined.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            if (StringUtils.isDarkMode(context)) {
                ds.color = ColorUtils.linkColor(context)
            } else {
                ds.color = Color.BLACK
            }
            ds.isUnderlineText = true
        }
    }

    private fun scrollToMessage(
            view: RecyclerView,
            position: Int,
            reverse: Boolean,
            onDone: (() -> Unit)?,
            intScrollT: Int?
    ) {
        // Callers must attach a LinearLayoutManager; any other layout manager fails here before
        // anything scrolls.
        val layoutManager = view.layoutManager as? LinearLayoutManager
                ?: throw IllegalStateException("Need to be used with a LinearLayoutManager or subclass of it")

        // Half the screen height, e.g. 2000 px gives 1000 here and a 500 px first nudge below.
        val screenHeight = StringUtils.scaleToInt(FeatureFlags.getScreenHeight() * 0.5)
        var firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        var lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val firstVisibleItemPositionTemp: Int = firstVisibleItemPosition
        val lastVisibleItemPositionTemp: Int = lastVisibleItemPosition

        // Position already on screen: jump straight to it and wait for a scroll event.
        if (firstVisibleItemPositionTemp <= position && position <= lastVisibleItemPositionTemp) {
            view.scrollToPosition(position)
            scrollUntilVisible(view, layoutManager, position, onDone)

        } else {
            // Target is off screen: move half a step towards it, then check the visible range again
            val scrollT = ((if (reverse) -screenHeight else screenHeight) / 2)
            view.scrollBy(0, scrollT)
            // Visible range is read again only after the nudge has been laid out.
            view.post {

                firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                val firstVisibleItemPositionTemp: Int = firstVisibleItemPosition
                val lastVisibleItemPositionTemp: Int = lastVisibleItemPosition

                if (firstVisibleItemPositionTemp <= position && position <= lastVisibleItemPositionTemp) {
                    // Nudge reached the target: undo it by the same amount, then jump to the
                    // position.
                    view.scrollBy(0, (if (reverse) screenHeight else -screenHeight) / 2)
                    view.post {
                        view.scrollToPosition(position)
                        scrollUntilVisible(view, layoutManager, position, onDone)
                    }
                } else {
                    // Still off screen: jump first, then apply the optional extra offset in the
                    // scroll direction.
                    layoutManager.scrollToPosition(position)
                    view.post {
                        if (intScrollT != null) {
                            view.scrollBy(0, if (reverse) -intScrollT else intScrollT)
                            view.post {
                                // Steps back by the full amount so the smooth scroll below
                                // produces an onScrolled event that the listener can check.
                                view.scrollBy(0, if (reverse) screenHeight else -screenHeight)
                                view.post {
                                    view.smoothScrollBy(0, if (reverse) -screenHeight else screenHeight)
                                    scrollUntilVisible(view, layoutManager, position, onDone)
                                }
                            }
                        } else {
                            view.scrollBy(0, if (reverse) screenHeight else -screenHeight)
                            view.post {
                                view.smoothScrollBy(0, if (reverse) -screenHeight else screenHeight)
                                scrollUntilVisible(view, layoutManager, position, onDone)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun scrollUntilVisible(view: RecyclerView, layoutManager: LinearLayoutManager, position: Int, onDone: (() -> Unit)?) {
        // onDone runs only from a later onScrolled callback, at most once, because the listener
        // removes itself as soon as the position is visible.
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                if (firstVisibleItemPosition <= position && position <= lastVisibleItemPosition) {
                    recyclerView.removeOnScrollListener(this)
                    onDone?.invoke()
                }
            }
        })
    }

    private suspend fun onFileAttachment(result: ActivityResult?) {

        val data = result?.data?.data
        val mimeType = MobilistenUtil.b_2.a.b(data)
        val fileName = FileUtils.getFileNameFromUri(data)
        var inputStream: InputStream? = null

        try {
            // Only files below the size limit are opened and passed on
            if (StringUtils.sizeOrZero(data?.let { getUriSize(it) }) < 51200000L) {
                inputStream = openUriStream(data)
                // The attachment is saved on the main thread.
                withContext(Dispatchers.Main) {
                    saveAttachment(fileName, mimeType, inputStream, StringUtils.orZero(data?.let { getUriSize(it) }))
                }
            } else {
                withContext(Dispatchers.Main) {
                    showUploadConfirmation(false) { dialog, _ ->
                        dialog?.dismiss()
                        onLayoutUpdate()
                    }
                }

            }
        } catch (e: Throwable) {
            // Any failure is logged and not rethrown, so the picker result is dropped.
            LiveChatUtil.log(e)
        }
    }

    private fun writeToCache(
            filePath: Ref.ObjectRef<Any?>,
            inputStream: InputStream?,
            fileName: String?,
            size: Ref.LongRef
    ) {


        // The cached path is handed back through the ref; the stored size is used in the file
        // name.
        filePath.element = FileUtils.writeFileToCacheDirectory(inputStream, FileUtils.getFileName(fileName, size.element))

    }

    private fun finishRefreshChat() {
        setLoading(false)
    }

    private fun clearInputFocus() {
        chatViewHolder.inputView.clearFocus()
        hideKeyboard()
    }

    /**
     * Each invoke fetches the instance from GsonFactory.
     */
    private object GsonProvider : () -> Gson by GsonFactory::getGson

    class ImageLoadListener(private val view: ZoomableImageView) : RequestListener<Drawable> {
        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            // False lets Glide set the loaded drawable itself.
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            view.setImageDrawable(null)
            // True marks the failure as handled, so Glide shows no error drawable; the view is
            // left empty.
            return true
        }
    }


}
