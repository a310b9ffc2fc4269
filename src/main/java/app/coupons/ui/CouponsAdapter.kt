/*
 * Shows coupons in a RecyclerView: setCoupons swaps in the whole list, rows inflate from
 * coupon_list_item, and bind sets each row's image, button text and two click callbacks for that
 * row's coupon.
 */
package app.coupons.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.eldevex.oxxo_core.coupons.model.Coupon
import com.lannenia.mioxxo.R
import kotlinx.android.synthetic.main.coupon_list_item.view.*

class CouponsAdapter(
    private val couponClickListener: (Coupon) -> Boolean,
    private val tycClickListener: (String?, String?) -> Unit
) : RecyclerView.Adapter<CouponsAdapter.CouponViewHolder>() {

    // Starts empty, so no rows appear until setCoupons is called.
    private var coupons = listOf<Coupon>()

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        holder.bind(coupons[position], couponClickListener, tycClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.coupon_list_item, parent, false)
        return CouponViewHolder(view)
    }

    fun setCoupons(coupons: List<Coupon>) {
        this.coupons = coupons
        // The whole list is redrawn, since no per-item change is worked out; passing an empty list
        // clears the view.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = coupons.size


    class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Listeners are set again on every bind, so a recycled row reports the coupon it now
         * shows, not an earlier one.
         */
        fun bind(coupon: Coupon, listener : (Coupon) -> Boolean, tycListener: (String?, String?) -> Unit) = with(itemView) {
            Glide.with(itemView).load(coupon.image).into(ivCoupon)
            btnUseCouponItem.text = context.getString(R.string.couponsScreen_copyCoupon_button)
            llTermsConditionButton.setOnClickListener { tycListener(coupon.tyc, coupon.code) }
            flStickyButton.setOnClickListener {listener(coupon)}
        }

    }

}
