package app.chat.views

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.lorlebex.R

/** Shows the collected logs and asks whether to send them. */
class LogDialog(private val context: Context?, private val listener: DialogInterface.OnClickListener) {
    private var logs: List<String?> = emptyList()
    var dialog: AlertDialog? = null
        private set

    fun setLogs(list: List<String?>?) {
        logs = list.orEmpty()
    }

    fun show() {
        dialog = AlertDialog.Builder(context!!)
            .setTitle(R.string.log_dialog_title)
            .setMessage(logs.joinToString("\n"))
            .setPositiveButton(R.string.log_dialog_send, listener)
            .setNegativeButton(R.string.log_dialog_cancel, listener)
            .show()
    }
}
