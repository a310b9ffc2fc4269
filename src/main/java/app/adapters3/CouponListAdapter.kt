/*
 * Shows a list of StoreCoupon items as cards, each with an image, a background color and an
 * activate button whose look depends on the coupon's state. addCoupons and updateCoupon change the
 * shared coupons list and tell RecyclerView which rows to redraw. onBindViewHolder passes each
 * coupon and the constructor callback to CouponViewHolder.bind. The callback learns whether the
 * card or the button was tapped. Tapping the button on an activatable coupon switches the row to a
 * loading look right away, and the look stays until the row is bound again.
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

import com.eldevex.oxxo_core.in_store.coupons.model.StoreCoupon
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.visible

import app.resources.ViewIds

import com.bumptech.glide.request.RequestOptions

import com.bumptech.glide.Glide

/**
 * The callback gets isActiveButtonClicked as false for a card tap and true for a button tap, and
 * index is the holder's adapterPosition read at the moment of the click.
 */
class CouponListAdapter(
    val onCouponClick: (item: StoreCoupon, isActiveButtonClicked: Boolean, index: Int, view: View) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replacing or editing this list directly, without a notify call, leaves the rows on screen
     * out of date.
     */
    var coupons = ArrayList<StoreCoupon>()
    /**
     * Appends and never clears, so passing the same coupons twice lists them twice; every row is
     * then rebound.
     */
    fun addCoupons(newStoreCouponList: List<StoreCoupon>) {
        coupons.addAll(newStoreCouponList)
        notifyDataSetChanged()
    }

    /**
     * position must be within 0 until coupons.size, or ArrayList.set throws; only that one row is
     * rebound.
     */
    fun updateCoupon(storeCoupon: StoreCoupon, position: Int) {
        coupons[position] = storeCoupon
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int {
        return coupons.size
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates CouponViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CouponViewHolder).bind(onCouponClick, coupons[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CouponViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.dashboard_coupons_for_you_item, parent, false
            )
        )
    }

    class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Read once when the holder is created, before any bind recolors the card, so a recycled
         * row can go back to the layout's own color.
         */
        private val defaultCardColor =
            itemView.findViewById<CardView>(ViewIds.cardViewItemCoupon).cardBackgroundColor

        fun bind(
            onClickListener: (item: StoreCoupon, isActiveButtonClicked: Boolean, index: Int, view: View) -> Unit,
            storeCoupon: StoreCoupon
        ) {
            with(itemView) {
                Glide.with(this).load(storeCoupon.image_url)
                    .apply(
                        RequestOptions().placeholder(
                            R.drawable.ic_rectangle_coupon
                        )
                    )
                    .into(findViewById<ImageView>(ViewIds.ivCoupon))

                // The color string goes through Color.parseColor, such as "#FF8800"; a string in
                // an unknown format makes it throw IllegalArgumentException.
                if (!storeCoupon.color.isNullOrEmpty()) {
                    val colorStr = Color.parseColor(storeCoupon.color)
                    findViewById<CardView>(ViewIds.cardViewItemCoupon).setCardBackgroundColor(colorStr)
                } else {
                    // Needed because a recycled row may still carry the previous coupon's color.
                    findViewById<CardView>(ViewIds.cardViewItemCoupon).setCardBackgroundColor(defaultCardColor)
                }

                // The listener is set again on every bind, so it always refers to the coupon bound
                // last.
                findViewById<CardView>(ViewIds.cardViewItemCoupon).setOnClickListener {
                    onClickListener.invoke(
                        storeCoupon, false, adapterPosition, it
                    )
                }

                // Only coupons without a barcode can still be activated
                findViewById<ConstraintLayout>(ViewIds.btnActivateDashboardCouponItem).setOnClickListener {
                    // A coupon with a barcode counts as already activated, so tapping its button
                    // does nothing.
                    if (storeCoupon.barcode.isNullOrEmpty()) {
                        if (!storeCoupon.isSpinExclusive) {
                            // Spin-exclusive coupons skip this loading look but still reach the
                            // callback below.
                            findViewById<ConstraintLayout>(ViewIds.btnActivateDashboardCouponItem)
                                .setBackgroundResource(R.drawable.bg_button_transparent_blue)
                            // The spinner and the activating text stay visible until the row is
                            // rebound, for example through updateCoupon.
                            findViewById<ProgressBar>(ViewIds.pbActivateCouponButton).visible()
                            findViewById<TextView>(ViewIds.txtVwActivateCouponList).visible()
                            findViewById<TextView>(ViewIds.txtVwActivateCouponList).text =
                                context.getString(R.string.button_activating)
                            findViewById<ImageView>(ViewIds.imVwActivatedIconButton).gone()
                            findViewById<TextView>(ViewIds.txtVwActivatedCouponList).gone()
                        }
                        onClickListener.invoke(storeCoupon, true, adapterPosition, it)
                    }
                }
                // The three branches cover every case: a barcode, then spin-exclusive without a
                // barcode, then neither. Each branch sets all six button views, so no state is
                // left over from a recycled row.
                if (!storeCoupon.barcode.isNullOrEmpty()) {
                    findViewById<ConstraintLayout>(ViewIds.btnActivateDashboardCouponItem).setBackgroundResource(
                        R.drawable.bg_button_white
                    )
                    findViewById<ProgressBar>(ViewIds.pbActivateCouponButton).gone()
                    findViewById<TextView>(ViewIds.txtVwActivateCouponList).gone()
                    findViewById<ImageView>(ViewIds.imVwActivatedIconButton).visible()
                    findViewById<TextView>(ViewIds.txtVwActivatedCouponList).visible()
                    findViewById<TextView>(ViewIds.txtVwPelleTixCouponList).gone()
                } else if (storeCoupon.isSpinExclusive) {
                    findViewById<ConstraintLayout>(ViewIds.btnActivateDashboardCouponItem).setBackgroundResource(
                        R.drawable.bg_button_blue
                    )
                    findViewById<ProgressBar>(ViewIds.pbActivateCouponButton).gone()
                    findViewById<TextView>(ViewIds.txtVwActivateCouponList).gone()
                    findViewById<ImageView>(ViewIds.imVwActivatedIconButton).gone()
                    findViewById<TextView>(ViewIds.txtVwActivatedCouponList).gone()
                    findViewById<TextView>(ViewIds.txtVwPelleTixCouponList).visible()
                    findViewById<TextView>(ViewIds.txtVwPelleTixCouponList).text =
                        context.getString(R.string.iWantIt_button)
                } else {
                    findViewById<ConstraintLayout>(ViewIds.btnActivateDashboardCouponItem).setBackgroundResource(
                        R.drawable.bg_button_blue
                    )
                    findViewById<ProgressBar>(ViewIds.pbActivateCouponButton).gone()
                    findViewById<TextView>(ViewIds.txtVwActivateCouponList).visible()
                    findViewById<TextView>(ViewIds.txtVwActivateCouponList).text =
                        context.getString(R.string.coupon_detail_button)
                    findViewById<ImageView>(ViewIds.imVwActivatedIconButton).gone()
                    findViewById<TextView>(ViewIds.txtVwActivatedCouponList).gone()
                    findViewById<TextView>(ViewIds.txtVwPelleTixCouponList).gone()
                }
            }
        }
    }
}
