package app.util

import android.view.View
import androidx.appcompat.widget.Toolbar

object ViewUtil {
    fun setSubtitle(toolbar: Toolbar, resId: Int) {
        toolbar.subtitle = toolbar.context.getString(resId)
    }

    fun hideProgress(view: View?) {
        view?.visibility = View.GONE
    }
}
