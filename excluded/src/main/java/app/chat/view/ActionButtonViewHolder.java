/*
 * Shows a chat message with an extra button under it; the button appears only while the chat's
 * status is 2, and taps on it go to the listener given at construction. The constructor finds and
 * styles the button once, and bind draws the message and sets the button's visibility each time
 * the holder is bound.
 */
package app.chat.view;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.livechat.android.k_2;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.p_2;
import com.zoho.livechat.android.s_2;

import app.chat.internal.ChatAdapter;

import listeners.ChatActionListener;

import common.FeatureFlags;

import theme.ColorUtils;

import ui.ViewUtils2;

public class ActionButtonViewHolder extends BaseMessageHolder {

    private TextView button;
    private ChatActionListener listener;

    public ActionButtonViewHolder(View itemView, ConstraintLayout root, ChatActionListener l) {
        super(itemView);
        setParentLayout(root);
        listener = l;
        button = itemView.findViewById(p_2.b6);
        float radius = BaseMessageHolder.getCornerRadius();
        ViewUtils2.setRoundedBackground(button, ColorUtils.resolveColor(button.getContext(), k_2.R0), new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        button.setTypeface(FeatureFlags.getTitleTypeface());
    }

    private void onActionClick(View v) {
        // A null listener is allowed, and then taps on the button do nothing.
        if (listener != null) {
            listener.onActionClicked();
        }
    }

    @Override
    public void bind(SalesIQChat chat, Message message) {
        super.bind(chat, message);

        ChatAdapter.renderMessage(getMessageView(), getContext().getString(s_2.M1), message, getMessageOptions());

        // A null chat counts as not being in status 2. The GONE branch hides a button that an
        // earlier bind of this reused holder made visible.
        if (chat != null && chat.getStatus() == 2) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this::onActionClick);
        } else {
            button.setVisibility(View.GONE);
        }
    }
}
