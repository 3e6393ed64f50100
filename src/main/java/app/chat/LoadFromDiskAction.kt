package app.chat

import Me.N_2

import utils.FileUtils as AttachmentFileUtil
import files.CaptureState

class LoadFromDiskAction {
    /**
     * Reads the file named after the current capture URI.
     */
    suspend fun runSuspend(scope: N_2) =
        AttachmentFileUtil.getFileFromDisk(AttachmentFileUtil.getFileNameFromUri(CaptureState.captureUri))
}
