/*
 * Shows one knowledge-base category row: its unescaped name, an open count and a resolved count,
 * each hidden when zero, with a theme-matched article icon. `init` sets the background and fonts
 * once per holder. `bind` resets and rewrites all per-item state each time, because RecyclerView
 * reuses holders. A click on the row passes the bound category to the optional `clickListener`;
 * when it is null, clicks have no effect.
 */
package app.chat.view

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.zoho.livechat.android.Drawables
import com.zoho.livechat.android.R
import com.zoho.livechat.android.ViewIds
import com.zoho.livechat.android.modules.common.ui.views.MobilistenTextView
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import com.zoho.livechat.android.utils.LiveChatUtil

import themes.ColorUtils
import extensions.applyBackground
import extensions.hide
import extensions.show
import config.FeatureFlags

class CategoryViewHolder(itemView: View, private val clickListener: ((SalesIQResource.Category) -> Unit)?) :
    RecyclerView.ViewHolder(itemView) {
    private val tvCategoryContent: MobilistenTextView = itemView.findViewById(ViewIds.category_content)
    private val tvCategoryOpen: MobilistenTextView = itemView.findViewById(ViewIds.category_open)
    private val tvCategoryResolved: MobilistenTextView = itemView.findViewById(ViewIds.category_resolved)
    private val vArticleStartDivider: View = itemView.findViewById(ViewIds.article_start_divider)
    private val vArticleDivider: View = itemView.findViewById(ViewIds.article_divider)
    private val ivArticleIcon: ImageView = itemView.findViewById(ViewIds.article_icon)
    private val clContainer: ConstraintLayout = itemView.findViewById(ViewIds.category_container)

    init {
        // Set once here rather than in `bind`, because background and fonts never depend on the
        // item.
        clContainer.applyBackground(ColorUtils.getColor(clContainer.context, R.color.category_background))
        val typeface = FeatureFlags.getRegularFont()
        tvCategoryResolved.typeface = typeface
        tvCategoryContent.typeface = typeface
        tvCategoryOpen.typeface = typeface
    }

    fun bind(category: SalesIQResource.Category, position: Int) {
        // Hidden first on each bind so a recycled holder does not keep the previous item's
        // divider; only `showDividers` makes it visible again.
        vArticleStartDivider.visibility = View.GONE
        val context = ivArticleIcon.context
        val theme = ColorUtils.getTheme(context)
        // The comparison ignores case, so "dark" also matches; any other theme value uses the
        // light icon.
        if ("DARK".equals(theme, ignoreCase = true)) {
            ivArticleIcon.setImageResource(Drawables.article_icon_dark)
        } else {
            ivArticleIcon.setImageResource(Drawables.article_icon_light)
        }
        // The first row gets 16dp of top padding and all others get 12dp. Left, right and bottom
        // padding are kept as they are.
        val hasToSetTopTopSpacing = position == 0
        itemView.setPadding(
            itemView.paddingLeft,
            if (hasToSetTopTopSpacing) FeatureFlags.dpToPx(16f) else FeatureFlags.dpToPx(12f),
            itemView.paddingRight,
            itemView.paddingBottom
        )
        tvCategoryContent.text = LiveChatUtil.unescapeHtml(category.name)
        if (category.openCount > 0) {
            // Count 1 uses the singular string, and larger counts fill the plural format, so 3
            // formats "3" into `open_count_plural`.
            val openText = if (category.openCount > 1) {
                String.format(itemView.resources.getString(R.string.open_count_plural), category.openCount)
            } else {
                itemView.resources.getString(R.string.open_count_single)
            }
            tvCategoryOpen.text = openText
            tvCategoryOpen.show()
            showDividers()
        } else {
            tvCategoryOpen.hide()
            hideDividers()
        }

        // A zero resolved count hides the dividers even after the open branch showed them, so the
        // dividers stay visible only when both counts are above zero.
        if (category.resolvedCount > 0) {
            val resolvedText = if (category.resolvedCount > 1) {
                String.format(tvCategoryOpen.context.getString(R.string.resolved_count_plural), category.resolvedCount)
            } else {
                tvCategoryOpen.context.getString(R.string.resolved_count_single)
            }
            tvCategoryResolved.text = resolvedText
            tvCategoryResolved.visibility = View.VISIBLE
        } else {
            tvCategoryResolved.visibility = View.GONE
            hideDividers()
        }
        // Set again on every bind so the lambda captures the current category instead of the one
        // from an earlier bind of this holder.
        itemView.setOnClickListener { view ->
            onCategoryClick(this, category, view)
        }
    }

    private fun onCategoryClick(holder: CategoryViewHolder, category: SalesIQResource.Category, view: View) {
        // The listener is read when the click happens; a null listener means the click does
        // nothing.
        holder.clickListener?.invoke(category)
    }

    private fun showDividers() {
        vArticleDivider.show()
        vArticleStartDivider.show()
    }

    private fun hideDividers() {
        vArticleDivider.hide()
        vArticleStartDivider.hide()
    }
}
