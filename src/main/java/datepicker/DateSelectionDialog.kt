/*
 * Builds a modal date picker dialog from an AlertDialog hosting an inflated DatePicker, with OK
 * and Cancel buttons. The constructors fix the starting date, preferring a supplied Calendar over
 * explicit year, month and day. The dialog is its own click and date-change listener. OK reads the
 * picker's current values and passes them to the OnDateSetListener, and Cancel cancels the dialog.
 * The picker's date is written into a Bundle on save and read back on restore, so it survives
 * recreation. ThemeResolver picks the theme before the superclass constructor runs.
 */
package datepicker

import android.R
import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.DatePicker
import androidx.annotation.StyleRes
import java.util.Calendar

internal class DateSelectionDialog : AlertDialog, DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

    private var dateSetListener: OnDateSetListener? = null
    private var year = 0
    private var month = 0
    private var dayOfMonth = 0
    val datePicker: DatePicker

    /**
     * With a null calendar this overload starts the picker at year, month and day -1, so callers
     * either pass a calendar or call updateDate afterwards.
     */
    constructor(context: Context, @StyleRes themeResId: Int, listener: OnDateSetListener?, calendar: Calendar?) : this(
            context, themeResId, listener, calendar, -1, -1, -1)

    constructor(context: Context, @StyleRes themeResId: Int, listener: OnDateSetListener?, calendar: Calendar?, _year: Int,
                monthOfYear: Int, dayOfMonth: Int) : super(context, ThemeResolver.resolveDatePickerTheme(context, themeResId)) {

        dateSetListener = listener
        year = _year
        month = monthOfYear
        this.dayOfMonth = dayOfMonth
        val context = getContext()
        val inflater = LayoutInflater.from(context)
        datePicker = inflater.inflate(ViewResources.view_date_picker, null) as DatePicker
        // A non-null calendar overrides the explicit arguments; Calendar.MONTH is zero-based, so
        // March gives month 2, matching what DatePicker expects.
        if (calendar != null) {
            year = calendar.get(Calendar.YEAR)
            month = calendar.get(Calendar.MONTH)
            this.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        }
        // Passing this registers the dialog for onDateChanged.
        datePicker.init(year, month, this.dayOfMonth, this)
        setView(datePicker)
        // R here is android.R, so the button labels come from the platform's own strings.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), this)
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), this)
    }

    fun updateDate(year: Int, month: Int, dayOfMonth: Int) {
        datePicker.updateDate(year, month, dayOfMonth)
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            // With no listener, OK only closes the dialog through AlertDialog's default button
            // handling.
            DialogInterface.BUTTON_POSITIVE -> if (dateSetListener != null) {
                // Clearing focus commits a value still being typed into the picker before year,
                // month and day are read.
                datePicker.clearFocus()
                dateSetListener!!.onDateSet(datePicker, datePicker.year,
                                            datePicker.month, datePicker.dayOfMonth)
            }
            DialogInterface.BUTTON_NEGATIVE -> cancel()
        }
    }

    override fun onDateChanged(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Keeps the picker on the changed date and keeps this dialog registered as its listener.
        this.datePicker.init(year, monthOfYear, dayOfMonth, this)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Keys must match those written in onSaveInstanceState; a missing key reads as 0.
        val year = savedInstanceState.getInt("year")
        val month = savedInstanceState.getInt("month")
        val day = savedInstanceState.getInt("day")
        datePicker.init(year, month, day, this)
    }

    override fun onSaveInstanceState(): Bundle {
        val state = super.onSaveInstanceState()
        // month is stored zero-based, as the picker reports it.
        state.putInt("year", datePicker.year)
        state.putInt("month", datePicker.month)
        state.putInt("day", datePicker.dayOfMonth)
        return state
    }

    fun interface OnDateSetListener {
        fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int)
    }

    /**
     * Used from the constructor's super call, before any instance state exists, so it must not
     * rely on the dialog itself.
     */
    private object ThemeResolver {

        // Falls back to the theme's datePickerDialogTheme when no theme is given
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @StyleRes
        fun resolveDatePickerTheme(context: Context, @StyleRes themeResId: Int): Int {
            // The parameter is shadowed by a var so it can be replaced.
            @StyleRes var themeResId = themeResId
            // Zero means no theme was given; resolveAttribute with resolveRefs true yields the
            // resource id of the current theme's datePickerDialogTheme.
            if (themeResId == 0) {
                val outValue = TypedValue()
                context.theme.resolveAttribute(R.attr.datePickerDialogTheme, outValue, true)
                themeResId = outValue.resourceId
            }

            return themeResId
        }
    }
}
