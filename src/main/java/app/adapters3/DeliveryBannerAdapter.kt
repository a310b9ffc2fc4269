/*
 * Shows delivery banners in a RecyclerView, one row per banner. setBanners swaps in a new list and
 * redraws every row. Each bind loads the banner image with Glide, sets a click handler that hands
 * the banner and its position to the constructor callback, and sizes the banner container from the
 * real screen width.
 */
package app.adapters3

import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.extensions.windowManager
import app.resources.ViewIds
import com.eldevex.oxxo_core.delivery.featured_products.banners.models.DeliveryBanner
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.inflate
import com.bumptech.glide.Glide

class DeliveryBannerAdapter(
    listener: (DeliveryBanner, Int) -> Unit,
) : RecyclerView.Adapter<DeliveryBannerAdapter.BannerViewHolder>() {

    /**
     * Empty until setBanners is called, so the list shows no rows before that.
     */
    private var banners: List<DeliveryBanner> = emptyList()
    private val onBannerClick: (DeliveryBanner, Int) -> Unit = listener

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        holder.bind(banners[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return BannerViewHolder(parent.inflate(R.layout.banner_delivery_list_item))
    }

    fun setBanners(banns: List<DeliveryBanner>) {
        this.banners = banns
        // The whole list is replaced without any diff, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = banners.size

    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(banner: DeliveryBanner, position: Int) {

            Glide.with(itemView.context)
                .load(banner.image)
                .into(itemView.findViewById<ImageView>(ViewIds.bannerImageView))

            itemView.setOnClickListener {
                // The position passed on is the one captured at this bind, not one looked up at
                // click time.
                onBannerClick(banner, position)
            }

            // Sizing example: a 1080 px wide screen gives a 1080 by 720 banner; the division runs
            // first, so a 1000 px screen gives 333 × 2 = 666.
            val displayMetrics = DisplayMetrics().also {
                // When there is no display, the metrics stay zero and the banner gets zero size.
                // Context.display needs API 30, so older versions read the default display instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    itemView.context.display?.getRealMetrics(it)
                } else {
                    @Suppress("DEPRECATION")
                    itemView.context.windowManager.defaultDisplay.getRealMetrics(it)
                }
            }
            // Banner height is two thirds of the screen width
            itemView.findViewById<ConstraintLayout>(ViewIds.clMainImageBanner).layoutParams =
                ViewGroup.LayoutParams(displayMetrics.widthPixels, (displayMetrics.widthPixels / 3) * 2)
        }
    }
}
