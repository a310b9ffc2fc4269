/*
 * Holds the lists behind suggested dashboard sections: store coupons, promotions and promotion
 * response items.
 */
package com.eldevex.oxxo_core.dashboard.model

import androidx.annotation.Keep
import com.eldevex.oxxo_core.in_store.Promotion
import com.eldevex.oxxo_core.in_store.coupons.model.StoreCoupon
import com.eldevex.oxxo_core.stamps.model.PromotionResponseItem

/**
 * Keep stops shrinking from renaming these fields.
 */
@Keep
data class SuggestedSectionsData(
    val coupons: ArrayList<StoreCoupon>,
    val promotions: ArrayList<Promotion>,
    val bpos: ArrayList<PromotionResponseItem>
)
