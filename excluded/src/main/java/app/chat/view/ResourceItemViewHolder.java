/*
 * Binds one knowledge-base resource row in a list: an icon chosen by theme, the HTML-unescaped
 * title, and a line with the view count. Taps pass the row's data to the Function1 given at
 * construction. The first row gets more top padding than the others. bindStats is public, so the
 * count line can be refreshed without a full bind.
 */
package app.chat.view;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.k_2;
import com.zoho.livechat.android.modules.common.ui.views.MobilistenTextView;
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource;
import com.zoho.livechat.android.o_2;
import com.zoho.livechat.android.p_2;
import com.zoho.livechat.android.s_2;
import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.jvm.functions.Function1;

import theme.ColorUtils;

import common.FeatureFlags;

import ui.ViewUtils2;

public class ResourceItemViewHolder extends RecyclerView.ViewHolder {

    private ConstraintLayout root;
    private ImageView icon;
    private MobilistenTextView titleView;
    private MobilistenTextView statsView;
    private Function1 clickListener;

    public ResourceItemViewHolder(View itemView, Function1 listener) {
        super(itemView);
        clickListener = listener;
        root = itemView.findViewById(p_2.l0);
        // The background tint is resolved and applied once per holder, not on each bind.
        ViewUtils2.setBackgroundTint(root, ColorUtils.resolveColor(root.getContext(), k_2.e));
        icon = itemView.findViewById(p_2.i0);
        titleView = itemView.findViewById(p_2.j0);
        titleView.setTypeface(FeatureFlags.getBodyTypeface());
        statsView = itemView.findViewById(p_2.m0);
        statsView.setTypeface(FeatureFlags.getBodyTypeface());
    }

    private void dispatchClick(SalesIQResource.Data data, View view) {
        if (clickListener != null) {
            // Only the data goes to the listener. A null listener means taps are ignored.
            clickListener.invoke(data);
        }
    }

    public void bind(SalesIQResource.Data data, int index) {
        // The icon is chosen again on every bind, so a theme change shows up the next time the row
        // is bound.
        if ("DARK".equalsIgnoreCase(ColorUtils.getThemeName(icon.getContext()))) {
            icon.setImageDrawable(ResourcesCompat.getDrawable(icon.getContext().getResources(), o_2.q, icon.getContext().getTheme()));
        } else {
            icon.setImageDrawable(ResourcesCompat.getDrawable(icon.getContext().getResources(), o_2.p, icon.getContext().getTheme()));
        }
        // Index 0 gets 16dp of top padding, and any later index, such as 3, gets 12dp. The left,
        // right and bottom padding keep their current values.
        int top = index == 0 ? FeatureFlags.dpToPx(16) : FeatureFlags.dpToPx(12);
        itemView.setPadding(itemView.getPaddingLeft(), top, itemView.getPaddingRight(), itemView.getPaddingBottom());
        titleView.setText(LiveChatUtil.unescapeHtml(data.getTitle()));
        bindStats(data);
        // Each bind sets a new lambda that captures this data, so a reused holder reports the item
        // it shows now, not an earlier one.
        itemView.setOnClickListener(view -> dispatchClick(data, view));
    }

    public void bindStats(SalesIQResource.Data data) {
        // Without stats the text is cleared. A count above 1 fills s_2.e, for example 5
        // gives s_2.e formatted with 5. Exactly 1 uses s_2.f. Zero or less shows s_2.v2 with no
        // number.
        if (data.getStats() != null) {
            String stats = "";
            if (data.getStats().getViewed() > 1) {
                stats = String.format(statsView.getContext().getString(s_2.e), data.getStats().getViewed());
            } else if (data.getStats().getViewed() == 1) {
                stats = String.format(statsView.getContext().getString(s_2.f), data.getStats().getViewed());
            } else {
                stats = statsView.getContext().getString(s_2.v2);
            }
            statsView.setText(stats);
        } else {
            statsView.setText("");
        }
    }

}
