/*
 * Formats and checks phone text for display. Each formatter returns an empty string for null or
 * empty input, strips every non-digit, keeps only the last digits up to a fixed length, then
 * inserts separators at fixed positions. isValidPhone accepts exactly the spaced shape that
 * formatLocalPhone yields for ten digits.
 */
package app.carrier

import android.text.Editable
import androidx.lifecycle.ViewModel
import java.util.regex.Pattern
import javax.inject.Inject

class PhoneFormatViewModel @Inject constructor() : ViewModel() {

    fun formatLocalPhone(phone: String?): String {
        if (phone.isNullOrEmpty()) return ""

        // For "+52 (55) 1234-5678": the digits are "525512345678", the last 10 are "5512345678",
        // and the result is "55 1234 5678".
        return StringBuilder(phone.replace("[^0-9]+".toRegex(), "").takeLast(PHONE_SIZE)).apply {
            // The space at 2 shifts later characters right, so the index 7 insert lands after the
            // next four digits.
            if (length > 2) insert(2, " ")
            if (length > 7) insert(7, " ")
        }.toString()
    }

    fun formatInternationalPhone(phone: String?): String {
        if (phone.isNullOrEmpty()) return ""

        // Inserts go from the back so earlier indexes stay valid: "1234567890123" becomes "123 45
        // 6789 0123".
        return StringBuilder(phone.replace("[^0-9]+".toRegex(), "").takeLast(BANK_PHONE_SIZE)).apply {
            if (length > 9) insert(9, " ")
            if (length > 5) insert(5, " ")
            if (length > 3) insert(3, " ")
        }.toString()
    }

    fun formatPhoneDashed(phone: String?): String {
        if (phone.isNullOrEmpty()) return ""

        return StringBuilder(phone.replace("[^0-9]+".toRegex(), "").takeLast(PHONE_SIZE)).apply {
            if (length > 2) insert(2, "-")
            if (length > 7) insert(7, "-")
        }.toString()
    }

    /**
     * Null gives false; the text must be exactly two digits, four digits and four digits separated
     * by single spaces.
     */
    fun isValidPhone(phone: String?): Boolean {
        return phone?.matches("[0-9]{2} [0-9]{4} [0-9]{4}".toRegex()) ?: false
    }

    fun isMexicanPhone(numberPhone: Editable?): Boolean {
        val pattern =
            Pattern.compile("^\\+?\\(?[2-9]{1,3}\\)? ?-?[1-9]{1,3} ?-?[0-9]{3,5} ?-?[0-9]{4}( ?-?[0-9]{3})?")
        // matches requires the whole text to fit the pattern, so any trailing characters make it
        // false.
        val matcher = pattern.matcher(numberPhone)
        return matcher.matches()
    }

    companion object {
        private const val PHONE_SIZE = 10
        private const val BANK_PHONE_SIZE = 13
    }

}
