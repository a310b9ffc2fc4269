package ui

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat

/**
 * Small view setters the screens share. Several names do the same thing; callers use whichever
 * their screen was written with.
 */
object ViewUtils {

    /** Text color of a label, a field or a dialog button. */
    @JvmStatic
    fun setTextColor(view: TextView, @ColorInt color: Int) {
        view.setTextColor(color)
    }

    @JvmStatic
    fun applyTextColor(view: TextView, @ColorInt color: Int) = setTextColor(view, color)

    @JvmStatic
    fun setButtonColor(button: TextView, @ColorInt color: Int) = setTextColor(button, color)

    /** The toolbar's navigation icon from a drawable resource. */
    @JvmStatic
    fun setNavigationIcon(toolbar: Toolbar, @DrawableRes iconRes: Int) {
        toolbar.setNavigationIcon(iconRes)
    }

    @JvmStatic
    fun setNavigationIconRes(toolbar: Toolbar, @DrawableRes iconRes: Int) = setNavigationIcon(toolbar, iconRes)

    @JvmStatic
    fun setToolbarIcon(toolbar: Toolbar, @DrawableRes iconRes: Int) = setNavigationIcon(toolbar, iconRes)

    @JvmStatic
    fun applyNavigationIcon(toolbar: Toolbar, @DrawableRes iconRes: Int) = setNavigationIcon(toolbar, iconRes)

    /** A background drawable; null removes the background. */
    @JvmStatic
    fun setBackground(view: View, drawable: Drawable?) {
        view.background = drawable
    }

    @JvmStatic
    fun setBackgroundCompat(view: View, drawable: Drawable?) = setBackground(view, drawable)

    @JvmStatic
    fun applyBackground(view: View, drawable: Drawable?) = setBackground(view, drawable)

    /** A plain background color; 0 (transparent) clears what was shown before. */
    @JvmStatic
    fun setBackgroundColor(view: View, @ColorInt color: Int) {
        view.setBackgroundColor(color)
    }

    @JvmStatic
    fun applyBackgroundColor(view: View, @ColorInt color: Int) = setBackgroundColor(view, color)

    @JvmStatic
    fun setColor(view: View, @ColorInt color: Int) = setBackgroundColor(view, color)

    @JvmStatic
    fun setViewColor(view: View, @ColorInt color: Int) = setBackgroundColor(view, color)

    @JvmStatic
    fun setDividerColor(view: View, @ColorInt color: Int) = setBackgroundColor(view, color)

    @JvmStatic
    fun setToolbarColor(view: View, @ColorInt color: Int) = setBackgroundColor(view, color)

    @JvmStatic
    fun resetColor(view: View, @ColorInt color: Int) = setBackgroundColor(view, color)

    /** Tints a field's underline (its background) with one color for every state. */
    @JvmStatic
    fun setUnderlineColor(editText: EditText, @ColorInt color: Int) {
        ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(color))
    }
}
