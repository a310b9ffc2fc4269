/*
 * Holds the screen's current promotion filter selection for the lifetime of the ViewModel.
 * mergeFilter builds a new list that follows the order and membership of the incoming list. Where
 * an entry with an equal promo already exists, it keeps that existing object.
 */
package app.promotions.viewmodels

import androidx.lifecycle.ViewModel
import com.eldevex.oxxo_core.oxxo_filter.FilterByObject
import javax.inject.Inject

class PromotionFilterViewModel @Inject constructor() : ViewModel() {

    private var promotionFilter = FilterPromotionsHolder(arrayListOf())

    fun getPromotionFilter(): FilterPromotionsHolder {
        return promotionFilter
    }

    fun setPromotionFilter(list: FilterPromotionsHolder) {
        promotionFilter = list
    }

    /**
     * Example: current [A(promo 1), B(promo 2)] merged with new [A'(promo 1), C(promo 3)] gives
     * [A, C]. A's existing object is kept and B is dropped.
     */
    fun mergeFilter(newList: FilterPromotionsHolder) {
        val mergeList = FilterPromotionsHolder(arrayListOf())
        newList.promotions.forEach {
            val item = promotionFilter.promotions.find { old -> old.promo == it.promo }
            if (item != null) {
                mergeList.promotions.add(item)
            } else {
                mergeList.promotions.add(it)
            }
        }
        setPromotionFilter(mergeList)
    }

    data class FilterPromotionsHolder (
            val promotions: ArrayList<FilterByObject>
    )
}
