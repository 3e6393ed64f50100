/*
 * Filters the dialog's option list as the user types in the search box and shows the no-results
 * text when nothing matches.
 */
package app.chat.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

class SearchTextWatcher implements TextWatcher
{
    final TextView noResultsText;
    final ChoiceInputHolder holder;

    SearchTextWatcher(ChoiceInputHolder holder,TextView noResultsText)
    {
        this.holder=holder;
        this.noResultsText=noResultsText;
    }
    @Override
	public void afterTextChanged(Editable arg0) {}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

	@Override
	public void onTextChanged(CharSequence sequence, int arg1, int arg2, int arg3) {

		// Whitespace-only input counts as empty: typing two spaces restores the full option list
		// and hides the no-results text.
		if (sequence.toString().trim().length() > 0) {
			if (holder.filterOptions(sequence,this.holder.options).size() == 0) {
				noResultsText.setVisibility(View.VISIBLE);
			} else {
				noResultsText.setVisibility(View.GONE);
			}
			// The untrimmed text is matched, so " ap" only matches labels that contain the leading
			// space as well.
			holder.optionAdapter.setItems(this.holder.filterOptions(sequence,this.holder.options));
		} else {
			noResultsText.setVisibility(View.GONE);
			holder.optionAdapter.setItems(holder.options);
		}
			
		}
    }
