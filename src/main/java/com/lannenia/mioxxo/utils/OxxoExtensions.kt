/*
 * Helpers for an Android UI, mostly extension functions. They cover money and date formatting,
 * input masks for amounts, card numbers and expiry dates, the soft keyboard, toasts and snackbars,
 * fragment transactions, share links built with Firebase Dynamic Links, and Leanplum variable
 * lookups. Most helpers keep no state and act only on their receiver. Each input mask remembers
 * its last formatted text inside its watcher and detaches itself or skips its own text while
 * rewriting the field, so its own edit does not loop back into it. The final block exposes several
 * extensions as plain functions that take the receiver as the first argument, each under its own
 * JVM name.
 */
package com.lannenia.mioxxo.utils

import app.session.AppPreferences
import app.resources.ViewIds

import com.lannenia.mioxxo.R

import android.animation.Animator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModel

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.dynamiclinks.ktx.socialMetaTagParameters
import com.google.firebase.ktx.Firebase
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.eldevex.oxxo_core.in_store.Promotion
import com.eldevex.oxxo_core.in_store.coupons.model.StoreCoupon
import com.leanplum.Var

import java.io.File
import java.io.IOException
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Treats amount as cents: it is divided by 100 and formatted with a dollar sign, grouping and two
 * decimals, so 123456 shows "$1,234.56". With stroked true, the text is wrapped in an HTML strike
 * tag and parsed, so the view shows it crossed out.
 */
fun TextView.applyDecimalFormat(amount: Int, stroked: Boolean = false) {
    DecimalFormat("$#,##0.00").format(amount.toDouble() / 100).run {
        text = if (stroked) {
            Html.fromHtml("<s>$this</s>")
        } else {
            this
        }
    }
}

/**
 * The value is already in whole units and is not divided, so 12.5 shows "$12.50".
 */
fun TextView.applyDecimalFormat2(amount: Double) {
    DecimalFormat("$#,##0.00").format(amount).run {
        text = this
    }
}

fun TextView.applyDecimalFormatString(amount: String) {
    val number = amount.toDouble()
    DecimalFormat("$#,##0.00").format(number.toDouble() / 100).run {
        text = this
    }
}

/**
 * The Int overload treats its argument as cents and divides by 100. The Float overload below
 * formats the value as given. So applyMoneyFormat(150) is "$1.50", but applyMoneyFormat(150f) is
 * "$150.00".
 */
fun applyMoneyFormat(amount: Int): String =
    DecimalFormat("$#,##0.00").format(amount.toDouble() / 100)

fun applyMoneyFormat(amount: Float): String =
    DecimalFormat("$#,##0.00").format(amount)

/**
 * Whole-number grouping with no symbol and no decimals: 1234567 gives "1,234,567".
 */
fun applyDecimalFormat(amount: Int): String =
    DecimalFormat("#,##0").format(amount)

/**
 * Divides by 100 like the Int version, so a Double of 250.0 cents shows "$2.50".
 */
fun TextView.setDecimalFormat(amount: Double) {
    DecimalFormat("$#,##0.00").format(amount / 100).run {
        text = this
    }
}

/**
 * Turns the field into a cents-entry amount box where each typed digit pushes the value left by
 * two decimals: typing 1, 2, 3 shows 0.01, then 0.12, then 1.23. Any edit also hides a visible
 * textViewError and resets the text color to colorId.
 */
fun EditText.applyCurrencyFormat(textViewError: TextView? = null, colorId: Int = R.color.dark_sky_blue) {
    this.addTextChangedListener(object : TextWatcher {
        // Holds the last text this watcher wrote. It starts as a string resource, so the first
        // real edit differs from it and gets formatted.
        var current: String = context.getString(R.string.choosePaymentScreen_helperAmount_label)

        override fun beforeTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun afterTextChanged(editable: Editable?) {

            if (textViewError != null && textViewError.isVisible) {
                textViewError.gone()
                this@applyCurrencyFormat.setTextColor(ContextCompat.getColor(context, colorId))
            }

            // Skips the text the watcher itself just set. Also skips an empty field, so clearing
            // the box never parses an empty string.
            if (editable.toString() != current && editable?.isNotEmpty() == true) {

                val national =
                    NumberFormat.getCurrencyInstance(Locale("es", "MX"))

                // The watcher is detached while setText runs; otherwise setText would call
                // afterTextChanged again from inside itself.
                removeTextChangedListener(this)
                // Keeps only the digits and reads them as cents: "1,234.5" becomes "12345", then
                // 123.45.
                val value = editable.toString().replace("[^0-9]".toRegex(), "").toDouble() / 100
                // Formats through the es-MX currency instance, strips its dollar sign and grouping
                // commas, parses the result back and reformats it with grouping and two decimals,
                // so 1234.5 ends as "1,234.50".
                current = DecimalFormat("#,##0.00").format(
                    national.format(value).replace("$", "").replace(",", "").toDouble()
                )

                setText(current)
                // Puts the cursor at the end, so further digits keep entering from the right.
                setSelection(current.length)
                addTextChangedListener(this)
            }

        }
    })
}

/**
 * Shapes a card expiry field into MM/YY while typing. It inserts the slash after two characters,
 * zero-pads a month that cannot take a second digit, and collapses repeated slashes.
 */
fun EditText.applyExpDateMask() {
    addTextChangedListener(object : TextWatcher {
        // Set by onTextChanged. It is true when the edit inserted no characters, so on a deletion
        // the auto-insert steps below are skipped and backspace can remove the slash.
        var isDeleting = false

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            isDeleting = count == 0
        }

        override fun afterTextChanged(s: Editable?) {
            s?.let {
                // Detached for the rewrite and added back at the end, so setText does not trigger
                // this watcher again.
                this@applyExpDateMask.removeTextChangedListener(this)
                var current = it.toString()

                // If a slash is present but either side is longer than two characters, text was
                // typed in the middle. All slashes are dropped and one is put back after the first
                // two characters: "123/4" becomes "12/34".
                if (current.contains("/")) {
                    val mon = current.split("/")[0]
                    val year = current.split("/")[1]

                    if (mon.length > 2 || year.length > 2) {
                        val cleanString = current.replace("/", "")
                        val month = cleanString.take(2)
                        val yearF = cleanString.substring(2, cleanString.length)
                        current = "$month/$yearF"
                    }
                } else {
                    // Without a slash, anything past two characters is split after the second:
                    // "1225" becomes "12/25".
                    if (current.length > 2) {
                        val mon = current.take(2)
                        val yea = current.substring(2, current.length)
                        current = "$mon/$yea"
                    }
                }
                if (!isDeleting) {
                    // The {2,} quantifier only touches runs of two or more slashes, so "1//"
                    // becomes "1/".
                    if (current.contains("[\\/]{2,}".toRegex())) {
                        current = current.replace("[\\/]{2,}".toRegex(), "/")
                    }

                    // A single character always gets a slash appended: "1" becomes "1/". A
                    // three-character result is handled by reading it[0] and it[2] from the
                    // editable as it stood before this rewrite.
                    when (current.length) {
                        1 -> current += "/"
                        // A result like "1/2" means the month's second digit landed after the
                        // slash. "1/2" becomes "12/", because 1 followed by a digit up to 2 is a
                        // month. "1/3" becomes "01/3" and "5/3" becomes "05/3", padding the month
                        // with a zero.
                        3 -> {
                            val m = it[0]
                            val y = it[2]

                            if (y.toString() != "/") {
                                current = if ((m == '1' && y.toString().toInt() <= 2) || m == '0') {
                                    "$m$y/"
                                } else {
                                    "0$current"
                                }
                            }
                        }
                    }
                }

                this@applyExpDateMask.setText(current)
                this@applyExpDateMask.setSelection(this@applyExpDateMask.text.length)
                this@applyExpDateMask.addTextChangedListener(this)
            }
        }
    })
}

/**
 * Returns true only for a five-character string that matches MM/YY with a month from 01 to 12, and
 * whose two digits after the slash are not less than the current two-digit year from the device
 * clock. The month is not compared, so any month of the current year passes.
 */
fun String.isExpDateValid(): Boolean {
    if (this.isNotEmpty() && this.length == 5) {

        val expPattern = "(?:0[1-9]|1[0-2])/[0-9]{2}"
        val expPatternMatch = expPattern.toRegex().matches(this)

        // This parses the two characters after the slash, which are the year, not the month.
        val month = this.split("/")[1].toInt()
        val sdf = SimpleDateFormat("yy")
        val currentYear = sdf.format(Calendar.getInstance().time).toInt()

        return if (expPatternMatch) month >= currentYear else false
    }
    return false
}

// emitUiState stands beside UiModel, in UiModel.kt.


fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.gone() {
    this.visibility = View.GONE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

/**
 * The lambda handed to SafeClickListener forwards its View to onSafeClick. It is installed as the
 * view's only click listener.
 */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    val safeClickListener = SafeClickListener {
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}

/**
 * Infers the keyboard from window geometry. The root view's height minus the visible display
 * frame's height is the area covered at the bottom; more than 100dp of it counts as open. With no
 * fragment view or no context, one value is null and the result is false.
 */
fun Fragment.isKeyboardOpen(): Boolean {
    val r = Rect()
    this.view?.rootView?.getWindowVisibleDisplayFrame(r)
    val heightDiff = this.view?.rootView?.let { it.height - r.height() }
    val threshold = this.context?.resources?.convertDpToInt(100)
    return heightDiff != null && threshold != null && heightDiff > threshold
}

/**
 * Also true when the fragment has no view or context, because isKeyboardOpen is then false.
 */
fun Fragment.isKeyboardClosed() = !this.isKeyboardOpen()

/**
 * Converts dp to whole pixels with rounding: at density 2.75, 100dp gives 275 px.
 */
fun Resources.convertDpToInt(size: Int): Int {
    val metrics = displayMetrics
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        size.toFloat(),
        metrics
    ).roundToInt()
}

/**
 * Hides the keyboard using the window token of the fragment's own view, with flags 0.
 */
fun Fragment.hideKeyboard() {
    (this.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.apply {
        this.hideSoftInputFromWindow(
            this@hideKeyboard.view?.windowToken,
            0
        )
    }
}

/**
 * Uses the token of the currently focused view; with nothing focused, the token passed is null.
 */
fun Activity.hideKeyboard() {
    (this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.apply {
        this.hideSoftInputFromWindow(this@hideKeyboard.currentFocus?.windowToken, 0)
    }
}

/**
 * toggleSoftInput flips the keyboard state rather than targeting a view, so calling it while the
 * keyboard is up can hide it.
 */
fun Context.showKeyboard(editText: EditText) {
    (this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.apply {
        this.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)
    }
}

/**
 * Shows a snackbar on view with a red background drawable. The duration set after make replaces
 * LENGTH_SHORT, so it stays for 5000 ms.
 */
fun Activity.showErrorSnackbar(message: CharSequence, hasBottomNavigation: Boolean, view: View) {
    val snack = Snackbar.make(view, message, Snackbar.LENGTH_SHORT)
    snack.view.background =
        ContextCompat.getDrawable(this, R.drawable.bg_miooxo_red_snackbar)
    snack.duration = 5000
    snack.show()

}

/**
 * Builds a long custom toast pinned to the bottom edge and stretched to full width. It inflates
 * the error layout and writes the message into its text view.
 */
fun Activity.showErrorToastAtBottom(message: CharSequence, hasBottomNavigation: Boolean) {
    val toast = Toast(this)
    toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, 0)
    toast.duration = Toast.LENGTH_LONG
    val mInflater = layoutInflater
    val view = mInflater.inflate(R.layout.mioxxo_error_snackbar, null)
    view.findViewById<TextView>(ViewIds.textSuccessAccountSnackBar).text = message
    val density = resources.displayMetrics.density
    // Pads 16dp on the left, top and right and none at the bottom. Adding 0.5 before toInt rounds
    // to the nearest pixel: at density 1.35, 16dp is 21.6 and becomes 22 px.
    view.setPadding(
        (16 * density + 0.5f).toInt(),
        (16 * density + 0.5f).toInt(),
        (16 * density + 0.5f).toInt(),
        (0 * density + 0.5f).toInt()
    )
    toast.view = view
    toast.show()
}

/**
 * Like showErrorToast, but uses the success layout and a caller-chosen yOffset in dp above the
 * bottom. setMargin(0f, 0f) removes the toast's default margins.
 */
fun Activity.showSuccessToast(message: String, yOffset: Int) {
    val toast = Toast(this)
    toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, resources.convertDpToInt(yOffset))
    toast.duration = Toast.LENGTH_LONG
    val mInflater = layoutInflater
    val view = mInflater.inflate(R.layout.account_mioxxo_success_snackbar, null)

    view.findViewById<TextView>(ViewIds.textSuccessAccountSnackBar).text = message
    toast.view = view
    toast.setMargin(0f, 0f)
    toast.show()
}
/**
 * Lifts the toast 64dp when a bottom navigation bar is present, otherwise 16dp, converted to
 * pixels by convertDpToInt.
 */
fun Activity.showErrorToast(message: CharSequence, hasBottomNavigation: Boolean) {
    var yOffset = if (hasBottomNavigation) {
        64
    } else {
        16
    }
    val toast = Toast(this)
    toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, resources.convertDpToInt(yOffset))
    toast.duration = Toast.LENGTH_LONG
    val mInflater = layoutInflater
    val view = mInflater.inflate(R.layout.mioxxo_error_snackbar, null)
    view.findViewById<TextView>(ViewIds.textSuccessAccountSnackBar).text = message
    toast.view = view
    toast.setMargin(0f, 0f)
    toast.show()
}

/**
 * Parses a "yyyy-MM-dd" string and reformats it as day, abbreviated month, year in the default
 * locale. Text that does not match makes parse throw ParseException.
 */
fun String.applyDateFormat(): String {
    val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(this)
    return SimpleDateFormat("dd MMM, yyyy", Locale.getDefault()).format(date)
}

/**
 * Same parse as applyDateFormat, but the abbreviated month comes first.
 */
fun String.applyDateFormatInvoice(): String {
    val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(this)
    return SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(date)
}

@Throws(ParseException::class)
fun String.applyTimeFormat(): String {
    // Keeps only the time of an ISO-like timestamp, as 12-hour time with the locale's AM/PM
    // marker.
    val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(this)
    return SimpleDateFormat("h:mm a", Locale.getDefault()).format(date)
        .replaceFirstChar { it.uppercaseChar() }
}

fun String.applyDayMonthYearFormat(): String {
    val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(this)
    // Produces the two-digit form: day, month and the last two year digits, separated by slashes.
    return SimpleDateFormat("dd/MM/yy", Locale.getDefault()).format(date)
}

@Throws(ParseException::class)
fun String.applyMonthDayYearFormat(): String {
    // The month abbreviation comes first, and replaceFirstChar capitalises it for locales that
    // write abbreviations in lower case, such as Spanish.
    return SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(
        SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss",
            Locale.getDefault()
        ).parse(this)
    )
        .replaceFirstChar { it.uppercaseChar() }
}

/**
 * Only the parser is set to UTC, so the input is read as UTC and shown in the device's default
 * zone. A midnight UTC timestamp therefore appears on the previous evening in zones behind UTC.
 */
fun String.applyMonthDayYearFormatWithTimezone(): String {
    val dateFormated = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss",
        Locale.getDefault()
    )
    dateFormated.timeZone = TimeZone.getTimeZone("UTC")
    val parsedDate = dateFormated.parse(this)
    return SimpleDateFormat("MMM d, yyyy, h:mm a", java.util.Locale.getDefault())
        .format(parsedDate)
        .replaceFirstChar { it.uppercaseChar() }
}

/**
 * Same output as the UTC variant, but the input is read in the device zone, so no zone shift is
 * applied.
 */
fun String.applyMonthDayYearTimeFormat(): String {
    return SimpleDateFormat("MMM d, yyyy, h:mm a", Locale.getDefault()).format(
        SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss",
            Locale.getDefault()
        ).parse(this)
    )
        .replaceFirstChar { it.uppercaseChar() }
}

/**
 * Accepts a space instead of 'T' between the date and the time.
 */
fun String.applyMonthDayYearTimeFormat2(): String {
    return SimpleDateFormat("MMM d, yyyy, h:mm a", Locale.getDefault()).format(
        SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.getDefault()
        ).parse(this)
    )
        .replaceFirstChar { it.uppercaseChar() }
}

/**
 * Groups up to 16 digits into blocks of four: "1234567812345678" becomes "1234 5678 1234 5678".
 */
fun EditText.applyCardMask() {
    addTextChangedListener(object : TextWatcher {
        private var current = ""

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {

            // Skips the text the watcher itself wrote. The in-place replace below fires
            // afterTextChanged again, and this check ends that second call.
            if (s.toString() != current && s != null) {
                val userInput = s.toString().replace("[^\\d]".toRegex(), "")

                // Past 16 digits, current is left unchanged, so the replace below restores the
                // previous text and the extra digit is dropped.
                if (userInput.length <= 16) {
                    val cardNumber = StringBuilder()
                    for (i in userInput.indices) {

                        if (i % 4 == 0 && i > 0) cardNumber.append(" ")
                        cardNumber.append(userInput[i])
                    }
                    current = cardNumber.toString()
                    // Input filters also apply to replace on an Editable. Clearing them keeps a
                    // length filter from trimming the added spaces.
                    s.filters = arrayOfNulls(0)
                }

                s.replace(0, s.length, current, 0, current.length)
            }
        }

    })
}

/**
 * Same flow for up to 13 digits, with spaces before the 2nd and 8th digits: "1234567890123"
 * becomes "1 234567 890123".
 */
fun EditText.applyPremiaCardMask() {
    addTextChangedListener(object : TextWatcher {
        private var current = ""

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {

            if (s.toString() != current && s != null) {
                val userInput = s.toString().replace("[^\\d]".toRegex(), "")

                if (userInput.length <= 13) {
                    val cardNumber = StringBuilder()
                    for (i in userInput.indices) {

                        if (i == 1 || i == 7) cardNumber.append(" ")
                        cardNumber.append(userInput[i])
                    }
                    current = cardNumber.toString()
                    s.filters = arrayOfNulls(0)
                }

                s.replace(0, s.length, current, 0, current.length)
            }
        }

    })
}

/**
 * Compact mode separates block-level elements with single line breaks.
 */
fun String.decodeHtmlFormat(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)

/**
 * Fades alpha to 0 or 1 over animationDuration ms. Visibility changes only in onAnimationEnd, to
 * GONE or VISIBLE. A cancelled animation leaves visibility as it was.
 */
fun View.animateVisibility(isViewGone: Boolean, animationDuration: Long = 200) {
    this.animate().alpha(if (isViewGone) 0f else 1f).setDuration(animationDuration)
        .setListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator) {}

            override fun onAnimationEnd(p0: Animator) {
                visibility = if (isViewGone) View.GONE else View.VISIBLE
            }

            override fun onAnimationCancel(p0: Animator) {}

            override fun onAnimationStart(p0: Animator) {}
        }).start()
}

/**
 * Returns the fraction of the app bar scrolled away, |height - bottom| / totalScrollRange: a 600
 * px bar with bottom at 300 and a range of 400 gives 0.75. A range of 0 gives Infinity or NaN from
 * float division, not an exception.
 */
fun AppBarLayout.collapsingPercentage(): Float = Math.abs(height - bottom).toFloat() / totalScrollRange

/**
 * The string must match the platform EMAIL_ADDRESS pattern as a whole; an empty string is rejected
 * first.
 */
fun String.isEmailValid(): Boolean {
    if (this.isNotEmpty() && android.util.Patterns.EMAIL_ADDRESS.matcher(this).matches()) return true

    return false
}

/**
 * Uppercases every space-separated word containing wordToFind, rejoins the words with single
 * spaces, then bolds start..end of the result. start and end index the rebuilt string and are not
 * computed from the match: "pay at store" with "store", 7 and 12 gives "pay at STORE" with STORE
 * bold.
 */
fun makeWordBoldnUppercase(baseText: String, wordToFind: String, start: Int, end: Int): SpannableStringBuilder? {
    val baseTextSplit = baseText.split(" ")
    var subject = ""

    baseTextSplit.forEach { word ->
        if (word.contains(wordToFind)) {
            subject += "${word.uppercase(Locale.getDefault())} "
        } else {
            subject += "$word "
        }
    }
    val spannable = SpannableStringBuilder(subject.trimEnd())
    spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
}

/**
 * Whole minutes from a UTC timestamp ending in a literal Z until now, truncated by integer
 * division, so 150 seconds ago gives 2 and future times are negative. Any parse failure is
 * swallowed and returns 0, the same as a timestamp from just now.
 */
fun String.minutesPassedSinceThisStringDate(): Long {
    var minutesPassed: Long = 0
    try {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val d = sdf.parse(this)

        var diff = Date().time - d.time
        diff = diff / 1000
        minutesPassed = diff / 60
    } catch (e: Exception) {
    }
    return minutesPassed
}

/**
 * Makes at most one span clickable: the first e-mail address in longText, or, only when there is
 * none, the first web URL. Both draw in the same blue without underline.
 */
fun clickableLink(longText: String, context: Context): SpannableString {
    val webUrlPattern = android.util.Patterns.WEB_URL
    val emailAddressPattern = android.util.Patterns.EMAIL_ADDRESS
    var email = ""
    val spannable = SpannableString(longText)
    val webUrlMatcher = webUrlPattern.matcher(longText)
    val emailMatcher = emailAddressPattern.matcher(longText)
    if (emailMatcher.find()) {
        val start = emailMatcher.start(0)
        val end = emailMatcher.end()
        email = longText.substring(start, end)
        val mailToClick: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(context,R.color.unitednationsblue)
            }
            override fun onClick(p0: View) {
                try {
                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.data = Uri.parse("mailto:" + email.trim())
                    // Opens a chooser for the mailto: intent; a missing handler is caught and only
                    // logged.
                    context.startActivity(Intent.createChooser(intent, ""))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
        spannable.setSpan(mailToClick, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    } else if (webUrlMatcher.find()) {
        // The span starts at capture group 1 of the platform WEB_URL pattern and ends at the end
        // of the whole match.
        val start = webUrlMatcher.start(1)
        val end = webUrlMatcher.end()
        val matchedUrl = longText.substring(start, end)
        val url = if (matchedUrl.contains("://")) matchedUrl else "https://" + matchedUrl
        val urlClick: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(context,R.color.unitednationsblue)
            }

            override fun onClick(p0: View) {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                context.startActivity(i)
            }
        }
        spannable.setSpan(urlClick, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannable
}

/**
 * Integer division truncates, so 37 of 120 gives 30. A requiredBalanceForReward of 0 throws
 * ArithmeticException.
 */
fun cardPercentage(score: Int?, requiredBalanceForReward: Int): Int {
    // A null score counts as 0; the score is scaled by 100 before the division
    return ((score ?: 0) * 100) / requiredBalanceForReward
}

/**
 * Returns the vararg array itself, typed as non-null, when no element is null, and null otherwise:
 * (1, 2) yields [1, 2] and (1, null) yields null. The unchecked cast holds only because of the
 * none check.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T : Any> arrayIfNoNulls(vararg elements: T?): Array<out T>? {
    return if (elements.none { it == null }) elements as Array<out T> else null
}

/**
 * An empty string returns null without parsing. Otherwise the seconds must be followed by a
 * numeric zone offset such as +0000, or parse throws ParseException.
 */
@Throws(ParseException::class)
fun String.getDate(): Date? {
    if(this.isEmpty()) return null
    val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
    return df.parse(this)
}

/**
 * Copies every key with its raw value; a key stored with a null value keeps a null entry.
 */
fun Bundle.toMap(): Map<String, Any?> {
    val map: MutableMap<String, Any?> = HashMap()
    for (key in this.keySet()) {
        map[key] = this.get(key)
    }
    return map
}

/**
 * Converts extras through toMap and copies each entry into a fresh HashMap; map is used here only
 * for its side effect.
 */
fun Bundle.bundleToMap(extras: Bundle): HashMap<String, Any?> {
    val map = HashMap<String, Any?>()
    extras.toMap().map { map[it.key] = it.value }
    return map
}

/**
 * Spans the first occurrence of clickablePart in a fixed blue, keeping the default underline from
 * super. If the part is absent, indexOf returns -1 and setSpan throws.
 */
fun SpannableString.withClickableSpan(clickablePart: String, onClickListener: () -> Unit): SpannableString {
    this.setSpan(object : ClickableSpan() {
        override fun onClick(view: View) {
            onClickListener()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#FF4A90E2")
        }
    }, indexOf(clickablePart), indexOf(clickablePart) + clickablePart.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * Replaces any existing arguments with a new Bundle filled by argsBuilder. It returns the same
 * fragment, so it can be chained right after the constructor.
 */
fun <FRAGMENT: Fragment> FRAGMENT.putArgs(argsBuilder: Bundle.() -> Unit): FRAGMENT {
    this.arguments = Bundle().apply(argsBuilder)
    return this
}

/**
 * Passes attachToRoot false: the parent supplies layout params, and the caller adds the view.
 */
fun ViewGroup.inflate(layoutRes: Int): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

/**
 * Builds but does not commit a transaction: the caller must commit it. It hides the current
 * primary fragment, removes any fragment under fragmentTag, adds the new one and makes it primary.
 * Back stack entries are named after the fragment's simple class name.
 */
fun FragmentManager.navigateFragment(
    fragment: Fragment,
    fragmentTag: String,
    addToBackStack: Boolean,
    fragmentContainerId: Int
): FragmentTransaction {
    val transaction = beginTransaction()
    // Hiding rather than removing keeps the previous fragment's view and state for when it is
    // shown again.
    primaryNavigationFragment?.let { transaction.hide(it) }
    // Removing first means only one fragment holds the tag after the add.
    if (findFragmentByTag(fragmentTag) != null) {
        transaction.remove(findFragmentByTag(fragmentTag)!!)
    }
    if (addToBackStack) {
        transaction.add(fragmentContainerId, fragment, fragmentTag)
            .addToBackStack(fragment.javaClass.simpleName)
    } else {
        transaction.add(fragmentContainerId, fragment, fragmentTag)
    }
    transaction.setPrimaryNavigationFragment(fragment)
    // Lets the FragmentManager optimise the hide, remove and add operations together.
    transaction.setReorderingAllowed(true)
    return transaction
}

/**
 * Unlike navigateFragment, a fragment already under the tag is shown and made primary instead of
 * replaced, so its state survives. In that case the passed fragment is not added and
 * addToBackStack has no effect. The caller still commits.
 */
fun FragmentManager.navigateToSingleFragment(
    fragment: Fragment,
    fragmentTag: String,
    addToBackStack: Boolean,
    fragmentContainerId: Int
): FragmentTransaction {
    val transaction = beginTransaction()
    // If the tagged fragment is itself primary, it is hidden here and shown again below within the
    // same transaction.
    primaryNavigationFragment?.let { transaction.hide(it) }
    val existingFragment = findFragmentByTag(fragmentTag)
    var fragmentToShow = fragment
    if (existingFragment == null) {
        if (addToBackStack) {
            transaction.add(fragmentContainerId, fragment, fragmentTag)
                .addToBackStack(fragment.javaClass.simpleName)
        } else {
            transaction.add(fragmentContainerId, fragment, fragmentTag)
        }
    } else {
        transaction.show(existingFragment)
        fragmentToShow = existingFragment
    }
    transaction.setPrimaryNavigationFragment(fragmentToShow)
    transaction.setReorderingAllowed(true)
    return transaction
}

/**
 * The hit test uses x only. Any touch within totalPaddingRight of the right edge, which covers the
 * drawable and its padding, counts. Every event in that strip is consumed so the text does not
 * react, but onClicked runs only on ACTION_UP. This replaces any earlier touch listener.
 */
fun EditText.onRightDrawableClicked(onClicked: (view: EditText) -> Unit) {
    this.setOnTouchListener { view, event ->
        var hasConsumed = false
        if (view is EditText) {
            // Touches on the right padding area belong to the compound drawable
            if (event.x >= view.width - view.totalPaddingRight) {
                if (event.action == MotionEvent.ACTION_UP) {
                    onClicked(this)
                }
                hasConsumed = true
            }
        }
        hasConsumed
    }
}

/**
 * Starts intent and turns a missing handler into an error toast instead of an exception.
 */
fun Activity.openAnyUrlControlledException(intent: Intent) {
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        showErrorToastAtBottom(getString(R.string.user_no_browser_installed_error), hasBottomNavigation = false)
    }
}

/**
 * Returns whether the package is installed, and opens a store page either way. If installed, it
 * uses the market: scheme; otherwise it uses the store's web page through ACTION_VIEW.
 */
fun Context.verifyIntaledApp(packagename: String): Boolean {
    var found = false
    val mPackageManager = packageManager

    try {
        mPackageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES)
        found = true
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packagename")
            )
        )
    } catch (e: PackageManager.NameNotFoundException) {
        found = false
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packagename")
            )
        )
    }

    return found
}

/**
 * MediaPlayer.create returns null on failure, in which case nothing plays. Otherwise start is
 * called, and the completion listener stops, resets and releases the player.
 */
fun Context.playBeepSound() {
    var player: MediaPlayer? = MediaPlayer.create(this, R.raw.beep)

    player?.apply {
        setOnPreparedListener {
            it.start()
        }

        setOnCompletionListener {
            it.stop()
            it.reset()
            it.release()
            player = null
        }
        start()
    }
}

/**
 * The singular text is used for any count of 1 or less, including 0. Both string resources receive
 * the count through String.format.
 */
fun Context.getMaximumItemsPerOrderText(maxQuantityAllowedPerOrder: Int): String {
    return if (maxQuantityAllowedPerOrder > 1) {
        String.format(getString(R.string.maximum_products_textPlural), maxQuantityAllowedPerOrder)
    } else {
        String.format(getString(R.string.maximum_products_textSingular), maxQuantityAllowedPerOrder)
    }
}

/**
 * For content URIs, reads DISPLAY_NAME from the provider. Otherwise, or if the query yields
 * nothing, it falls back to the path after its last '/'. A URI with no path makes the !! throw.
 */
fun Uri.getFileName(context: Context): String? {
    var result: String? = null
    if (scheme == "content") {
        val cursor = context.contentResolver.query(this, null, null, null, null)
        try {
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
            }
        } finally {
            // The cursor is closed in finally, even when reading the column throws.
            cursor?.close()
        }
    }
    if (result == null) {
        result = path
        val cut = result!!.lastIndexOf('/')
        if (cut != -1) {
            result = result!!.substring(cut + 1)
        }
    }
    return result
}

/**
 * Looks up a Leanplum variable with the default "algo". The empty string is returned only if
 * value() yields null.
 */
fun Context.getStringVariable(variable: String): String {
    return Var.define(variable, "algo").value() ?: ""
}

/**
 * Defaults to true both when the variable is defined and if value() yields null.
 */
fun Context.getExtraFeatureVariable(variable: String): Boolean {
    return Var.define(variable, true).value() ?: true
}

/**
 * Defaults to false in both places.
 */
fun Context.getPremiaVariable(variable: String): Boolean {
    return Var.define(variable, false).value() ?: false
}

/**
 * Defaults to true in both places, like getExtraFeatureVariable.
 */
fun Context.getRegisterVariable(variable: String): Boolean {
    return Var.define(variable, true).value() ?: true
}

/**
 * Null and empty both give false.
 */
fun <T> Collection<T>?.safeIsNotEmpty(): Boolean = !(this == null || isEmpty())

/**
 * Enables the view only for "acc"; the other four listed flavors disable it. Any other string
 * leaves isEnabled unchanged.
 */
fun View.setEnabledOnBuildFlavour(flavor: String){
    when(flavor){
        "dev"->isEnabled = false
        "fordqa"->isEnabled = false
        "qa"->isEnabled = false
        "prod"->isEnabled = false
        "acc"->isEnabled = true
    }

}

/**
 * Uses the system density, not a context's, and adds 0.5 to round: 10f.dp at density 2.625 is
 * 26.25 + 0.5, which becomes 26.
 */
val Float.dp: Int get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/**
 * Same rounding for Int: 16.dp at density 1.35 is 21.6 + 0.5, which becomes 22.
 */
val Int.dp: Int get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/**
 * No rounding: returns the raw pixel Float from the context's density.
 */
fun convertDpToPx(context: Context, dp: Float): Float {
    return dp * context.resources.displayMetrics.density
}

/**
 * Inverse of convertDpToPx, but uses the system density.
 */
fun Float.pxToDp(): Float {
    return this / Resources.getSystem().displayMetrics.density
}

/**
 * Acts only when the TabLayout's first child is a LinearLayout, the strip holding the tabs. It
 * draws a divider in color between tabs only, inset 20 px. The 1x1 drawable size sets the
 * divider's thickness.
 */
fun TabLayout.addTabDivision(color: Int) {
    val root: View = getChildAt(0)
    if (root is LinearLayout) {
        root.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        val drawable = GradientDrawable()
        drawable.setColor(color)
        drawable.setSize(1, 1)
        root.dividerPadding = 20
        root.dividerDrawable = drawable
    }
}

/**
 * Renders a drawable at its intrinsic size into an ARGB_8888 bitmap and wraps it as a map
 * BitmapDescriptor. A drawable with no intrinsic size reports -1, and createBitmap then throws.
 */
fun Context.bitmapDescriptorFromVector(vectorResId: Int): BitmapDescriptor? {
    return ContextCompat.getDrawable(this, vectorResId)?.run {
        // Bounds must be set before draw, or the drawable draws into an empty rect.
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}

@Throws(IOException::class)
fun Activity.createImageFile(): File {
    // getExternalFilesDir returns null when external storage is unavailable, and the !! then
    // throws NullPointerException.
    val storageDir: File = getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
    // createTempFile adds a unique middle part to the name, so repeated calls never overwrite an
    // earlier file.
    return File.createTempFile("tmpImg", ".jpg", storageDir).apply {
        absolutePath
    }
}

/**
 * Below API 28, reads the bitmap through MediaStore. From API 28, decodes through ImageDecoder
 * from a source on the content resolver.
 */
fun Uri.getCapturedImage(context: Context): Bitmap? {
    @Suppress("DEPRECATION")
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        MediaStore.Images.Media.getBitmap(
            context.contentResolver,
            this
        )
    } else {
        val source =
            context.contentResolver?.let { ImageDecoder.createSource(it, this) }
        source?.let { ImageDecoder.decodeBitmap(it) }
    }
}

/**
 * Builds the long dynamic link locally, with no network call. It points at baseUrl +
 * "products?sku=" and the product's sku, with desc as the social description. baseUrl needs a
 * trailing slash, because the path is appended directly.
 */
fun Product.getShareableLink(
    baseUrl: String,
    desc: String
): Uri {
    return Firebase.dynamicLinks.dynamicLink {
        link = Uri.parse(baseUrl + "products?" + "sku=" + sku)
        domainUriPrefix = "https://links.example/"

        iosParameters("com.example.app") {
        }

        androidParameters {
        }

        socialMetaTagParameters {
            description = desc
        }
    }.uri
}

/**
 * Same link as getShareableLink, but shortened asynchronously by the Dynamic Links service. The
 * result or error arrives only through the two listeners.
 */
fun Product.getShortShareableLink(
    baseUrl: String,
    desc: String,
    onShortDynamicLinkSuccessListener: OnSuccessListener<ShortDynamicLink>,
    onShortDynamicLinkFailureListener: OnFailureListener
) {
    Firebase.dynamicLinks.shortLinkAsync {
        link = Uri.parse(baseUrl + "products?" + "sku=" + sku)
        domainUriPrefix = "https://links.example/"
        iosParameters("com.example.app") {
        }

        androidParameters {
        }

        socialMetaTagParameters {
            description = desc
        }
    }
        .addOnSuccessListener(onShortDynamicLinkSuccessListener)
        .addOnFailureListener(onShortDynamicLinkFailureListener)
}

/**
 * Same as Product.getShortShareableLink, except for the ecommercProducts path.
 */
fun Product.getEcommerceShortShareableLink(
    baseUrl: String,
    desc: String,
    onShortDynamicLinkSuccessListener: OnSuccessListener<ShortDynamicLink>,
    onShortDynamicLinkFailureListener: OnFailureListener
) {
    Firebase.dynamicLinks.shortLinkAsync {
        link = Uri.parse(baseUrl + "ecommercProducts?" + "sku=" + sku)
        domainUriPrefix = "https://links.example/"
        iosParameters("com.example.app") {
        }
        androidParameters {
        }
        socialMetaTagParameters {
            description = desc
        }
    }
        .addOnSuccessListener(onShortDynamicLinkSuccessListener)
        .addOnFailureListener(onShortDynamicLinkFailureListener)
}

/**
 * Opens a chooser for plain text with the given subject. 123 is the request code that
 * onActivityResult receives. Returns true once the chooser starts, and false only on
 * ActivityNotFoundException.
 */
fun Activity.shareForResult(text: String, subject: String = ""): Boolean {
    try {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, text)
        startActivityForResult(Intent.createChooser(intent, null), 123)
        return true
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
    return false
}

/**
 * Promotion version of the long link, keyed by id under the promociones path.
 */
fun Promotion.getShareableLink(
    baseUrl: String,
    desc: String
): Uri {
    return Firebase.dynamicLinks.dynamicLink {
        link = Uri.parse(baseUrl + "promociones?" + "id=" + id)
        domainUriPrefix = "https://links.example/"

        iosParameters("com.example.app") {
        }

        androidParameters {
        }

        socialMetaTagParameters {
            description = desc
        }
    }.uri
}

/**
 * Short-link version of the Promotion link above; results arrive through the listeners.
 */
fun Promotion.getShortShareableLink(
    baseUrl: String,
    desc: String,
    onShortDynamicLinkSuccessListener: OnSuccessListener<ShortDynamicLink>,
    onShortDynamicLinkFailureListener: OnFailureListener
) {
    Firebase.dynamicLinks.shortLinkAsync {
        link = Uri.parse(baseUrl + "promociones?" + "id=" + id)
        domainUriPrefix = "https://links.example/"
        iosParameters("com.example.app") {
        }

        androidParameters {
        }

        socialMetaTagParameters {
            description = desc
        }
    }
        .addOnSuccessListener(onShortDynamicLinkSuccessListener)
        .addOnFailureListener(onShortDynamicLinkFailureListener)
}

/**
 * StoreCoupon version of the long link, keyed by id under the cupones-de-descuento path.
 */
fun StoreCoupon.getShareableLink(
    baseUrl: String,
    desc: String
): Uri {
    return Firebase.dynamicLinks.dynamicLink {
        link = Uri.parse(baseUrl + "cupones-de-descuento?" + "id=" + id)
        domainUriPrefix = "https://links.example/"

        iosParameters("com.example.app") {
        }

        androidParameters {
        }

        socialMetaTagParameters {
            description = desc
        }
    }.uri
}

/**
 * Short-link version of the StoreCoupon link above.
 */
fun StoreCoupon.getShortShareableLink(
    baseUrl: String,
    desc: String,
    onShortDynamicLinkSuccessListener: OnSuccessListener<ShortDynamicLink>,
    onShortDynamicLinkFailureListener: OnFailureListener
) {
    Firebase.dynamicLinks.shortLinkAsync {
        link = Uri.parse(baseUrl + "cupones-de-descuento?" + "id=" + id)
        domainUriPrefix = "https://links.example/"
        iosParameters("com.example.app") {
        }

        androidParameters {
        }

        socialMetaTagParameters {
            description = desc
        }
    }
        .addOnSuccessListener(onShortDynamicLinkSuccessListener)
        .addOnFailureListener(onShortDynamicLinkFailureListener)
}


/**
 * Sends ACTION_VIEW on a tel: URI to its handler. Any exception is logged and returns false.
 */
fun Context.callToCallSerice(number: String): Boolean {
    return try {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("tel:$number")
            )
        )
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/**
 * Launches saveAdvertisingIdToSession in GlobalScope on the IO dispatcher. The call returns at
 * once, and the work is not tied to any lifecycle.
 */
fun Context.saveAdvertisingId(session: AppPreferences) {
    GlobalScope.launch {
        val dispatcher = Dispatchers.IO
        withContext(dispatcher) {
            saveAdvertisingIdToSession(this@saveAdvertisingId, session)
        }
    }
}

/**
 * Has no try/catch, so a missing handler throws ActivityNotFoundException to the caller.
 */
fun Context.openUrl(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

// The same helpers for callers that pass the receiver as the first argument.

@JvmName("hideKeyboardOf")
fun hideKeyboard(activity: Activity?) {
    // A null activity does nothing.
    activity?.hideKeyboard()
}

/**
 * Each wrapper needs its JvmName. Without it, it would compile to the same static signature as the
 * extension of the same name, such as showSuccessToast(Activity, String, int), and clash.
 */
@JvmName("showSuccessToastOn")
fun showSuccessToast(activity: Activity, message: String, yOffset: Int) = activity.showSuccessToast(message, yOffset)

@JvmName("openAnyUrlControlledExceptionFrom")
fun openAnyUrlControlledException(activity: Activity, intent: Intent) = activity.openAnyUrlControlledException(intent)

@JvmName("saveAdvertisingIdOf")
fun saveAdvertisingId(context: Context, session: AppPreferences) = context.saveAdvertisingId(session)

@JvmName("getRegisterVariableOf")
fun getRegisterVariable(context: Context, variable: String): Boolean = context.getRegisterVariable(variable)

@JvmName("isKeyboardOpenIn")
fun isKeyboardOpen(fragment: Fragment): Boolean = fragment.isKeyboardOpen()

@JvmName("playBeepSoundOn")
fun playBeepSound(context: Context) = context.playBeepSound()

@JvmName("callToCallSericeFrom")
fun callToCallSerice(context: Context, number: String): Boolean = context.callToCallSerice(number)

@JvmName("applyCardMaskTo")
fun applyCardMask(editText: EditText) = editText.applyCardMask()

@JvmName("goneView")
fun gone(view: View) = view.gone()

@JvmName("visibleView")
fun visible(view: View) = view.visible()

/**
 * Always passes stroked as false, so this wrapper cannot show crossed-out prices.
 */
@JvmName("applyDecimalFormatTo")
fun applyDecimalFormat(textView: TextView, amount: Int) = textView.applyDecimalFormat(amount)

@JvmName("getMaximumItemsPerOrderTextOf")
fun getMaximumItemsPerOrderText(context: Context, maxAmount: Int): String = context.getMaximumItemsPerOrderText(maxAmount)

@JvmName("convertDpToIntWith")
fun convertDpToInt(resources: Resources, size: Int): Int = resources.convertDpToInt(size)

@JvmName("collapsingPercentageOf")
fun collapsingPercentage(appBarLayout: AppBarLayout): Float = appBarLayout.collapsingPercentage()

@JvmName("navigateToSingleFragmentIn")
fun navigateToSingleFragment(
    fragmentManager: FragmentManager,
    fragment: Fragment,
    fragmentTag: String,
    addToBackStack: Boolean,
    fragmentContainerId: Int
): FragmentTransaction = fragmentManager.navigateToSingleFragment(fragment, fragmentTag, addToBackStack, fragmentContainerId)

@JvmName("showErrorToastOn")
fun showErrorToast(activity: Activity, message: CharSequence, hasBottomNavigation: Boolean) = activity.showErrorToast(message, hasBottomNavigation)

@JvmName("getCapturedImageOf")
fun getCapturedImage(uri: Uri, context: Context): Bitmap? = uri.getCapturedImage(context)

@JvmName("getFileNameOf")
fun getFileName(uri: Uri, context: Context): String? = uri.getFileName(context)

@JvmName("decodeHtmlFormatOf")
fun decodeHtmlFormat(text: String): Spanned = text.decodeHtmlFormat()

@JvmName("applyDayMonthYearFormatTo")
fun applyDayMonthYearFormat(date: String): String = date.applyDayMonthYearFormat()

@JvmName("applyDateFormatInvoiceTo")
fun applyDateFormatInvoice(date: String): String = date.applyDateFormatInvoice()

@JvmName("safeIsNotEmptyOf")
fun <T> safeIsNotEmpty(collection: Collection<T>?): Boolean = collection.safeIsNotEmpty()
