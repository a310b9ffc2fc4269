/*
 * Parses timestamps with a numeric offset such as +0000 into ZonedDateTime, and text that does not
 * match the layout throws DateTimeParseException.
 */
package util.format

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

object IsoDateParser {

    fun parse(isoDate: String): ZonedDateTime {
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")
        return ZonedDateTime.parse(isoDate, format)
    }

}
