/*
 * Derives a file name from the current capture URI and returns the file loaded from disk under
 * that name.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope

import utils.FileUtils as AttachmentFileUtil
import files.CaptureState

class LoadFromDiskAction {
    suspend fun runSuspend(scope: CoroutineScope) =
        AttachmentFileUtil.getFileFromDisk(AttachmentFileUtil.getFileNameFromUri(CaptureState.captureUri))
}
