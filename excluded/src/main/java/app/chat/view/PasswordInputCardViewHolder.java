/*
 * Binds a chat message that asks for a password. It shows the message text and an optional rounded
 * card image. On the last message of a chat in status 2, 6 or 5 that carries an input card, it
 * also shows a masked-or-plain field with a visibility toggle and a submit button. Every text
 * change is copied into the adapter's shared input table under the key "value", and bindMessage
 * reads that table back, so a rebind restores what was typed. Submitting sends a fixed mask as the
 * visible text, passes the field's real text as the value, and then clears the shared table.
 */
package app.chat.view;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.chat.internal.ChatAdapter;

import com.zoho.livechat.android.k_2;
import com.zoho.livechat.android.o_2;
import com.zoho.livechat.android.p_2;
import com.zoho.livechat.android.s_2;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import app.chat.image.ImageLoader;
import app.chat.theme.ColorRes;
import app.chat.ui.FeatureFlags;

import java.util.Hashtable;

import app.chat.listener.ChatActionListener;
import app.chat.listener.OnInputChangeListener;

import app.chat.util.ColorUtils;

public class PasswordInputCardViewHolder extends BaseMessageHolder implements TextWatcher {

    private ConstraintLayout rootLayout;
    private TextView labelText;
    private EditText passwordField;
    private LinearLayout inputContainer, submitContainer;
    private RelativeLayout visibilityToggle;
    private ImageView cardImage, visibilityIcon;
    private TextView errorText, footerText;
    /**
     * Receives the submitted input; its sendMessage is called only from the submit click listener.
     */
    private OnInputChangeListener actionHandler;
    /**
     * Holds the in-progress text as a Hashtable keyed "value"; onTextChanged writes it,
     * bindMessage reads it and submit clears it.
     */
    private ChatAdapter widgetState;

    /**
     * Looks up each child view once and applies fonts and tints that do not depend on the message;
     * bindMessage only sets per-message content, visibility and listeners.
     */
    public PasswordInputCardViewHolder(View itemView, ConstraintLayout l,OnInputChangeListener inputListener,ChatAdapter chatAdapter,ChatActionListener actionListener) {
        super(itemView,actionListener);
        super.setContainerLayout(l);
        this.actionHandler=inputListener;
        this.widgetState=chatAdapter;
        rootLayout = itemView.findViewById(p_2.r3);
        cardImage = itemView.findViewById(p_2.g2);
        inputContainer = itemView.findViewById(p_2.t2);
        passwordField = itemView.findViewById(p_2.s2);
        // The field background is a rounded drawable with a 4dp corner radius, filled with a color
        // resolved from the theme.
        passwordField.setBackground(ColorUtils.createRoundedDrawable(0, ColorUtils.resolveColor(passwordField.getContext(), k_2.H), FeatureFlags.dpToPx(4.0F), 0, 0));
        passwordField.setTypeface(FeatureFlags.getRegularFont());
        styleEditText(passwordField);

        submitContainer = itemView.findViewById(p_2.S1);
        // Tints the layout's existing background drawable with the same color used for the field.
        submitContainer.getBackground().setColorFilter(ColorUtils.resolveColor(submitContainer.getContext(), k_2.H), PorterDuff.Mode.SRC_ATOP);

        labelText = itemView.findViewById(p_2.U1);
        labelText.setTextColor(ColorUtils.resolveColor(submitContainer.getContext(), ColorRes.colorAccent));
        labelText.setTypeface(FeatureFlags.getMediumFont());

        visibilityToggle = itemView.findViewById(p_2.v2);
        visibilityIcon = itemView.findViewById(p_2.u2);
        visibilityIcon.setColorFilter(ColorUtils.resolveColor(visibilityIcon.getContext(), k_2.f1), PorterDuff.Mode.SRC_ATOP);

        errorText=itemView.findViewById(p_2.p2);
        errorText.setTypeface(FeatureFlags.getRegularFont());
        footerText = itemView.findViewById(p_2.v5);
        footerText.setTypeface(FeatureFlags.getRegularFont());

    }

    /**
     * With the watcher removed, text can be set programmatically without onTextChanged rewriting
     * the shared input table; attachTextWatcher registers it again.
     */
    public void detachTextWatcher() {
        passwordField.removeTextChangedListener(this);
    }

    public void attachTextWatcher() {
        passwordField.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit hides a previously shown error, so the message disappears as soon as the user
        // types after an empty submit.
        errorText.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Builds a new table on each change and replaces the whole stored state with it, so only
        // the latest full text is kept: typing "ab" stores "a", then "ab".
        Hashtable hashtable = new Hashtable();
        hashtable.put("value", s.toString());
        widgetState.setInputState(hashtable);
    }

    @Override
    public void bindMessage(SalesIQChat chat, final Message message) {
        super.bindMessage(chat,message);
        setBackgroundColorAttr(rootLayout, k_2.S0);
        ChatAdapter.setMessageText(getMessageTextView(),message.getContent(),message,isLeftAligned(),!message.isLastMessage());
        // isFooterVisible turns false when a card image is shown, and showFooter takes that value
        // only when the input is hidden. The footer therefore appears only when there is neither
        // an image nor an input.
        boolean isFooterVisible=true;
        boolean showFooter=false;
        if(message.getMeta()!=null && message.getMeta().getDisplayCard()!=null && message.getMeta().getDisplayCard().getImage()!=null) {
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundedImage(cardImage, message.getMeta().getDisplayCard().getImage(), 10.0F);
            isFooterVisible=false;
        } else {
            cardImage.setVisibility(View.GONE);
        }
        // The listener is set again on every bind, so a recycled holder reports the message it
        // currently shows.
        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActionListener().onImageClick(message);
            }
        });
        // The input is shown only on the last message while the chat is in status 2, 6 or 5
        if (message.isLastMessage() && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5) && message.getMeta() != null && message.getMeta().getInputCard() != null) {
            inputContainer.setVisibility(View.VISIBLE);
            passwordField.setHint(message.getMeta().getInputCard().getPlaceholder());
            submitContainer.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            // The text is restored from the shared table rather than from the field. A missing
            // table, a missing value or an empty string clears the field instead.
            Hashtable state = widgetState.getInputState();
            String data = null;
            if(state != null) {
                data = (String) state.get("value");
            }
            if(data != null && data.length() > 0) {
                passwordField.setText(data);
                // Puts the cursor after the restored text.
                passwordField.setSelection(passwordField.getText().toString().length());
            } else {
                passwordField.setText(null);
            }
            // Switches the field between masked and plain text and swaps the icon
            visibilityToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null transformation means the text is currently shown plainly, so the
                    // click masks it; otherwise the mask is removed. Each branch puts the cursor
                    // back at the end, swaps the icon and tints the new drawable again.
                    if (passwordField.getTransformationMethod() == null) {
                        passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        passwordField.setSelection(passwordField.getText().length());
                        visibilityIcon.setImageDrawable(visibilityIcon.getContext().getResources().getDrawable(o_2.E3));
                        visibilityIcon.setColorFilter(ColorUtils.resolveColor(visibilityIcon.getContext(), k_2.f1),PorterDuff.Mode.SRC_ATOP);
                    } else {
                        passwordField.setTransformationMethod(null);
                        passwordField.setSelection(passwordField.getText().length());
                        visibilityIcon.setImageDrawable(visibilityIcon.getContext().getResources().getDrawable(o_2.F3));
                        visibilityIcon.setColorFilter(ColorUtils.resolveColor(visibilityIcon.getContext(), k_2.f1),PorterDuff.Mode.SRC_ATOP);
                    }
                }
            });
            submitContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The value is read straight from the field, not from the shared table, and is
                    // not trimmed. An empty field shows the error string instead of sending
                    // anything.
                    if (passwordField != null && passwordField.getText() != null && passwordField.getText().length() > 0) {
                        // Only a mask is shown as the message text; the typed value is sent separately
                        actionHandler.sendMessage("********", Message.g_2.WidgetInputName, passwordField.getText().toString(), null);
                        // Clearing the state after sending means a later bind starts with an empty
                        // field.
                        widgetState.setInputState(null);
                    } else {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(s_2.Z1);
                    }
                }
            });
        } else {
            inputContainer.setVisibility(View.GONE);
            submitContainer.setVisibility(View.GONE);
            showFooter=isFooterVisible;
        }
        // Runs on every bind, whether or not the input is shown.
        updateEditText(passwordField);
        bindFooter(message,showFooter,footerText);
    }


}
