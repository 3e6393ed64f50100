/*
 * Shows toasts with the application context and reads a content URI's display name and MIME type
 * through one shared helper.
 */
package com.zoho.livechat.android.utils

import android.net.Uri
import android.provider.OpenableColumns
import android.widget.Toast
import com.zoho.livechat.android.provider.MobilistenInitProvider

object MobilistenUtil {
    fun showToast(message: String?, duration: Int) {
        Toast.makeText(MobilistenInitProvider.application(), message, duration).show()
    }

    /** Reads a content URI's name and type. */
    class UriHelper private constructor() {
        private val resolver get() = MobilistenInitProvider.application()!!.contentResolver

        fun getDisplayName(uri: Uri?): String? {
            uri ?: return null
            // Only the first row is read; with no cursor or no rows the name falls back to the
            // URI's last path segment, so a path ending in docs/report.pdf gives report.pdf.
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) return cursor.getString(0)
            }
            return uri.lastPathSegment
        }

        fun getMimeType(uri: Uri?): String? = uri?.let { resolver.getType(it) }

        companion object {
            val shared = UriHelper()
        }
    }
}
