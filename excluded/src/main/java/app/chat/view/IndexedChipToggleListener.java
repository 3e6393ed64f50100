/*
 * Handles a tap on a chip's remove icon: it reads the value at the chip's captured index in the
 * shared selection list, toggles it, and reports the list so the chips are rebuilt.
 */
package app.chat.view;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message.RespondedMessage.Value;

import java.util.ArrayList;

class IndexedChipToggleListener implements View.OnClickListener
{
    final ArrayList selected;
    final int index;
   final ChoiceInputHolder.SelectionCallback callback;
    final ChoiceInputHolder holder;
    IndexedChipToggleListener(ChoiceInputHolder holder,ArrayList selected,int index,ChoiceInputHolder.SelectionCallback callback)
    {
        this.holder=holder;
        this.selected=selected;
        this.index=index;
        this.callback=callback;
    }
    @Override
    public void onClick(View v)
    {
        // Requires an open dialog, since refreshOptions uses the adapter that showSelectionDialog
        // creates.
        holder.refreshOptions();

        Value value=(Value)selected.get(index);
        if(!selected.contains(value)) {
            selected.add(value);
        }
        else
        {
            selected.remove(value);
        }
        // Clearing the last value also drops the card's pre-selected value, so the rebuild does
        // not add it back as a chip.
        if(selected.isEmpty()){
            holder.selectedValue = null;
        }

        callback.onSelectionChanged(selected,callback);
    }
}
