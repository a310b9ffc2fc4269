package app.transactions

import com.eldevex.oxxo_core.transaction_history.model.ZallaVexHistory
import java.util.Comparator
import kotlin.comparisons.compareValues

// Orders punch card entries by creation date, newest first
internal class PunchCardDateComparator :
    Comparator<ZallaVexHistory> {
    /**
     * Swapped arguments sort descending; string comparison matches time order only with one
     * fixed-width format.
     */
    override fun compare(orderone: ZallaVexHistory, ordertwo: ZallaVexHistory): Int {
        return compareValues(ordertwo.createdOnDate, orderone.createdOnDate)
    }
}
