/*
 * Shows an alert on the current activity with the app's alert title and message and an OK button;
 * with no current activity it shows nothing and returns null.
 */
package app.chat.internal

import com.lorlebex.R
import dialogs.AlertDialogs
import utils.ApplicationManager

internal class ShowDialogCoroutine {

    suspend operator fun invoke() = ApplicationManager.currentActivity()?.let { context ->
        AlertDialogs.showAlert(
            context = context,
            title = context.getString(R.string.alert_title),
            message = context.getString(R.string.alert_message),
            negativeBtnText = context.getString(android.R.string.ok),
        )
    }
}
