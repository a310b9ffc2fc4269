/*
 * Compound view that inflates a coupon progress layout and drives its progress bar and title. The
 * maximum and the progress both arrive scaled by 100, and each is divided by 100 and truncated,
 * which keeps them on one scale. updateProgressIncentive totals a product list and passes the
 * total through setProgrees.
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

class ProgressBarDelivery@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
): ConstraintLayout(context, attrs){

    init {
        LayoutInflater.from(context).inflate(R.layout.progress_bar_delivery_view, this,true)
    }

    fun maxAmountScheduled(maxTotalCoupon : String ) {
        // toInt throws NumberFormatException for a string like "125.50"; "12550" gives a max of
        // 125.
        val maxTotal = maxTotalCoupon.toInt()
        val totalCashbackToCoupon = maxTotal / 100.0
        findViewById<ProgressBar>(ViewIds.progressBarIncentiveCoupon).max = totalCashbackToCoupon.toInt()
    }

    fun setProgrees(total: Double){
        val total =total / 100.0
        findViewById<ProgressBar>(ViewIds.progressBarIncentiveCoupon).progress = total.toInt()
    }

    fun titleAmountScheduled(tileAmountScheduled: String) {
        findViewById<TextView>(ViewIds.tvtitlecoupon).text = tileAmountScheduled
    }

    fun titleAndAmount(tileCoupon: String, maxTotalCoupon: String){
        val maxTotal = maxTotalCoupon.toInt()
        val totalCashbackToCoupon = maxTotal / 100.0

        findViewById<ProgressBar>(ViewIds.progressBarIncentiveCoupon).max = totalCashbackToCoupon.toInt()
        findViewById<TextView>(ViewIds.tvtitlecoupon).text = tileCoupon
    }

    fun updateProgressIncentive(products : List<Product>) {
        var total  = 0.0
        products.map {
            val quantity = it.quantity
            // A positive discount switches the line to priceOffer: two units at 350 add 700, which
            // setProgrees shows as progress 7.
            val price = if(it.discount > 0) it.priceOffer else it.price
            val sum = quantity * price
            total+= sum
        }
        this.setProgrees(total.toDouble())
    }
}
