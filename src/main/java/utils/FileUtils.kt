package utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.MobilistenUtil
import java.io.File
import java.io.InputStream

/** Files of attachments: the camera's captures and the copies sent from the cache. */
object FileUtils {
    /** Photos wider or taller than this are scaled down before they are sent. */
    private const val MAX_IMAGE_SIDE = 1600

    private fun app() = MobilistenInitProvider.application()!!

    fun captureDirectory(): File = File(app().filesDir, "captures").apply { mkdirs() }

    fun getFileNameFromUri(uri: Uri?): String? = MobilistenUtil.UriHelper.shared.getDisplayName(uri)

    /** The name an attachment is kept under: the stamp before the original name. */
    fun getFileName(fileName: String?, stamp: Long): String = "${stamp}_${fileName ?: "file"}"

    fun getFileFromDisk(name: String?): File? = name?.let { File(captureDirectory(), it) }?.takeIf { it.exists() }

    fun writeFileToCacheDirectory(inputStream: InputStream?, name: String): File? {
        inputStream ?: return null
        val file = File(app().cacheDir, name)
        inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }

    /** Copies the file under the name, scaling a photo down to MAX_IMAGE_SIDE. */
    fun checkImageDimension(file: File?, name: String): File? {
        if (file == null || !file.exists()) return null
        val target = File(app().cacheDir, name)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        val side = maxOf(bounds.outWidth, bounds.outHeight)
        val bitmap = if (side > MAX_IMAGE_SIDE) BitmapFactory.decodeFile(file.absolutePath) else null
        if (bitmap != null) {
            val scale = MAX_IMAGE_SIDE.toFloat() / side
            val scaled = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
            target.outputStream().use { scaled.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        } else {
            file.copyTo(target, overwrite = true)
        }
        return target
    }
}
