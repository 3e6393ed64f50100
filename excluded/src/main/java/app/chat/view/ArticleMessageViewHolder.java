/*
 * Draws a message that points to a knowledge-base resource as a card with a type label, a title,
 * an author name and avatar, and a time, all read from the message's meta. The constructor finds
 * and styles every view once. bind fills the views for the current message and routes taps on both
 * the bubble and the card container to onClick. onClick opens the resource by its id and shows a
 * string resource if that fails. loadAvatar first shows a default drawable that depends on the
 * theme, then asks ImageLoader to replace it with the picture for the author's id.
 */
package app.chat.view;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.livechat.android.k_2;
import com.zoho.livechat.android.o_2;
import com.zoho.livechat.android.s_2;
import com.zoho.livechat.android.p_2;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.OpenResourceListener;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.utils.MobilistenUtil;
import com.zoho.salesiqembed.ZohoSalesIQ;

import h2.q_2;

import listeners.ChatActionListener;
import listeners.OnInputChangeListener;

import theme.ColorUtils;

import x2.h_2;

import common.FeatureFlags;

import imaging.ImageLoader;

import urls.ImageUrls;

public class ArticleMessageViewHolder extends BaseMessageHolder implements View.OnClickListener {

    private ImageView avatar;
    private TextView authorView, timeView, titleView, typeLabel;
    private LinearLayout container;
    private View divider;

    public ArticleMessageViewHolder(View itemView, ConstraintLayout root, OnInputChangeListener inputListener, ChatActionListener listener) {
        super(itemView, listener);
        setParentLayout(root);
        setInputChangeListener(inputListener);
        // Gives the shared parent layout a minimum width, so the card never gets narrower than
        // getMinBubbleWidth.
        root.setMinWidth(getMinBubbleWidth());

        container = itemView.findViewById(p_2.N);
        // Long presses on the card use the base holder's long-click listener, so the card acts
        // like the rest of the bubble.
        container.setOnLongClickListener(getLongClickListener());
        divider = itemView.findViewById(p_2.b9);

        container.setBackground(ColorUtils.createBackground(0, ColorUtils.resolveColor(container.getContext(), k_2.g), BaseMessageHolder.getCornerRadius(), 0, -1));

        typeLabel = itemView.findViewById(p_2.M);
        typeLabel.setTextColor(ColorUtils.resolveColor(typeLabel.getContext(), f.a_2.q));
        typeLabel.setTypeface(FeatureFlags.getTitleTypeface());

        titleView = itemView.findViewById(p_2.L);
        titleView.setTextColor(ColorUtils.resolveColor(titleView.getContext(), android.R.attr.textColorPrimary));
        titleView.setTypeface(FeatureFlags.getTitleTypeface());

        avatar = itemView.findViewById(p_2.i);
        authorView = itemView.findViewById(p_2.h);
        authorView.setTextColor(ColorUtils.resolveColor(authorView.getContext(), android.R.attr.textColorSecondary));
        authorView.setTypeface(FeatureFlags.getBodyTypeface());

        timeView = itemView.findViewById(p_2.k7);
        timeView.setTextColor(ColorUtils.resolveColor(timeView.getContext(), k_2.c1));
        timeView.setTypeface(FeatureFlags.getBodyTypeface());
    }

    private void loadAvatar(String userId) {
        avatar.getBackground().setColorFilter(ColorUtils.resolveColor(avatar.getContext(), k_2.g), PorterDuff.Mode.SRC_ATOP);
        Drawable d;
        // The theme name is compared without regard to case. Any other name, including null, gets
        // the light default drawable.
        if ("DARK".equalsIgnoreCase(ColorUtils.getThemeName(avatar.getContext()))) {
            d = g.a_2.b(avatar.getContext(), o_2.l2);

        } else {
            d = g.a_2.b(avatar.getContext(), o_2.m2);
        }
        avatar.setImageDrawable(d);
        // This copy keeps a handle on the default drawable, so the anonymous listener can put it
        // back.
        Drawable placeholder = d;
        // With a null id no load is started, and the default drawable stays in place.
        if (userId != null) {
            ImageLoader.load(avatar, ImageUrls.build(userId, false), null, true, true, new w2.g_2() {
                @Override
                public boolean j(q_2 e, Object model, h_2 target, boolean isFirstResource) {
                    ArticleMessageViewHolder.this.avatar.setImageDrawable(placeholder);
                    return true;
                }

                @Override
                public boolean e(Object resource, Object model, h_2 target, f2.a_2 dataSource, boolean isFirstResource) {
                    return onDrawableReady((Drawable) resource, model, target, dataSource, isFirstResource);
                }

                public boolean onDrawableReady(Drawable resource, Object model, h_2 target, f2.a_2 dataSource, boolean isFirstResource) {
                    return false;
                }
            }, null, d, userId);
        }
    }

    @Override
    public void bind(SalesIQChat chat, Message msg) {
        super.bind(chat, msg);
        // Each branch changes only one dimension of the divider, so the other keeps whatever value
        // the layout or an earlier bind gave it.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) divider.getLayoutParams();
        if (msg.getReplyTo() != null) {
            params.height = FeatureFlags.dpToPx(2);
        } else {
            params.width = FeatureFlags.dpToPx(1);
        }
        divider.setLayoutParams(params);
        // Without meta or a resource type, none of the card's texts are set by this bind.
        if(msg.getMeta() != null && msg.getMeta().getResourceType() != null) {
            // The last modifier comes before the creator. If both are null, the author name and
            // the avatar are left as they were.
            if (msg.getMeta().getLastModifier() != null) {
                Message.User user = msg.getMeta().getLastModifier();
                authorView.setText(user.getName());
                loadAvatar(LiveChatUtil.getString(user.getId()));
            } else if (msg.getMeta().getCreator() != null) {
                Message.User user = msg.getMeta().getCreator();
                authorView.setText(user.getName());
                loadAvatar(LiveChatUtil.getString(user.getId()));
            }
            String cardType = msg.getMeta().getResourceType();
            // Only the type "article", in any case, sets the label. Other types leave the label
            // unchanged.
            if (cardType != null && cardType.equalsIgnoreCase("article")) {
                typeLabel.setText(typeLabel.getContext().getResources().getString(s_2.q));
            }
            titleView.setText(msg.getMeta().getResourceTitle());
            String timeValue = msg.getFormattedClientTime();
            timeView.setText(timeValue);
        }
        // Both the bubble and the inner container go to onClick, so a tap anywhere on the card
        // opens the resource.
        getBubbleView().setOnClickListener(this::onClick);
        container.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        // A tap does something only when the meta has a resource id.
        if (getMessage().getMeta() != null && getMessage().getMeta().getResourceId() != null) {
            ZohoSalesIQ.f_2.o(ZohoSalesIQ.j_2.Articles, getMessage().getMeta().getResourceId(), new OpenResourceListener() {

                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    // The error code and message are not used; only the string s_2.u2 is shown.
                    MobilistenUtil.w(itemView.getContext().getString(s_2.u2));
                }

            });
        }
    }
}
