/*
 * Shows a list of promotions as image tiles. Callers fill the list with addPromotions and empty it
 * with clear, and each call redraws the whole list. Each holder loads its promotion's image with
 * Glide and passes taps to the constructor's callback, with the promotion and its position.
 */
package app.adapters3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.resources.ViewIds

import com.eldevex.oxxo_core.in_store.Promotion
import com.lannenia.mioxxo.R

import com.bumptech.glide.request.RequestOptions

import com.bumptech.glide.Glide

import com.bumptech.glide.load.engine.DiskCacheStrategy

class PromotionsAdapter(
    private val onClickListener: (Promotion, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getPromotions returns this same list, typed as a read-only List, so later adds and clears
     * show through to the caller.
     */
    private val promotions = arrayListOf<Promotion>()

    fun clear() {
        promotions.clear()
        notifyDataSetChanged()
    }

    fun getPromotions(): List<Promotion> = promotions

    /**
     * Appends rather than replaces, so duplicates are kept; adding the same list twice shows each
     * promotion twice.
     */
    fun addPromotions(newPromotionsList: List<Promotion>) {
        promotions.addAll(newPromotionsList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = promotions.size

    /**
     * The cast holds because onCreateViewHolder only creates PromotionViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val promotion = promotions[position]

        (holder as PromotionViewHolder).bind(onClickListener, promotion, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.promotions_item_object, parent, false)
        return PromotionViewHolder(view)
    }

    class PromotionViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Because the memory cache is skipped while the disk cache keeps results, each rebind
         * decodes the image again. The click listener captures the position as it was at bind
         * time.
         */
        fun bind(onClickListener: (Promotion, Int)-> Unit, promotion: Promotion, position: Int) {
            Glide.with(itemView).load(promotion.image_url)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.ic_rectangle)
                        .disallowHardwareConfig()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(itemView.findViewById<ImageView>(ViewIds.imagePromotionsItem))
            itemView.findViewById<ImageView>(ViewIds.imagePromotionsItem).setOnClickListener {
                onClickListener(promotion, position)
            }
        }
    }
}
