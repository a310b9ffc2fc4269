package app.views

import android.widget.TextView
import com.lannenia.mioxxo.utils.getDp

/** Adds the given dp as extra space between the lines of the text, keeping the line height multiplier at 1. */
fun TextView.setSpacing(dp: Int) {
    setLineSpacing(getDp(dp).toFloat(), 1f)
}
