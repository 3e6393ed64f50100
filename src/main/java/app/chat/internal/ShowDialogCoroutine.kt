package app.chat.internal

import com.zoho.livechat.android.StringRes
import dialogs.AlertDialogs
import utils.ApplicationManager

internal class ShowDialogCoroutine {

    /**
     * Returns null and shows nothing when there is no current activity.
     */
    suspend operator fun invoke() = ApplicationManager.currentActivity()?.let { context ->
        AlertDialogs.showAlert(
            context = context,
            title = context.getString(StringRes.alertTitle),
            message = context.getString(StringRes.alertMessage),
            negativeBtnText = context.getString(android.R.string.ok),
        )
    }
}
