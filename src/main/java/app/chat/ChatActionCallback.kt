/*
 * Adapts chat action results for a fragment: success and completion are ignored, while each
 * failure launches ErrorToastAction in the fragment's lifecycle scope with only the numeric id.
 */
package app.chat

import requests.ChatActionListener
import kotlinx.coroutines.launch

import androidx.lifecycle.lifecycleScope

class ChatActionCallback(private val fragment: ChatFragment) : ChatActionListener {
    override fun onSuccess() {}

    override fun onComplete() {}

    override fun onFailure(errorMessage: String, id: Int, errorDetail: String?) {
        fragment.lifecycleScope.launch { ErrorToastAction(id, fragment).runSuspend(this) }
    }
}
