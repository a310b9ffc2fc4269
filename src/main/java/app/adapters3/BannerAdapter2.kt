/*
 * Shows delivery banners as a list of images and reports taps to the caller. setBanners swaps in a
 * new list and redraws every row. Each row loads its banner's image with Glide and, on click,
 * hands the listener the banner and the position it was bound at.
 */
package app.adapters3

import com.bumptech.glide.Glide
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.eldevex.oxxo_core.delivery.featured_products.banners.models.DeliveryBanner
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.inflate

class BannerAdapter2(
    private val listener: ((DeliveryBanner, Int) -> Unit)
    ) : RecyclerView.Adapter<BannerAdapter2.BannerViewHolder>() {

    private var banners: List<DeliveryBanner> = emptyList()

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        holder.bind(banners[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return BannerViewHolder(parent.inflate(R.layout.banner_delivery_list_item_secondary))
    }

    /**
     * Stores the given list as is and refreshes all rows at once, since no per-item difference is
     * worked out.
     */
    fun setBanners(banns: List<DeliveryBanner>) {
        banners = banns
        notifyDataSetChanged()
    }

    override fun getItemCount() = banners.size

    inner class BannerViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bind(banner: DeliveryBanner, position: Int) {
            Glide.with(itemView.context).load(banner.image).into(itemView.findViewById<ImageView>(
                ViewIds.bannerSecondaryImageView))

            itemView.setOnClickListener {
                onItemClick(banner, position, it)
            }

        }

        private fun onItemClick(banner: DeliveryBanner, position: Int, view: View) {
            listener(banner, position)
        }
    }
}
