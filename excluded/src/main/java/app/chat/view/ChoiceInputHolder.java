/*
 * Renders a bot message that carries a choice input card and lets the user pick options in a
 * dialog, then sends them back as a reply. bindMessage reads the card's options, the option
 * flagged as selected, the multiple, minimum and maximum settings and the select label into
 * fields, and makes taps on the input row open showSelectionDialog. The dialog lists options
 * through OptionAdapter and narrows them with filterOptions as SearchTextWatcher reports typing.
 * It mirrors the working selection as removable chips built by buildOptionChips. The working list
 * selectedValues is shared by the adapter, the chip listeners and the confirm and cancel
 * listeners, which send or discard it.
 */
package app.chat.view;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.c_2;
import androidx.appcompat.app.d_2;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.e_2;
import com.google.gson.j_2;
import com.zoho.livechat.android.k_2;
import com.zoho.livechat.android.o_2;
import com.zoho.livechat.android.p_2;
import com.zoho.livechat.android.q_2;
import com.zoho.livechat.android.s_2;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.modules.messages.domain.entities.Message.RespondedMessage.Value;
import com.zoho.livechat.android.ui.customviews.FlowLayout;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.regex.Pattern;

import callbacks.ChatActionListener;
import callbacks.OnInputChangeListener;
import dialogs.AlertDialogs;
import display.FeatureFlags;
import formatting.MessageFormatter;
import imaging.ImageLoader;
import styling.ColorUtils;
import theme.ThemeAttrs;

/**
 * Card settings live in package-visible fields so the listener classes in this package can read
 * and change them directly.
 */
public class ChoiceInputHolder extends BaseMessageHolder {
    /**
     * Called whenever the working selection changes; the callback passes itself along so chip
     * listeners built from the list can report later changes through the same path.
     */
    interface SelectionCallback {
        void onSelectionChanged(ArrayList ListValues, SelectionCallback callback);
    }

    /**
     * Option entries of the current card, replaced on each input-card bind and read by the adapter
     * and the search watcher; null when the card has no options.
     */
    e_2 options = new e_2();
    /**
     * Working selection of the open dialog: cleared when a dialog opens, on cancel and after a
     * confirmed send.
     */
    ArrayList selectedValues = new ArrayList();
    OptionAdapter optionAdapter = null;
    /**
     * Overwritten on each input-card bind from the card's multiple flag.
     */
    boolean multipleSelection = true;
    /**
     * Zero means no cap, because the add paths check maximumSelection != 0 before comparing the
     * list size.
     */
    int maximumSelection = 0;
    /**
     * Checked only on confirm: with a minimum of 2 and one value picked, confirm shows a message
     * and keeps the dialog open.
     */
    int minimumSelection = 0;
    OnInputChangeListener responseSender;
    /**
     * The value the card marks as selected, or null; it seeds each dialog and is cleared when the
     * user deselects it.
     */
    Value selectedValue = null;
    private ChatActionListener actionListener;
    private String selectLabel;
    private ImageView displayCardImage;
    private TextView placeholderText;
    private LinearLayout inputContainer;
    private RelativeLayout dropdownButton;
    private ImageView arrowIcon;
    private TextView footerText;
    
    /**
     * Looks up and styles the card views once per holder; per-message content is applied in
     * bindMessage.
     */
    public ChoiceInputHolder(View itemView,ConstraintLayout contentLayout, OnInputChangeListener onInputChangeListener, ChatActionListener onActionListener) {
        super(itemView);
        super.setContentLayout(contentLayout);
        this.actionListener = onActionListener;
        this.responseSender = onInputChangeListener;
        this.displayCardImage = itemView.findViewById(p_2.g2);
        placeholderText = itemView.findViewById(p_2.b2);
        placeholderText.setBackground(ColorUtils.createRoundedBackground(0, ColorUtils.resolveColor(placeholderText.getContext(), k_2.H), FeatureFlags.dpToPx(4), 0, 0));
        placeholderText.setTypeface(FeatureFlags.getRegularTypeface());
        inputContainer = itemView.findViewById(p_2.c2);
        dropdownButton = itemView.findViewById(p_2.a2);
        arrowIcon = itemView.findViewById(p_2.Z1);
        arrowIcon.setColorFilter(ColorUtils.resolveColor(arrowIcon.getContext(), k_2.U1), PorterDuff.Mode.SRC_ATOP);
        footerText = itemView.findViewById(p_2.J4);
        footerText.setTypeface(FeatureFlags.getRegularTypeface());
    }

    /**
     * Builds a Value from the option's "value" and "label" entries; each bind and each row parses
     * a new object, so matching against selectedValues goes through Value's equals.
     */
    private Message.RespondedMessage.Value parseValue(j_2 jobj) {
        return new Message.RespondedMessage.Value(jobj.z("value").o(), jobj.z("label").o());
    }

    /**
     * Rebuilds the dialog's chip row from scratch to mirror the given list; it runs as the
     * SelectionCallback installed in showSelectionDialog, so every selection change repaints all
     * chips. With an empty list the divider stays visible, the chip row is hidden and the select
     * label keeps its muted color.
     */
    private void buildOptionChips(FlowLayout flowSelectedOptions, View divider, TextView txtSelect, ArrayList Selected_values, SelectionCallback ob) {
        Value tempUser = selectedValue;
        flowSelectedOptions.removeAllViews();
        divider.setVisibility(View.VISIBLE);
        flowSelectedOptions.setVisibility(View.GONE);
        txtSelect.setTextColor(ColorUtils.resolveColor(txtSelect.getContext(), android.R.attr.textColorTertiary));
        // The option pre-selected by the card is shown as a chip first
        if (tempUser != null && tempUser.getLabel() != null && tempUser.getLabel().length() > 0 && !Selected_values.contains(tempUser)) {
            Selected_values.add(tempUser);
            txtSelect.setTextColor(ColorUtils.resolveColor(txtSelect.getContext(), ThemeAttrs.activeTextColor));
            final View view1 = LayoutInflater.from(a_5.getContext()).inflate(q_2.w, null);

            final FrameLayout.LayoutParams layoutparams1 = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout container = view1.findViewById(p_2.D4);
            container.setLayoutParams(layoutparams1);
            container.setBackground(ColorUtils.createRoundedBackground(0, ColorUtils.resolveColor(container.getContext(), k_2.M1), FeatureFlags.dpToPx(20), FeatureFlags.dpToPx(1.5F), ColorUtils.resolveColor(container.getContext(), k_2.T1)));

            ImageView img_remove = view1.findViewById(p_2.C4);
            img_remove.setColorFilter(ColorUtils.resolveColor(img_remove.getContext(), k_2.j));

            TextView txtlgo = view1.findViewById(p_2.E4);
            txtlgo.setTextColor(ColorUtils.resolveColor(txtlgo.getContext(), android.R.attr.textColorPrimary));
            txtlgo.setTypeface(FeatureFlags.getRegularTypeface());

            txtlgo.setText(tempUser.getLabel());

            divider.setVisibility(View.INVISIBLE);
            flowSelectedOptions.setVisibility(View.VISIBLE);

            flowSelectedOptions.addView(view1);

            // This chip's remove icon toggles the pre-selected value in the list but does not
            // itself rebuild the chips.
            img_remove.setOnClickListener(new ChipToggleListener(this, Selected_values, tempUser));
            // Re-enters this method through the callback; because the value was just added to the
            // list, the nested call skips this branch, which ends the recursion, and rebuilds
            // chips from the list.
            ob.onSelectionChanged((ArrayList) Selected_values, ob);
        }
        // One chip per selected value in list order; each chip's listener receives j and looks its
        // value up by that position when tapped.
        for (int j = 0; j < Selected_values.size(); j++) {
            // The select label turns to the active color whenever at least one value is shown as a
            // chip.
            txtSelect.setTextColor(ColorUtils.resolveColor(txtSelect.getContext(), ThemeAttrs.activeTextColor));
            final View view1 = LayoutInflater.from(a_5.getContext()).inflate(q_2.w, null);

            final FrameLayout.LayoutParams layoutparams1 = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout container = view1.findViewById(p_2.D4);
            container.setLayoutParams(layoutparams1);
            container.setBackground(ColorUtils.createRoundedBackground(0, ColorUtils.resolveColor(container.getContext(), k_2.M1), FeatureFlags.dpToPx(20), FeatureFlags.dpToPx(1.5F), ColorUtils.resolveColor(container.getContext(), k_2.T1)));

            ImageView img_remove = view1.findViewById(p_2.C4);
            img_remove.setColorFilter(ColorUtils.resolveColor(img_remove.getContext(), k_2.j));

            TextView txtlgo = view1.findViewById(p_2.E4);
            txtlgo.setTextColor(ColorUtils.resolveColor(txtlgo.getContext(), android.R.attr.textColorPrimary));
            txtlgo.setTypeface(FeatureFlags.getRegularTypeface());

            txtlgo.setText(((Message.RespondedMessage.Value) Selected_values.get(j)).getLabel());
            divider.setVisibility(View.INVISIBLE);
            flowSelectedOptions.setVisibility(View.VISIBLE);

            flowSelectedOptions.addView(view1);

            img_remove.setOnClickListener(new IndexedChipToggleListener(this, Selected_values, j, ob));

        }
    }

    /**
     * Opens the picker for one card: tempSelectedValue is the pre-selected value captured at bind
     * time, and the anchor's context is cast to d_2 to obtain the inflater for the dialog layout.
     */
    private void showSelectionDialog(Value tempSelectedValue, View anchor) {
        // Each opening starts from an empty working list, so picks left from a dismissed dialog do
        // not carry over.
        selectedValues.clear();
        c_2.a_2 builder = AlertDialogs.createBuilder(anchor.getContext());
        View ll_choice_options_dialog = ((d_2) anchor.getContext()).getLayoutInflater().inflate(q_2.o, null);
        builder.setView(ll_choice_options_dialog);
        View divider_Choice_Options_Dialog = ll_choice_options_dialog.findViewById(p_2.s4);
        FlowLayout flowSelectedOptions = ll_choice_options_dialog.findViewById(p_2.G4);
        TextView txt_Choice_Options_Dialog_Select = ll_choice_options_dialog.findViewById(p_2.t4);
        // Without a card select label the layout's own text is kept.
        if (selectLabel != null && selectLabel.length() > 0) {
            txt_Choice_Options_Dialog_Select.setText(selectLabel);
        }
        txt_Choice_Options_Dialog_Select.setTypeface(FeatureFlags.getMediumTypeface());
        txt_Choice_Options_Dialog_Select.setTextColor(ColorUtils.resolveColor(txt_Choice_Options_Dialog_Select.getContext(), android.R.attr.textColorTertiary));

        TextView txt_Choice_Options_Dialog_Cancel = ll_choice_options_dialog.findViewById(p_2.p4);
        txt_Choice_Options_Dialog_Cancel.setTypeface(FeatureFlags.getMediumTypeface());
        txt_Choice_Options_Dialog_Cancel.setTextColor(ColorUtils.resolveColor(txt_Choice_Options_Dialog_Cancel.getContext(), android.R.attr.textColorTertiary));
        txt_Choice_Options_Dialog_Cancel.setPadding(getHorizontalPadding(),getVerticalPadding(),getHorizontalPadding(),getVerticalPadding());
        txt_Choice_Options_Dialog_Select.setPadding(getHorizontalPadding(),getVerticalPadding(),getHorizontalPadding(),getVerticalPadding());
        LiveChatUtil.applySelectableItemBackground(txt_Choice_Options_Dialog_Cancel);
        LiveChatUtil.applySelectableItemBackground(txt_Choice_Options_Dialog_Select);
        EditText et_search = ll_choice_options_dialog.findViewById(p_2.r4);
        et_search.setTypeface(FeatureFlags.getRegularTypeface());
        RelativeLayout et_search_container = ll_choice_options_dialog.findViewById(p_2.u4);

        android.graphics.drawable.Drawable unwrapbackground = et_search_container.getBackground();
        unwrapbackground.setColorFilter(ColorUtils.resolveColor(et_search_container.getContext(), k_2.M1), PorterDuff.Mode.SRC_ATOP);
        TextView txt_no_results_found = ll_choice_options_dialog.findViewById(p_2.F4);
        txt_no_results_found.setVisibility(View.GONE);

        RecyclerView lstChoiceDialogOptions = ll_choice_options_dialog.findViewById(p_2.q4);

        final c_2 dialogGlobal = builder.create();
        // The window can be null, so both window calls are guarded.
        if (dialogGlobal.getWindow() != null) {
            dialogGlobal.getWindow().setBackgroundDrawableResource(o_2.Q3);
        }

        // Seeds the list with the pre-selected value so its row starts checked and, once that row
        // is bound, a chip appears; an empty label counts as no pre-selection.
        if (tempSelectedValue != null && tempSelectedValue.getLabel() != null && tempSelectedValue.getLabel().length() > 0 && !selectedValues.contains(tempSelectedValue)) {
            selectedValues.add(tempSelectedValue);
        }

        // The adapter starts with the full option set, and its callback rebuilds chips in this
        // dialog's own views.
        optionAdapter = new OptionAdapter(options, (list, callback) -> buildOptionChips(flowSelectedOptions, divider_Choice_Options_Dialog, txt_Choice_Options_Dialog_Select, list, callback));
        lstChoiceDialogOptions.setAdapter(optionAdapter);

        lstChoiceDialogOptions.setHasFixedSize(true);
        lstChoiceDialogOptions.setLayoutManager(new LinearLayoutManager(anchor.getContext()));

        // Typing swaps the adapter's items for a filtered copy while selectedValues is left as is,
        // so picks survive a search.
        et_search.addTextChangedListener(new SearchTextWatcher(this, txt_no_results_found));

        // Confirm validates and sends selectedValues and cancel clears them; both close this
        // dialog, confirm only when the selection passes its checks.
        txt_Choice_Options_Dialog_Select.setOnClickListener(new DialogConfirmListener(this, dialogGlobal));
        txt_Choice_Options_Dialog_Cancel.setOnClickListener(new DialogCancelListener(this, dialogGlobal));


        dialogGlobal.show();
        if (dialogGlobal.getWindow() != null) {
            // Sized after show to the screen width and height each less dpToPx(50); if that
            // returns 150 on a 1080-pixel-wide screen, the width is 930.
            dialogGlobal.getWindow().setLayout(FeatureFlags.getScreenWidth() - FeatureFlags.dpToPx(50), FeatureFlags.getScreenHeight() - FeatureFlags.dpToPx(50));
        }

    }

    /**
     * Calls j on the current adapter; optionAdapter stays null until showSelectionDialog has run,
     * so callers must come from an open dialog, as the chip listeners do.
     */
    final void refreshOptions() {
        optionAdapter.j();
    }

    /**
     * Returns a new collection holding only entries whose label contains the input as a literal,
     * case-insensitive substring, leaving the given options as they were; for input "ap", "Apple"
     * and "Grape" match and "Banana" does not.
     */
    public e_2 filterOptions(CharSequence input, e_2 options) {
        e_2 filteredOptions = new e_2();

        // Entries for which r() is false, or that have no label, are left out.
        for (int j = 0; j < options.size(); j++) {
            if (options.v(j).r()) {
                j_2 jobj = options.v(j).j();
                if (jobj.z("label") != null && jobj.z("label").o() != null) {
                    // Pattern.quote makes characters such as "." or "(" in the typed text match
                    // literally instead of acting as regex syntax.
                    Pattern pattern = Pattern.compile(Pattern.quote(input.toString()),
                            Pattern.CASE_INSENSITIVE);
                    if (pattern.matcher(jobj.z("label").o()).find()) {
                        filteredOptions.t(jobj);
                    }
                }
            }
        }

        return filteredOptions;
    }

    @Override
    public void bindMessage(SalesIQChat chat, final Message a) {
        super.bindMessage(chat, a);

        MessageFormatter.bindText(getMessageView(),
                a.getContent(),
                a,
                true, !a.isLastMessage());
        // Passed to the footer: true only when neither the image nor the input card is shown
        boolean isVisible = false;
        if(a.getMeta()!=null && a.getMeta().getDisplayCard()!=null && a.getMeta().getDisplayCard().getImage()!=null) {
            displayCardImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(displayCardImage, a.getMeta().getDisplayCard().getImage(),10);
        } else {
            displayCardImage.setVisibility(View.GONE);
            isVisible = true;
        }
        // A tap on the image goes to the action listener with the whole message.
        displayCardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onMessageClicked(a);
            }
        });

        // Every condition must hold for the input row: the message is last, it has an input card,
        // and the chat is non-null with status 2, 5 or 6.
        if (a.isLastMessage() && a.getMeta() != null && a.getMeta().getInputCard() != null && (chat != null && (chat.getStatus() == 2|| chat.getStatus() == 6|| chat.getStatus() == 5))) {
            inputContainer.setVisibility(View.VISIBLE);
            isVisible = false;
            placeholderText.setText(a.getMeta().getInputCard().getPlaceholder());

            // options is null when the card gives none; the dialog then lists zero rows, because
            // the adapter counts null items as empty.
            options = a.getMeta().getInputCard().getOptions() != null ? a.getMeta().getInputCard().getOptions().e() : null;
            // A card with no option flagged selected has no pre-selected value.
            selectedValue = null;
            if (options != null) {
                // Scans every option, and when several carry a true selected flag the last wins:
                // with options 1 and 3 flagged, option 3 becomes selectedValue.
                for (int j = 0; j < options.size(); j++) {
                    if (options.v(j).r()) {
                        j_2 jobj = options.v(j).j();
                        if (jobj.B("selected") && Boolean.TRUE.equals(jobj.z("selected").b())) {
                            selectedValue = parseValue(jobj);

                        }
                    }
                }
            }


            // A null multiple flag means single selection.
            multipleSelection = a.getMeta().getInputCard().isMultiple() != null && Boolean.TRUE.equals(a.getMeta().getInputCard().isMultiple());
            maximumSelection = a.getMeta().getInputCard().getMaximumSelection();
            minimumSelection = a.getMeta().getInputCard().getMinimumSelection();
            selectLabel = a.getMeta().getInputCard().getSelectLabel();
            // Captured now so each opening of the dialog seeds the value found by this bind, even
            // if selectedValue was since cleared by a chip or checkbox tap.
            final Value tempSelectedValue = selectedValue;
            View.OnClickListener openDialogListener = (View v) -> {
                showSelectionDialog(tempSelectedValue, v);
            };

            // The row and its dropdown button open the same dialog.
            inputContainer.setOnClickListener(openDialogListener);
            dropdownButton.setOnClickListener(openDialogListener);
        } else {
            inputContainer.setVisibility(View.GONE);
        }
        bindFooter(a, isVisible, footerText);
    }

    /**
     * Lists option entries as checkbox rows: v inflates a row holder, t binds a position through
     * bindItem, and e gives the item count.
     */
    class OptionAdapter extends RecyclerView.h_2 {
        e_2 items;
        SelectionCallback callback;

        OptionAdapter(e_2 items, SelectionCallback callback) {
            this.items = items;
            this.callback = callback;
        }

        /**
         * Replaces the shown entries, for example with a search result, then calls j;
         * selectedValues is not touched.
         */
        public void setItems(e_2 filteredchoiceValues) {
            items = filteredchoiceValues;
            j();
        }

        @Override
        public OptionViewHolder v(ViewGroup parent, int viewType) {
            return new OptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(q_2.Q, parent, false));
        }

        @Override
        public void t(RecyclerView.F_2 viewHolder, int pos) {
            bindItem((OptionViewHolder) viewHolder, pos);
        }

        /**
         * Binds one row: sets its label and check state from selectedValues and installs click
         * handlers on the row and on the checkbox. Both handlers follow the same rules, but the
         * row handler sets the box itself, while the checkbox has already flipped its own state
         * when its handler runs.
         */
        public void bindItem(OptionViewHolder holder, int position) {
            if (items.v(position).r()) {
                j_2 jobj = items.v(position).j();
                String labels = null;
                // labels stays null when q() holds for the label entry, which leaves the row's
                // text empty.
                if (!jobj.z("label").q()) {
                    labels = jobj.z("label").o();
                }

                final Value value = parseValue(jobj);

                holder.label.setText(labels);

                // The check state is set both ways because row views are reused and may still show
                // another option's state.
                if (!selectedValues.contains(value)) {
                    holder.checkBox.setChecked(false);
                }

                if (selectedValues.contains(value)) {
                    holder.checkBox.setChecked(true);
                    // A checked row repaints the chips while it is bound, which is how the seeded
                    // pre-selected value gets its chip when the dialog first lists it.
                    callback.onSelectionChanged(selectedValues, callback);
                }

                final String labelText = labels;

                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Multiple mode toggles only this value and refuses adds at the cap: with
                        // a cap of 3 and 3 picked, a fourth tap shows a short message and adds
                        // nothing.
                        if (multipleSelection) {
                            if (!selectedValues.contains(value)) {
                                if (maximumSelection != 0 && selectedValues.size() == maximumSelection) {
                                    Toast.makeText(holder.container.getContext(), s_2.m2, Toast.LENGTH_SHORT).show();
                                } else {
                                    holder.checkBox.setChecked(true);
                                    selectedValues.add(value);
                                }
                            } else {
                                // Deselecting the option whose label matches the pre-selected
                                // value, ignoring case, also clears selectedValue, so chip
                                // rebuilds stop re-adding it.
                                holder.checkBox.setChecked(false);
                                selectedValues.remove(value);
                                Value tempUser = selectedValue;
                                if (tempUser != null && tempUser.getLabel() != null && tempUser.getLabel().equalsIgnoreCase(labelText)) {
                                    selectedValue = null;
                                }
                            }
                        } else {
                            // Single mode drops the card's pre-selection, then makes the list just
                            // this value, or empty if it was already picked.
                            selectedValue = null;
                            if (!selectedValues.contains(value)) {
                                selectedValues.clear();
                                selectedValues.add(value);
                                holder.checkBox.setChecked(true);
                            } else {
                                selectedValues.clear();
                                holder.checkBox.setChecked(false);

                            }
                            // Calls j on the adapter, as setItems does after replacing items,
                            // because in single mode another row's check state now differs from
                            // the list.
                            optionAdapter.j();


                        }
                        // Every tap, accepted or refused, reports the list so the chip row is
                        // rebuilt.
                        callback.onSelectionChanged(selectedValues, callback);
                    }
                });

                // A checkbox click has already flipped the box, so this handler sets it back to
                // match the list where needed.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (multipleSelection) {
                            if (!selectedValues.contains(value)) {
                                if (maximumSelection != 0 && selectedValues.size() == maximumSelection) {
                                    Toast.makeText(holder.container.getContext(), s_2.m2, Toast.LENGTH_SHORT).show();
                                    // Undoes the box's own flip, since the value was refused.
                                    holder.checkBox.setChecked(false);
                                } else {
                                    holder.checkBox.setChecked(true);
                                    selectedValues.add(value);
                                }
                            } else {
                                holder.checkBox.setChecked(false);
                                selectedValues.remove(value);
                                Value tempUser = selectedValue;
                                if (tempUser != null && tempUser.getLabel() != null && tempUser.getLabel().equalsIgnoreCase(labelText)) {
                                    selectedValue = null;
                                }
                            }
                        } else {
                            // Unlike the row handler, single mode here keeps selectedValue unless
                            // the matching option is being deselected.
                            if (!selectedValues.contains(value)) {
                                selectedValues.clear();
                                selectedValues.add(value);
                                holder.checkBox.setChecked(true);
                            } else {
                                selectedValues.clear();
                                holder.checkBox.setChecked(false);
                                Value tempUser = selectedValue;
                                if (tempUser != null && tempUser.getLabel() != null && tempUser.getLabel().equalsIgnoreCase(labelText)) {
                                    selectedValue = null;
                                }
                            }
                            optionAdapter.j();
                        }

                        callback.onSelectionChanged(selectedValues, callback);
                    }
                });
            }
        }

        @Override
        public int e() {
            return items == null ? 0 : items.size();
        }

        /**
         * Holds the row's tappable container, checkbox and label, styled once when the row view is
         * inflated.
         */
        public class OptionViewHolder extends RecyclerView.F_2 {
            RelativeLayout container;
            AppCompatCheckBox checkBox;
            TextView label;

            public OptionViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(p_2.H4);
                checkBox = itemView.findViewById(p_2.B4);
                label = itemView.findViewById(p_2.I4);
                label.setTypeface(FeatureFlags.getRegularTypeface());
                label.setTextColor(ColorUtils.resolveColor(label.getContext(), k_2.f2));
            }
        }

    }
}
