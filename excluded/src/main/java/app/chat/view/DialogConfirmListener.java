/*
 * Validates the dialog's working selection when the select button is tapped and, if it passes,
 * sends it through the holder's response listener.
 */
package app.chat.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.c_2;

import com.zoho.livechat.android.s_2;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.modules.messages.domain.entities.Message.RespondedMessage.Value;

import serialization.JsonProvider;

class DialogConfirmListener implements View.OnClickListener
{

    final c_2 dialog;
    final ChoiceInputHolder holder;
    DialogConfirmListener(ChoiceInputHolder holder, c_2 dialog)
    {
        this.holder=holder;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v)
    {
        // An empty selection shows the holder's minimum error and keeps the dialog open, even when
        // the minimum is zero.
        if (holder.selectedValues.size() > 0) {

            if (holder.selectedValues.size() < holder.minimumSelection) {
                Toast.makeText(holder.a_5.getContext(), holder.a_5.getContext().getString(s_2.q2, holder.minimumSelection), Toast.LENGTH_SHORT).show();
            } else {
                dialog.dismiss();
                // Sends the labels joined by a comma and a space, such as "Red, Blue", together
                // with the serialized list; the list is cleared only after this call, since the
                // serialization reads it.
                holder.responseSender.onInputChanged(TextUtils.join(", ", Value.getLabels(holder.selectedValues)), Message.g_2.WidgetInputDropdown, JsonProvider.getSerializer().u(holder.selectedValues),null);
                holder.selectedValues.clear();
            }
        } else {
            holder.showMinimumError(holder.minimumSelection);
        }

    }
}
