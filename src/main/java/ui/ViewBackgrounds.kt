package ui

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt

/** Sets the view's background drawable; null removes it. */
fun View.setBackgroundWithMinFull(drawable: Drawable?) = ViewUtils.setBackground(this, drawable)

/** The text color of a dialog button; a dialog without that button (null) is left as it is. */
fun setButtonTextColor(button: TextView?, @ColorInt color: Int) {
    button?.let { ViewUtils.setButtonColor(it, color) }
}
