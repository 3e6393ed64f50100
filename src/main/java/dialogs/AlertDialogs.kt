/*
 * Builds and shows AlertDialogs. show only reorders its arguments into showDialog, which adds an
 * optional negative button, colors the positive button and makes links in the message clickable.
 * showAlert shows a single negative button that dismisses the dialog.
 */
package dialogs

import android.content.Context
import android.content.DialogInterface
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

object AlertDialogs {
    fun show(
        context: Context,
        title: String?,
        message: CharSequence?,
        positiveText: String?,
        positiveListener: DialogInterface.OnClickListener?,
        positiveColor: Int,
        negativeText: String?,
        negativeListener: DialogInterface.OnClickListener?,
        cancelable: Boolean
    ): AlertDialog = showDialog(context, title, message, positiveText, positiveListener, negativeText, negativeListener, positiveColor, cancelable)

    fun showDialog(
        context: Context?,
        title: String?,
        message: CharSequence?,
        positiveButtonText: String?,
        positiveButtonListener: DialogInterface.OnClickListener?,
        negativeButtonText: String? = null,
        negativeButtonListener: DialogInterface.OnClickListener? = null,
        positiveButtonColor: Int? = null,
        isCancelable: Boolean = true
    ): AlertDialog {
        // A null context fails here with a NullPointerException.
        val builder = AlertDialog.Builder(context!!).setTitle(title).setMessage(message).setCancelable(isCancelable)
            .setPositiveButton(positiveButtonText, positiveButtonListener)
        // Without negative text the dialog has only the positive button.
        if (negativeButtonText != null) builder.setNegativeButton(negativeButtonText, negativeButtonListener)
        val dialog = builder.show()
        // The color is set after show() because an AlertDialog creates its buttons when shown, and
        // getButton returns null before that.
        positiveButtonColor?.let { dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(it) }
        // Links in the message take clicks.
        dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
        return dialog
    }

    /**
     * The only button closes the dialog and takes no listener.
     */
    fun showAlert(context: Context, title: String?, message: String?, negativeBtnText: String?): AlertDialog =
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setNegativeButton(negativeBtnText) { d, _ -> d.dismiss() }.show()
}
