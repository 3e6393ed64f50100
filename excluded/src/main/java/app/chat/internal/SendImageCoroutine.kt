/*
 * Passes a captured image file to the chat screen now shown, as an image/jpeg upload. It finds a
 * ChatFragment as the first fragment of the current ChatActivity, measures the file on the IO
 * dispatcher, then calls sendFile with the URI held in the Ref.
 */
package app.chat.internal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.chat.ChatFragment
import com.zoho.livechat.android.ui.activities.ChatActivity
import utils.ApplicationManager
import java.io.File
import kotlin.jvm.internal.Ref

internal class SendImageCoroutine(
    private val ref: Ref.ObjectRef<String?>,
    private val file: File,
    private val size: Long?,
) {

    suspend operator fun invoke() {
        // Returns without sending when the current activity is not a ChatActivity or its first
        // fragment is not a ChatFragment.
        val currentChatFragment =
            ((ApplicationManager.currentActivity() as? ChatActivity)
                ?.supportFragmentManager
                ?.fragments
                ?.firstOrNull()) as? ChatFragment
                ?: return
        val inputUri = ref.element
        // This local size shadows the property: the measured length goes to size, the constructor
        // value to lengthSpecified.
        val size = withContext(Dispatchers.IO) { FileLengthCoroutine(file)() }
        currentChatFragment.sendFile(
            filePath = file,
            mimeType = "image/jpeg",
            size = size,
            inputUri = inputUri,
            lengthSpecified = this.size
        )
    }
}
