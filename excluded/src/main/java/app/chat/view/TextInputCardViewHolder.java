/*
 * Binds a chat message that asks for free text. It shows the message text and an optional card
 * image. On the last message of a chat in status 2, 6 or 5 that carries an input card, it also
 * shows an input field and a submit button. Each text change replaces the adapter's shared input
 * table with the current text under "value". bindMessage restores the field from that table or,
 * when the table has no text, seeds both the table and the field from the input card's preset
 * value. Submit reads the table, trims the text and sends it; if nothing remains, it shows an
 * error.
 */
package app.chat.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.chat.internal.ChatAdapter;

import com.zoho.livechat.android.k_2;
import com.zoho.livechat.android.p_2;
import com.zoho.livechat.android.s_2;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import app.chat.image.ImageLoader;
import app.chat.theme.ColorRes;
import app.chat.ui.FeatureFlags;

import java.util.Hashtable;
import java.util.List;

import app.chat.listener.ChatActionListener;
import app.chat.listener.OnInputChangeListener;

import app.chat.util.ColorUtils;

public class TextInputCardViewHolder extends BaseMessageHolder implements TextWatcher {

    private TextView footerText;
    private EditText inputField;
    private LinearLayout inputContainer;
    private RelativeLayout submitButton;
    private ImageView cardImage, submitIcon;
    private TextView errorText;
    private OnInputChangeListener actionHandler;
    private ChatAdapter widgetState;

    /**
     * Finds each child view once and applies fonts and tints that are the same for every message.
     */
    public TextInputCardViewHolder(View itemView, ConstraintLayout l, OnInputChangeListener inputListener, ChatAdapter chatAdapter, ChatActionListener actionListener) {
        super(itemView, actionListener);
        super.setContainerLayout(l);
        this.actionHandler = inputListener;
        this.widgetState = chatAdapter;
        cardImage = itemView.findViewById(p_2.g2);
        inputField = itemView.findViewById(p_2.q2);
        inputField.setBackground(ColorUtils.createRoundedDrawable(0, ColorUtils.resolveColor(inputField.getContext(), k_2.H), FeatureFlags.dpToPx(4.0F), 0, 0));
        inputField.setTypeface(FeatureFlags.getRegularFont());
        styleEditText(inputField);
        inputContainer = itemView.findViewById(p_2.r2);
        submitButton = itemView.findViewById(p_2.A2);
        submitIcon = itemView.findViewById(p_2.B2);
        // Tints the submit icon once; the button's rounded accent background is applied on each
        // bind that shows the input.
        submitIcon.setColorFilter(ColorUtils.resolveColor(submitIcon.getContext(), k_2.V0));
        errorText = itemView.findViewById(p_2.p2);
        errorText.setTypeface(FeatureFlags.getRegularFont());
        footerText = itemView.findViewById(p_2.u5);
        footerText.setTypeface(FeatureFlags.getRegularFont());
    }

    public void detachTextWatcher() {
        inputField.removeTextChangedListener(this);
    }

    public void attachTextWatcher() {
        inputField.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        errorText.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Hashtable hashtable = new Hashtable();
        hashtable.put("value", s.toString());
        widgetState.setInputState(hashtable);
    }

    @Override
    public void bindMessage(SalesIQChat chat, final Message message) {
        super.bindMessage(chat, message);
        ChatAdapter.setMessageText(getMessageTextView(), message.getContent(), message, isLeftAligned(), !message.isLastMessage());
        // showFooter becomes true only when the input is hidden and no card image is shown.
        boolean isFooterVisible = true;
        boolean showFooter = false;
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && message.getMeta().getDisplayCard().getImage() != null) {
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundedImage(cardImage, message.getMeta().getDisplayCard().getImage(), 10.0F);
            isFooterVisible = false;
        } else {
            cardImage.setVisibility(View.GONE);
        }
        // Set again on every bind so a recycled holder reports its current message.
        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActionListener().onImageClick(message);
            }
        });

        // The input is shown only on the last message while the chat is in status 2, 6 or 5
        if (message.isLastMessage() && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5) && message.getMeta() != null && message.getMeta().getInputCard() != null) {
            inputContainer.setVisibility(View.VISIBLE);
            inputField.setHint(message.getMeta().getInputCard().getPlaceholder());
            errorText.setVisibility(View.GONE);
            Hashtable state = widgetState.getInputState();
            String data = null;
            if (state != null) {
                data = (String) state.get("value");
            }
            // Typed text in the shared table takes priority over the card's preset value.
            if (data != null && data.length() > 0) {
                inputField.setText(data);
                inputField.setSelection(inputField.getText().toString().length());
            } else if (message.getMeta().getInputCard().getValue() != null) {
                Hashtable hashtableData = new Hashtable();
                hashtableData.put("value", message.getMeta().getInputCard().getValue());
                widgetState.setInputState(hashtableData);
                inputField.setText(message.getMeta().getInputCard().getValue());
                inputField.setSelection(inputField.getText().toString().length());
            } else {
                inputField.setText(null);
            }
            updateEditText(inputField);
            setRoundedBackground(submitButton, FeatureFlags.dpToPx(3.0F), ColorRes.colorAccent);
            // Submit reads the shared table, not the field. For example, "  hi " trims to "hi",
            // which is sent as both the display text and the value. "   " trims to empty and shows
            // the error instead.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Hashtable state = widgetState.getInputState();
                    String data = null;
                    if (state != null) {
                        data = (String) state.get("value");
                    }
                    if (data != null && data.trim().length() > 0) {
                        actionHandler.sendMessage(data.trim(), Message.g_2.WidgetInputName, data.trim(), null);
                        // Clearing the table after sending makes the next bind fall back to the
                        // preset value or an empty field.
                        widgetState.setInputState(null);
                    } else {
                        errorText.setVisibility(View.VISIBLE);
                        // Shows the card's first error string if the list has one, otherwise the
                        // default string.
                        List<String> error = message.getMeta().getInputCard().getError();
                        if (error != null && error.size() > 0) {
                            errorText.setText(String.valueOf(error.get(0)));
                        } else {
                            errorText.setText(s_2.s1);
                        }
                    }
                }
            });
        } else {
            inputContainer.setVisibility(View.GONE);
            showFooter = isFooterVisible;
        }
        // Runs for both branches, after showFooter has been settled.
        bindFooter(message, showFooter, footerText);
    }

}
