/*
 * Handles the result of a capture activity, doing nothing unless the result is OK and a capture
 * URI is set. It notifies observers of that URI, loads the captured file on the IO dispatcher and
 * hands its path to the media scanner. LoadFileAction then fills a final file and its byte size
 * through Ref holders. A file under the limit is sent only when a chat exists and its status is
 * neither 7 nor 6; otherwise a not-allowed message is shown. An oversize file is deleted and a
 * toast is shown, and any exception in this stage is logged rather than thrown.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.core.Clock

import android.app.Activity
import android.media.MediaScannerConnection
import android.net.Uri
import android.widget.Toast

import androidx.activity.result.ActivityResult

import com.lorlebex.R
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil

import java.io.File

import kotlin.jvm.internal.Ref

import files.CaptureState

import app.util.StringUtils

class AttachmentPickResult(
    private val result: ActivityResult?,
    private val fragment: ChatFragment
) {
    /**
     * Completion hook for the media scan; the scanned path and URI are not acted on.
     */
    private fun onMediaScanned(path: String?, uri: Uri?) {}

    suspend fun runSuspend(scope: CoroutineScope) {
        // A null result also fails this check, so nothing happens.
        if (result?.resultCode != Activity.RESULT_OK) return
        if (!StringUtils.isNotNull(CaptureState.captureUri)) return

        fragment.activity?.contentResolver?.notifyChange(CaptureState.captureUri, null)
        val file = withContext(Dispatchers.IO) { LoadFromDiskAction().runSuspend(this) }
        MediaScannerConnection.scanFile(
            fragment.context,
            arrayOf(file?.absolutePath),
            null
        ) { p1, p2 -> onMediaScanned(p1, p2) }

        try {
            val actualName = MobilistenUtil.UriHelper.shared.getDisplayName(CaptureState.captureUri)
            val date = Clock.now()
            val fileName = file?.name
            // Filled by LoadFileAction; it stays 0 when no final file is produced, and that case
            // passes the size check below.
            val size = Ref.LongRef()
            val finalFile = Ref.ObjectRef<File?>()
            withContext(Dispatchers.IO) { LoadFileAction(finalFile, file, fileName, date, size).runSuspend(this) }
            // Attachments of 51,200,000 bytes or more are rejected
            if (size.element < 51200000L) {
                if (fragment.chat == null) {
                    val message = fragment.getString(R.string.attachment_not_allowed)
                    fragment.showMessage(message, R.string.attachment_not_allowed)
                    fragment.updateQueueLayout()
                    fragment.scrollToLatest()
                } else if (fragment.chat?.getStatus() == 7) {
                    fragment.showError(fragment.getString(R.string.attachment_not_allowed), R.string.attachment_not_allowed)
                    fragment.updateQueueLayout()
                    fragment.scrollToLatest()
                } else if (fragment.chat?.getStatus() == 6) {
                    val message = fragment.getString(R.string.attachment_not_allowed)
                    fragment.showStatusMessage(message, R.string.attachment_not_allowed)
                    fragment.updateQueueLayout()
                    fragment.scrollToLatest()
                } else {
                    fragment.scrollToLatest()
                    fragment.sendAttachment(
                        file = finalFile.element,
                        actualName = actualName,
                        size = size.element,
                        fileName = fileName,
                        timestamp = date
                    )
                }
            } else {
                // Oversize case: the final file is deleted and a short toast is shown through the
                // application context.
                finalFile.element?.delete()
                Toast.makeText(ZohoLiveChat.getApplicationManager()?.getContext(), R.string.file_size_limit_exceeded,
                    Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
    }
}
