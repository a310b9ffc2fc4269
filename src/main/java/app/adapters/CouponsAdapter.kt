/*
 * Shows store coupons in a RecyclerView, one card per coupon, and reports taps through a single
 * listener. The owner appends coupons with addCoupons and swaps one in place with updateCoupon.
 * onBindViewHolder passes the listener and the coupon at that position to CouponViewHolder.bind.
 * bind sets the image, the card color and one of three button states from the coupon. It also
 * wires a card click that sends false and an activate click that sends true, each with the
 * holder's position at tap time.
 */
package app.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.eldevex.oxxo_core.in_store.coupons.model.StoreCoupon
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.visible

/**
 * The listener receives the tapped coupon, a flag that is false for a card tap and true for an
 * activate-button tap, and the adapter position at tap time.
 */
internal class CouponsAdapter (
    private val listener: (StoreCoupon, Boolean, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter owns this backing list. addCoupons only appends to it, and updateCoupon only
     * replaces items in place.
     */
    private val coupons = arrayListOf<StoreCoupon>()

    /**
     * This appends rather than replaces, so passing the same list twice shows each coupon twice.
     * notifyDataSetChanged then rebinds every visible row.
     */
    fun addCoupons(newStoreCouponList: List<StoreCoupon>) {
        coupons.addAll(newStoreCouponList)
        notifyDataSetChanged()
    }

    /**
     * position must be in 0 until getItemCount(), or the list throws IndexOutOfBoundsException.
     * Only that row is rebound, so the position handed to the listener can be passed back here.
     */
    fun updateCoupon(storeCoupon: StoreCoupon, position: Int) {
        coupons[position] = storeCoupon
        notifyItemChanged(position)
    }

    override fun getItemCount() = coupons.size

    /**
     * The cast holds because onCreateViewHolder creates nothing but CouponViewHolder, whatever the
     * viewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CouponViewHolder).bind(listener, coupons[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.coupon_popular_list_item, parent, false)
        return CouponViewHolder(view)
    }


    class CouponViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * This is read once when the holder is created, before any bind recolors the card. It
         * therefore keeps the layout's own background for coupons that have no color.
         */
        private val defaultCardColor =
            itemView.findViewById<CardView>(ViewIds.cardViewItemCoupon).cardBackgroundColor

        /**
         * Each branch below sets every button view explicitly, because a recycled holder still
         * shows whatever the previously bound coupon left behind.
         */
        fun bind(
            onClickListener: (StoreCoupon, Boolean, Int) -> Unit,
            storeCoupon: StoreCoupon
        ) {
            val view = itemView
            with(view) {
                // Glide shows the placeholder until the image loads. Loading into the same
                // ImageView on a rebind replaces the earlier request for that view.
                Glide.with(view)
                    .load(storeCoupon.image_url)
                    .apply(RequestOptions().placeholder(R.drawable.ic_rectangle_coupon))
                    .into(itemView.findViewById<ImageView>(ViewIds.ivCoupon))

                // Color.parseColor throws IllegalArgumentException on a string it cannot parse. A
                // null or empty color restores the card's default background from the layout.
                if (!storeCoupon.color.isNullOrEmpty()) {
                    val backgroundColor = Color.parseColor(storeCoupon.color)
                    itemView.findViewById<CardView>(ViewIds.cardViewItemCoupon)
                        .setCardBackgroundColor(backgroundColor)
                } else {
                    itemView.findViewById<CardView>(ViewIds.cardViewItemCoupon)
                        .setCardBackgroundColor(defaultCardColor)
                }

                itemView.findViewById<CardView>(ViewIds.cardViewItemCoupon).setOnClickListener {
                    // adapterPosition is read when the tap happens, not at bind time, so it
                    // follows later inserts or moves.
                    onClickListener(storeCoupon, false, adapterPosition)
                }
                itemView.findViewById<ConstraintLayout>(ViewIds.btnActivateCouponItem)
                    .setOnClickListener {
                        // Button taps on a coupon that already has a barcode do nothing here; the
                        // when block below shows that coupon as activated.
                        if (storeCoupon.barcode.isNullOrEmpty()) {
                            // Spin-exclusive coupons skip the loading look but still reach the
                            // listener with true.
                            if (!storeCoupon.isSpinExclusive) {
                                // This switches the button to a loading look at once: transparent
                                // background, progress bar and the activating text, with the other
                                // labels hidden. The look stays until the row is bound again, for
                                // example through updateCoupon.
                                itemView.findViewById<ConstraintLayout>(ViewIds.btnActivateCouponItem)
                                    .setBackgroundResource(R.drawable.bg_button_transparent_blue)

                                itemView.findViewById<ProgressBar>(ViewIds.pbActivateCouponButton).visible()
                                itemView.findViewById<TextView>(ViewIds.txtVwActivateCouponList)
                                    .visible()
                                itemView.findViewById<TextView>(ViewIds.txtVwActivateCouponList).text =
                                    itemView.context.getString(R.string.button_activating)

                                itemView.findViewById<TextView>(ViewIds.txtVwPelleTixCouponList)
                                    .gone()
                                itemView.findViewById<ImageView>(ViewIds.imVwActivatedIconButton)
                                    .gone()
                                itemView.findViewById<TextView>(ViewIds.txtVwActivatedCouponList)
                                    .gone()
                            }

                            onClickListener(storeCoupon, true, adapterPosition)
                        }
                    }
                when {
                    // A barcode outranks isSpinExclusive, so a spin-exclusive coupon that has a
                    // barcode still shows as activated: white button, icon and activated label.
                    !storeCoupon.barcode.isNullOrEmpty() -> {
                        itemView.findViewById<ConstraintLayout>(ViewIds.btnActivateCouponItem)
                            .setBackgroundResource(R.drawable.bg_button_white)
                        itemView.findViewById<ProgressBar>(ViewIds.pbActivateCouponButton).gone()
                        itemView.findViewById<TextView>(ViewIds.txtVwActivateCouponList).gone()
                        itemView.findViewById<TextView>(ViewIds.txtVwPelleTixCouponList).gone()
                        itemView.findViewById<ImageView>(ViewIds.imVwActivatedIconButton).visible()
                        itemView.findViewById<TextView>(ViewIds.txtVwActivatedCouponList).visible()
                    }
                    // A spin-exclusive coupon without a barcode gets a blue button showing only
                    // the PelleTix label with the iWantIt text.
                    storeCoupon.isSpinExclusive -> {
                        itemView.findViewById<ConstraintLayout>(ViewIds.btnActivateCouponItem)
                            .setBackgroundResource(R.drawable.bg_button_blue)
                        itemView.findViewById<ProgressBar>(ViewIds.pbActivateCouponButton).gone()
                        itemView.findViewById<TextView>(ViewIds.txtVwActivateCouponList).gone()
                        itemView.findViewById<TextView>(ViewIds.txtVwPelleTixCouponList).visible()
                        itemView.findViewById<TextView>(ViewIds.txtVwPelleTixCouponList).text =
                            itemView.context.getString(R.string.iWantIt_button)
                        itemView.findViewById<ImageView>(ViewIds.imVwActivatedIconButton).gone()
                        itemView.findViewById<TextView>(ViewIds.txtVwActivatedCouponList).gone()
                    }
                    else -> {
                        // Any other coupon gets a blue button with the detail text and no progress
                        // bar. This also clears a loading look left by an earlier activate tap.
                        itemView.findViewById<ConstraintLayout>(ViewIds.btnActivateCouponItem)
                            .setBackgroundResource(R.drawable.bg_button_blue)
                        itemView.findViewById<ProgressBar>(ViewIds.pbActivateCouponButton).gone()
                        itemView.findViewById<TextView>(ViewIds.txtVwActivateCouponList).visible()
                        itemView.findViewById<TextView>(ViewIds.txtVwActivateCouponList).text =
                            itemView.context.getString(R.string.coupon_detail_button)
                        itemView.findViewById<TextView>(ViewIds.txtVwPelleTixCouponList).gone()
                        itemView.findViewById<ImageView>(ViewIds.imVwActivatedIconButton).gone()
                        itemView.findViewById<TextView>(ViewIds.txtVwActivatedCouponList).gone()
                    }
                }
            }
        }
    }
}
