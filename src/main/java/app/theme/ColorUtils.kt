package app.theme

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import com.lorlebex.R

/** Colours read from the current theme. */
object ColorUtils {
    fun getThemeColor(context: Context?, attr: Int): Int {
        val value = TypedValue()
        return if (context != null && context.theme.resolveAttribute(attr, value, true)) value.data else Color.BLACK
    }

    fun getColorAttribute(context: Context?, attr: Int): Int = getThemeColor(context, attr)

    fun getAccentColor(context: Context?): Int = getThemeColor(context, R.attr.colorAccent)

    fun linkColor(context: Context?): Int = getThemeColor(context, R.attr.linkColor)

    fun getLinkColor(context: Context?): Int = linkColor(context)
}
