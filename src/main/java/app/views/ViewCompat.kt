package app.views

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.view.ViewCompat

/** Sets the view's background drawable through ViewCompat; null removes it. */
fun View.setBackgroundDrawableCompat(drawable: Drawable?) {
    ViewCompat.setBackground(this, drawable)
}
