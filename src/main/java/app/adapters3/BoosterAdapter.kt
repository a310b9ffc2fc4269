/*
 * Shows promotion items as cards in a RecyclerView, with one of two row layouts picked per item
 * from its type. getItemViewType turns each item's type into a number, onCreateViewHolder inflates
 * the layout for that number, and onBindViewHolder picks the bind method from the holder's class.
 * Both holders fill title and subtitle and send a tap to the shared detailsListener with the item
 * and the row's CardView.
 */
package app.adapters3

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.eldevex.oxxo_core.stamps.model.PromotionResponseItem
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.inflate
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide

class BoosterAdapter
    (
        private val boosters: List<PromotionResponseItem>,
        private val detailsListener: (PromotionResponseItem, CardView) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return boosters.size
    }

    // Only the exact string "COLLECT_MULTIPLIER" gives type 1; any other value gives 2, and these
    // numbers must stay in step with onCreateViewHolder.
    override fun getItemViewType(position: Int): Int {
        return when {
            boosters[position].type == "COLLECT_MULTIPLIER" -> 1
            else -> 2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch goes by holder class, not view type, so it relies on onCreateViewHolder having
        // built the right holder for each type.
        when (holder) {
            is MultiCollectViewHolder -> holder.bindMultiCollect(boosters[position], detailsListener)
            is BoosterViewHolder -> holder.bindBooster(boosters[position], detailsListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Any viewType other than 1, not only 2, yields a BoosterViewHolder.
            1 -> MultiCollectViewHolder(parent.inflate(R.layout.multi_collect_list_item))
            else -> BoosterViewHolder(parent.inflate(R.layout.booster_list_item))
        }
    }

    class MultiCollectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindMultiCollect(
                booster: PromotionResponseItem,
                detailsListener: (PromotionResponseItem, CardView) -> Unit
        ) {
            itemView.apply {

                // findViewById runs on every bind, and an ID missing from the inflated layout
                // makes these assignments throw.
                findViewById<TextView>(ViewIds.boosterCollectTitle).text = booster.title
                findViewById<TextView>(ViewIds.boosterMechanicDesc).text = booster.subtitle

                setOnClickListener {
                    // The card is looked up when the tap happens, and it is the collectCardView
                    // inside this row.
                    detailsListener.invoke(booster, findViewById(ViewIds.collectCardView))
                }
            }

        }
    }

    class BoosterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindBooster(
                booster: PromotionResponseItem,
                detailsListener: (PromotionResponseItem, CardView) -> Unit
        ) {
            itemView.apply {
                // The ic_icon_drink drawable shows until imageUrl loads; loading into the same
                // ImageView on a rebind replaces the earlier request.
                Glide.with(itemView)
                        .load(booster.imageUrl)
                        .apply(RequestOptions().placeholder(ContextCompat.getDrawable(context, R.drawable.ic_icon_drink)))
                        .into(findViewById<ImageView>(ViewIds.imageRedeemBonus))

                findViewById<TextView>(ViewIds.redeemTitle).text = booster.title
                findViewById<TextView>(ViewIds.redeemDesc).text = booster.subtitle

                setOnClickListener {
                    // Booster rows pass boosterCardView, not the collect card ID used by the
                    // multiplier rows.
                    detailsListener.invoke(booster, findViewById(ViewIds.boosterCardView))
                }
            }

        }

    }
}
