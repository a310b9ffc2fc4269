/*
 * View that shows a coupon title and a progress bar toward a coupon amount. Amounts are divided by
 * 100 and truncated to Int before reaching the bar's max or progress. updateProgressIncentive sums
 * the product totals and feeds them to setProgrees, so the bar's max should be set first.
 */
package com.lannenia.mioxxo.utils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.ViewIds
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.R

class IncentiveCoupon @JvmOverloads constructor(context: Context,
                                                attr: AttributeSet?) : ConstraintLayout(context,attr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.incentive_coupon_view, this, true)
    }
    fun setProgrees(total:Double) {
        // Example: total 12345.0 gives 123.45, truncated to progress 123.
        val totalIn = total / 100
        val progress = totalIn.toInt()
        findViewById<ProgressBar>(ViewIds.progressBarIncentiveCoupon).progress = progress
    }

    fun titleAmountScheduled(tileAmountScheduled:String) {
        findViewById<TextView>(ViewIds.tvtitlecoupon).text = tileAmountScheduled
    }

    fun maxAmountScheduled(maxTotalCoupon:String) {
        // toInt throws NumberFormatException on text such as "12.5"; "25000" gives max 250.
        val totalIn = maxTotalCoupon.toInt() / 100.0
        findViewById<ProgressBar>(ViewIds.progressBarIncentiveCoupon).max = totalIn.toInt()
    }

    fun titleAndAmount(tileCoupon: String, maxTotalCoupon: String) {
        val totalIn = maxTotalCoupon.toInt() / 100.0
        findViewById<ProgressBar>(ViewIds.progressBarIncentiveCoupon).max = totalIn.toInt()
        findViewById<TextView>(ViewIds.tvtitlecoupon).text = tileCoupon
    }

    fun updateProgressIncentive(products: List<Product>) {
        var total = 0.0
        products.forEach{
            // The offer price counts only when discount is positive; each price is multiplied by
            // the quantity.
            total += ((if (it.discount > 0) it.priceOffer else it.price) * it.quantity).toDouble()
        }
        setProgrees(total)
    }
}
