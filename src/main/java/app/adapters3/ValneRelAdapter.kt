/*
 * Binds a mutable list of store coupons to a RecyclerView, inflating one card layout per row. Each
 * row loads the coupon image with a placeholder and tints the card from the coupon's color string.
 * Each row then shows one of three button states: activated when a barcode is present, a
 * spin-exclusive state when isSpinExclusive is set, or an activate prompt. Taps on the card report
 * (coupon, false, position) to the constructor's callback, and taps on the button report (coupon,
 * true, position) only while no barcode exists. Callers change rows through clearCoupons,
 * addCoupons and updateCoupon, each of which notifies the adapter after changing the list.
 */
package app.adapters3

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

import com.eldevex.oxxo_core.in_store.coupons.model.StoreCoupon
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.visible

import com.bumptech.glide.request.RequestOptions

import com.bumptech.glide.Glide

class ValneRelAdapter(
    val onItemClickListener: (StoreCoupon, Boolean, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list read by getItemCount and onBindViewHolder; it is a public var, so replacing or
     * mutating it directly skips the notify calls below.
     */
    var storeCouponList = arrayListOf<StoreCoupon>()

    fun clearCoupons() {
        storeCouponList.clear()
        notifyDataSetChanged()
    }

    fun addCoupons(newStoreCouponList: List<StoreCoupon>) {
        storeCouponList.addAll(newStoreCouponList)
        // Appends rather than replaces, so adding the same coupons twice yields duplicate rows;
        // two calls with 5 coupons each give 10 rows.
        notifyDataSetChanged()
    }

    fun updateCoupon(storeCoupon: StoreCoupon, position: Int) {
        // position must lie in 0 until size, or the list's set throws IndexOutOfBoundsException.
        // Only that row is rebound, which reruns bindCoupon and refreshes its button state, for
        // example after a barcode arrives.
        storeCouponList[position] = storeCoupon
        notifyItemChanged(position)
    }

    override fun getItemCount() = storeCouponList.size

    /**
     * The cast holds because onCreateViewHolder only ever creates CouponViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ValneRelAdapter.CouponViewHolder).bindCoupon(
            onItemClickListener,
            storeCouponList[position]
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.store_coupon_list_item, parent, false)

        return CouponViewHolder(view)
    }

    class CouponViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Read once when the holder is created, before any bind recolors the card, so recycled
         * holders can restore the layout's original background.
         */
        private val defaultCardColor =
            itemView.findViewById<CardView>(ViewIds.cardViewItemCoupon).cardBackgroundColor

        fun bindCoupon(
            onClickListener: (
                coupon: StoreCoupon,
                isSaving: Boolean,
                position: Int
            ) -> Unit,
            storeCoupon: StoreCoupon
        ) = with(itemView) {

            // The placeholder shows while the image loads, and Glide cancels an earlier load into
            // the same ImageView when the row is rebound.
            Glide.with(this)
                .load(storeCoupon.image_url)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.ic_rectangle_coupon)
                ).into(findViewById<ImageView>(ViewIds.ivCoupon))

            // Color.parseColor throws IllegalArgumentException on an unknown format; null or empty
            // colors restore the card's default background from the layout.
            if (!storeCoupon.color.isNullOrEmpty()) {
                val color = Color.parseColor(storeCoupon.color)
                findViewById<CardView>(ViewIds.cardViewItemCoupon).setCardBackgroundColor(color)
            } else {
                findViewById<CardView>(ViewIds.cardViewItemCoupon).setCardBackgroundColor(defaultCardColor)
            }

            // Listeners are replaced on every bind and capture this storeCoupon. adapterPosition
            // is read at click time, so it reflects moves since binding and can be NO_POSITION
            // (-1) if the row was removed.
            findViewById<CardView>(ViewIds.cardViewItemCoupon).setOnClickListener {
                onClickListener(storeCoupon, false, adapterPosition)
            }

            findViewById<ConstraintLayout>(ViewIds.btnSaveCard).setOnClickListener {
                // A coupon with a barcode counts as activated, so button taps do nothing for it.
                if (storeCoupon.barcode.isNullOrEmpty()) {

                    // Show the activating state while the coupon is being activated
                    if (!storeCoupon.isSpinExclusive) {
                        findViewById<ConstraintLayout>(ViewIds.btnSaveCard).setBackgroundResource(R.drawable.bg_button_transparent_blue)
                        findViewById<TextView>(ViewIds.txtVwActivateCouponList).text = context.getString(R.string.button_activating)
                        findViewById<ImageView>(ViewIds.imVwActivatedIconButton).gone()
                        findViewById<TextView>(ViewIds.txtVwActivatedCouponList).gone()
                        findViewById<TextView>(ViewIds.txtVwPelleTixCouponList).gone()
                        findViewById<ProgressBar>(ViewIds.pbActivateCouponButton).visible()
                        findViewById<TextView>(ViewIds.txtVwActivateCouponList).visible()
                    }

                    // The callback also fires for spin-exclusive coupons, just without the
                    // activating-state change above.
                    onClickListener(storeCoupon, true, adapterPosition)

                }
            }

            // Every branch resets all button views because holders are recycled; otherwise a row
            // rebound from an activated coupon would keep its icon. This also clears the
            // activating spinner once updateCoupon rebinds the row.
            if (!storeCoupon.barcode.isNullOrEmpty()) {

                findViewById<ConstraintLayout>(ViewIds.btnSaveCard).setBackgroundResource(R.drawable.bg_button_white)
                findViewById<ProgressBar>(ViewIds.pbActivateCouponButton).gone()
                findViewById<TextView>(ViewIds.txtVwActivateCouponList).gone()
                findViewById<TextView>(ViewIds.txtVwPelleTixCouponList).gone()
                findViewById<ImageView>(ViewIds.imVwActivatedIconButton).visible()
                findViewById<TextView>(ViewIds.txtVwActivatedCouponList).visible()

            } else if (storeCoupon.isSpinExclusive) {
                // Spin-exclusive and not yet activated: the iWantIt text goes in its own label
                // instead of the activate label.
                findViewById<ConstraintLayout>(ViewIds.btnSaveCard).setBackgroundResource(R.drawable.bg_button_blue)
                findViewById<ProgressBar>(ViewIds.pbActivateCouponButton).gone()
                findViewById<TextView>(ViewIds.txtVwActivateCouponList).gone()
                findViewById<TextView>(ViewIds.txtVwPelleTixCouponList).visible()
                findViewById<TextView>(ViewIds.txtVwPelleTixCouponList).text = context.getString(R.string.iWantIt_button)
                findViewById<ImageView>(ViewIds.imVwActivatedIconButton).gone()
                findViewById<TextView>(ViewIds.txtVwActivatedCouponList).gone()
            } else {
                // Default state: the activate label gets the coupon_detail_button text, which
                // replaces any activating text left by an earlier tap.
                findViewById<ConstraintLayout>(ViewIds.btnSaveCard).setBackgroundResource(R.drawable.bg_button_blue)
                findViewById<ProgressBar>(ViewIds.pbActivateCouponButton).gone()
                findViewById<TextView>(ViewIds.txtVwPelleTixCouponList).gone()
                findViewById<TextView>(ViewIds.txtVwActivateCouponList).visible()
                findViewById<TextView>(ViewIds.txtVwActivateCouponList).text = context.getString(R.string.coupon_detail_button)
                findViewById<ImageView>(ViewIds.imVwActivatedIconButton).gone()
                findViewById<TextView>(ViewIds.txtVwActivatedCouponList).gone()
            }
        }
    }
}
