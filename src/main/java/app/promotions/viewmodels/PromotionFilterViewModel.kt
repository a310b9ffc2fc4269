package app.promotions.viewmodels

import androidx.lifecycle.ViewModel
import com.eldevex.oxxo_core.oxxo_filter.FilterByObject

class PromotionFilterViewModel : ViewModel() {

    private var promotionFilter = PromotionFilterObject(arrayListOf())

    fun getPromotionFilter(): PromotionFilterObject {
        return promotionFilter
    }

    fun setPromotionFilter(list: PromotionFilterObject) {
        promotionFilter = list
    }

    /**
     * The result follows newList's order and length. An entry whose promo matches a stored one is
     * replaced by that stored object. Stored entries absent from newList are dropped.
     */
    fun mergeFilter(newList: PromotionFilterObject) {
        val mergeList = PromotionFilterObject(arrayListOf())
        newList.promotion.forEach {
            val item = promotionFilter.promotion.find { old -> old.promo == it.promo }
            if (item != null) {
                mergeList.promotion.add(item)
            } else {
                mergeList.promotion.add(it)
            }
        }
        setPromotionFilter(mergeList)
    }

    data class PromotionFilterObject (
            val promotion: ArrayList<FilterByObject>
    )
}
