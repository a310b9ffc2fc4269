/*
 * Shows Reward objects in a RecyclerView with one of two row layouts, chosen for the whole list by
 * the isCatalog flag. getItemViewType returns that layout id for every position, createView
 * inflates it, and bindView fills the row. Each row gets the title, the point price and progress
 * of the reward's first redeem option, a transition name and a Glide-loaded image. The non-catalog
 * layout also widens the outer margin of the first and last rows.
 */
package app.adapters3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.eldevex.oxxo_core.stamps.model.Reward
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.CircularProgressPremia
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.lannenia.mioxxo.utils.convertDpToInt
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * isCatalog is fixed at construction, so switching between the two layouts needs a new adapter.
 */
class RewardListAdapter(context: Context, private val isCatalog : Boolean = false) : GenericRecyclerViewAdapter<Any>(context, null) {

    override fun createView(context: Context, viewGroup: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(context).inflate(viewType, viewGroup, false)
    }

    override fun getItemViewType(position: Int): Int {
        return if (isCatalog) R.layout.reward_catalog_list_item
        else R.layout.reward_list_item
    }

    /**
     * Items must be Reward with at least one redeem option. Only the first option is shown, and an
     * empty redeemOptions list throws on index 0.
     */
    override fun bindView(item: Any?, position: Int, viewHolder: ViewHolder) {
        item?.let {
            val reward = item as Reward
            when (getItemViewType(position)) {
                R.layout.reward_catalog_list_item -> {
                    val rewardTitle: TextView = viewHolder.getView(R.id.rewardTitleCatalog)
                    val priceView: TextView = viewHolder.getView(R.id.priceViewCatalog)
                    val circularProgress: CircularProgressPremia =
                        viewHolder.getView(R.id.circularProgressCatalog)
                    val rewardLayout: CardView = viewHolder.getView(R.id.mainCatalogCardView)
                    val reawrdImage: ImageView = viewHolder.getView(R.id.rewardImageCatalog)
                    rewardTitle.text = reward.title
                    // A cost of exactly 1 selects the singular string. Any other cost, including
                    // 0, uses the plural one, with the number passed as text, so 250 fills the
                    // plural format with "250".
                    if (reward.redeemOptions[0].pointsCost == 1)
                        priceView.text = context.getString(R.string.homeScreen_rewardItem_pointsTextSingular, reward.redeemOptions[0].pointsCost.toString())
                    else
                        priceView.text = context.getString(R.string.homeScreen_rewardItem_pointsText, reward.redeemOptions[0].pointsCost.toString())
                    circularProgress.setProgressPercentage(reward.redeemOptions[0].progress.toFloat())
                    // The reward id becomes the card's transition name, so a shared-element
                    // transition can match this card to a view with the same name on another
                    // screen.
                    ViewCompat.setTransitionName(rewardLayout, reward.id)

                    // A tenth-size thumbnail shows first, then the image decoded at 100 by 100
                    // pixels and center-cropped. Memory and disk caches are both bypassed, so
                    // every bind fetches the image again. disallowHardwareConfig keeps the bitmap
                    // out of hardware memory.
                    Glide.with(context)
                        .load(reward.imageUrl)
                        .thumbnail(0.1f)
                        .apply(
                            RequestOptions()
                                .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_icon_place_holder_punchcard))
                                .disallowHardwareConfig()
                                .disallowHardwareConfig()
                                .centerCrop()
                                .dontAnimate()
                                .skipMemoryCache(true)
                                .override(100, 100)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                        )
                        .into(reawrdImage)
                }
                R.layout.reward_list_item -> {
                    val rewardTitle: TextView = viewHolder.getView(R.id.rewardTitle)
                    val priceView: TextView = viewHolder.getView(R.id.priceView)
                    val circularProgress: CircularProgressPremia =
                        viewHolder.getView(R.id.circularProgress)
                    val rewardLayout: CardView = viewHolder.getView(R.id.mainCardView)
                    val reawrdImage: ImageView = viewHolder.getView(R.id.rewardImage)
                    // The same params object is edited and then reassigned, which makes the card
                    // apply the new margin.
                    val layoutParams = rewardLayout.layoutParams as ViewGroup.MarginLayoutParams
                    // Only the first row gets a 16 dp start margin and only the last a 16 dp end
                    // margin. With itemCount 1, position 0 matches both checks and gets both
                    // margins.
                    if (position == 0) {
                        layoutParams.marginStart = context.resources.convertDpToInt(16)
                        rewardLayout.layoutParams = layoutParams
                    }
                    if (position == itemCount - 1) {
                        layoutParams.marginEnd = context.resources.convertDpToInt(16)
                        rewardLayout.layoutParams = layoutParams
                    }
                    rewardTitle.text = reward.title
                    if (reward.redeemOptions[0].pointsCost == 1)
                        priceView.text = context.getString(R.string.homeScreen_rewardItem_pointsTextSingular, reward.redeemOptions[0].pointsCost.toString())
                    else
                        priceView.text = context.getString(R.string.homeScreen_rewardItem_pointsText, reward.redeemOptions[0].pointsCost.toString())
                    circularProgress.setProgressPercentage(reward.redeemOptions[0].progress.toFloat())
                    ViewCompat.setTransitionName(rewardLayout, reward.id)

                    Glide.with(context)
                        .load(reward.imageUrl)
                        .thumbnail(0.1f)
                        .apply(
                            RequestOptions()
                                .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_icon_place_holder_punchcard))
                                .disallowHardwareConfig()
                                .disallowHardwareConfig()
                                .centerCrop()
                                .dontAnimate()
                                .skipMemoryCache(true)
                                .override(100, 100)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                        )
                        .into(reawrdImage)
                }
                else -> Unit
            }
        }
    }
}
