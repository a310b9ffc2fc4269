package datepicker

import com.lannenia.mioxxo.R

/**
 * The layouts the date dialog inflates.
 */
object ViewResources {
    /** A DatePicker showing day, month and year spinners. */
    val view_date_picker: Int get() = R.layout.view_date_picker
}
