/*
 * Discards the dialog's working selection and closes it when cancel is tapped; nothing is sent and
 * the card's pre-selected value stays for the next opening.
 */
package app.chat.view;

import android.view.View;

import androidx.appcompat.app.c_2;

class DialogCancelListener implements View.OnClickListener
{
    final c_2 dialog;
    final ChoiceInputHolder holder;
    DialogCancelListener(ChoiceInputHolder holder, c_2 dialog)
    {
        this.holder=holder;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v)
    {
        holder.selectedValues.clear();
        dialog.dismiss();
    }
}
