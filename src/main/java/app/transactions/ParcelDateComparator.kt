/*
 * Sorts parcels by order_date in descending order by passing the two arguments to compareValues in
 * swapped order.
 */
package app.transactions

import com.eldevex.oxxo_core.parcel.model.ParcelItem
import java.util.Comparator
import kotlin.comparisons.compareValues

// Orders parcels by order date, newest first
internal class ParcelDateComparator :
    Comparator<ParcelItem> {
    override fun compare(orderone: ParcelItem, ordertwo: ParcelItem): Int {
        return compareValues(ordertwo.order_date, orderone.order_date)
    }
}
