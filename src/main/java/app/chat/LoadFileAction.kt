/*
 * Produces the final attachment file from the captured file, using a name built from fileName and
 * the timestamp, and stores it in fileRef.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope

import java.io.File

import kotlin.jvm.internal.Ref

import utils.FileUtils as AttachmentFileUtil

class LoadFileAction(
    private val fileRef: Ref.ObjectRef<File?>,
    private val file: File?,
    private val fileName: String?,
    private val timestamp: Long,
    private val sizeRef: Ref.LongRef
) {
    suspend fun runSuspend(scope: CoroutineScope) {
        fileRef.element = AttachmentFileUtil.checkImageDimension(file,
            AttachmentFileUtil.getFileName(fileName, timestamp))
        // The size falls back to 0 when no file results, which AttachmentPickResult treats as
        // under the limit.
        sizeRef.element = fileRef.element?.length() ?: 0L
    }
}
