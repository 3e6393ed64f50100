/*
 * Handles a tap on the remove icon of the chip showing the card's pre-selected value, toggling
 * that value in the dialog's shared selection list.
 */
package app.chat.view;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message.RespondedMessage.Value;

import java.util.ArrayList;

class ChipToggleListener implements View.OnClickListener {
    final ArrayList selected;
    final Value value;
    final ChoiceInputHolder holder;

    ChipToggleListener(ChoiceInputHolder holder,ArrayList selected,Value value) {
        this.holder=holder;
        this.selected=selected;
        this.value=value;
    }

    @Override
    public void onClick(View v) {
        holder.refreshOptions();

        if (!selected.contains(value)) {
            selected.add(value);
        } else {
            selected.remove(value);
        }
        // Once nothing is left selected, the card's pre-selected value is dropped, so
        // buildOptionChips no longer re-adds it as a chip.
        if (selected.isEmpty()) {
            holder.selectedValue = null;
        }
    }
}
