package extensions

import android.content.res.ColorStateList
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * Sets the text colour (a colour value, not a resource id).
 */
fun TextView.applyTextColor(@ColorInt color: Int) = setTextColor(color)

/**
 * Shows a drawable resource in the image view through Glide, as [loadImage] does.
 */
fun ImageView.load(@DrawableRes drawableRes: Int) = loadImage(drawableRes)

/**
 * Tints the field's background (its underline) with a colour value, not a resource id.
 */
fun EditText.setTint(@ColorInt color: Int) {
    backgroundTintList = ColorStateList.valueOf(color)
}

/**
 * Puts the background resource [resId] in place of the current one; 0 takes the background away.
 */
fun View.hideBackground(@DrawableRes resId: Int) = setBackgroundResource(resId)
