/*
 * Cart summary bar that inflates its own layout and shows the item count and the price subtotal of
 * a product list. updateNavigationBottom totals the quantities and prices and feeds them to the
 * badge and total setters. It can optionally shake the cart icon, using an animation that is
 * loaded lazily once and then reused.
 */
package com.lannenia.mioxxo.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.ViewIds
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.R

class DeliveryBottomNavigation (context: Context, attr: AttributeSet?) : ConstraintLayout(context, attr) {
    private var isViewLoaded = false
    private var subtotal = 0.0

    private val cartAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.shake)
    }

    init {
        // The context must be an Activity; otherwise the cast on the next line throws
        // ClassCastException. That line also sets the whole Activity window background to
        // transparent, not just this view's background.
        LayoutInflater.from(context).inflate(R.layout.mycart_view_layout, this, true)
        (context as Activity).window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Starts at zero items and zero subtotal with no shake, so first display does not animate.
        setProductsNumber(0, false)
        setSubtotal(0.0)
    }

    private fun setProductsNumber(productsNumber: Int, shouldPerformShakeAnimation: Boolean = true) {
        // Counts of 100 or more leave the previous badge text unchanged, but the shake still runs
        // when requested.
        if (productsNumber in 0..99) {
            findViewById<TextView>(ViewIds.tvTotalBadge).text = "$productsNumber"
        }
        if (shouldPerformShakeAnimation) {
            performShakeAnimation()
        }
    }

    private fun setSubtotal(subtotal: Double) {
        this.subtotal = subtotal
        findViewById<TextView>(ViewIds.tvTotal).setDecimalFormat(subtotal)
    }

    fun performShakeAnimation() {
        findViewById<ImageView>(ViewIds.ivCartIcon).startAnimation(cartAnimation)
    }

    fun setOnBottomNavigationClickListener(clickListener: View.OnClickListener) {
        findViewById<LinearLayout>(ViewIds.clBottomNavigationContainer).setOnClickListener(clickListener)
    }

    /**
     * Each product adds finalPrice() times its quantity; e.g. 2 × 10.5 plus 1 × 4.0 gives totalQty
     * 3 and subtotal 25.0. An empty list resets the bar to 0 and 0.0.
     */
    fun updateNavigationBottom(products: List<Product>, shouldPerformShakeAnim: Boolean = true) {
        var totalQty = 0
        var totalPrice = 0.0
        for (product in products) {
            totalQty += product.quantity
            totalPrice += product.finalPrice().times(product.quantity)
        }
        this.isViewLoaded = shouldPerformShakeAnim
        setProductsNumber(totalQty, shouldPerformShakeAnim)
        setSubtotal(totalPrice)
    }
}
