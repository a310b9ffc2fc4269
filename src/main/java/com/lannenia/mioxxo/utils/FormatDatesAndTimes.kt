package com.lannenia.mioxxo.utils

import com.eldevex.oxxo_core.delivery.orders.model.Slots
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class FormatDatesAndTimes {

    // Get Hours from Slots entity
    open fun getFormattedHoursText(dateData: Slots): String? {
        // Keeps the text after 'T' without its last character, so "2020-01-01T11:00:00Z" gives
        // "11:00:00". With no 'T', indexOf gives -1, plus 1 gives 0, and the cut starts at the
        // beginning.
        val timeFromChunk = dateData.from?.indexOf('T')?.plus(1)
            ?.let { dateData.from!!.substring(it, dateData.from!!.length - 1) }
        var timeFormatted: Date? = null

        // We have from part from DATE
        val simpleDateFormatStartFrom = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        timeFormatted = if (timeFromChunk != null) simpleDateFormatStartFrom.parse(timeFromChunk) else null

        // We can create from, in this case (11:00am - )
        var dateFormattedAsString: String? = if (timeFormatted != null) SimpleDateFormat(
            "hh:mmaa - ",
            Locale.getDefault()
        ).format(timeFormatted) else null

        // We get TO part from DATE
        val timeToChunk = dateData.to?.indexOf('T')?.plus(1)
            ?.let { dateData.to!!.substring(it, dateData.to!!.length - 1) }

        // We can create To part, in this case (12:00 pm)
        timeFormatted = if (timeToChunk != null) {
            SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(timeToChunk)
        } else null

        // We create To part with the exact format
        dateFormattedAsString = if (timeFormatted != null) {
            // The result looks like "11:00AM - 12:00PM", with the AM/PM text following the default
            // locale. With a null to value only the "from - " part is returned.
            val formatToConcat = SimpleDateFormat("hh:mmaa", Locale.getDefault()).format(timeFormatted)
            (dateFormattedAsString ?: "") + formatToConcat
        } else {
            dateFormattedAsString
        }
        return dateFormattedAsString
    }

}
