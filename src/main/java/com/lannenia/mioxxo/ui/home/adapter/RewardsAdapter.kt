/*
 * Builds a home screen as a fixed list of three rows: a banner carousel at position 0, the
 * ZallaVex punch-card carousel at position 1 and a rewards strip at position 2. RewardsAdapter
 * holds the data and callbacks in mutable properties and reads them only in onBindViewHolder.
 * Changing banner, zallaVex, balance, gifting or rewards therefore shows up only after the row is
 * rebound. Each nested holder rebuilds its own inner horizontal RecyclerView, with its own layout
 * manager and child adapter, on every bind. The rewards count also decides whether the
 * see-all-rewards button appears in the ZallaVex row.
 */
package com.lannenia.mioxxo.ui.home.adapter

import app.adapters3.BannerAdapter
import app.adapters3.ZallaVexAdapter
import app.adapters3.RewardListAdapter
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.eldevex.oxxo_core.premia.zallavex.model.ZallaVex
import com.eldevex.oxxo_core.stamps.model.Balance
import com.eldevex.oxxo_core.stamps.model.Banner
import com.eldevex.oxxo_core.stamps.model.BannerPage
import com.eldevex.oxxo_core.stamps.model.Gifting
import com.eldevex.oxxo_core.stamps.model.Reward
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.lannenia.mioxxo.utils.cardPercentage
import com.lannenia.mioxxo.utils.inflate
import com.lannenia.mioxxo.utils.safeIsNotEmpty
import app.home.nav.SpaceItemDecoration
import app.resources.ViewIds
import java.text.SimpleDateFormat
import java.util.Locale

class RewardsAdapter(
    var banner: Banner?,
    var zallaVex: ArrayList<ZallaVex>?,
    var balance: Balance?,
    var gifting: Gifting?,
    var rewards: List<Reward>,
    val detailsListener: (Reward, Gifting, CardView) -> Unit,
    val giftListener: (Reward, Int) -> Unit,
    val tryAgainPunchCardListener: () -> Unit,
    val goToPunchCardDetailListener: (ZallaVex) -> Unit,
    val goToTotalZallaVex: () -> Unit,
    val goToAllRewards: () -> Unit,
    private val goBanners: (bannerPage: BannerPage) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type numbers for the three rows. onCreateViewHolder tells them apart only by comparing
     * against these values, so they must stay distinct.
     */
    var horizontalViewType = 0
    val rewardsViewType: Int = 2
    val zallaVexViewType = 1

    /**
     * Binds the banner carousel row, which shows up to maxPages banner pages through
     * BannerAdapter.
     */
    inner class HorizontalViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        private val maxPages = 12
        @SuppressLint("ClickableViewAccessibility")
        fun bind(banner: Banner?) {
            // The anonymous layout manager resizes every child during its layout-params check. For
            // example, with a list 1000 px wide, each page becomes 800 px, so part of the next
            // page stays visible.
            val layoutManager = object :
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false) {
                override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
                    // each page takes 80% of the list width
                    lp.width = (width * 0.8).toInt()

                    // Returning true accepts the params as changed above, so the layout manager
                    // does not generate replacements.
                    return true
                }
            }

            itemView.findViewById<RecyclerView>(ViewIds.horizontalListView).layoutManager = layoutManager
            // Every touch goes through handleTouch. Because that method returns false, the
            // RecyclerView still receives and scrolls on the event.
            itemView.findViewById<RecyclerView>(ViewIds.horizontalListView).setOnTouchListener { v, event ->
                return@setOnTouchListener handleTouch(v, event)
            }
            itemView.findViewById<RecyclerView>(ViewIds.horizontalListView).isNestedScrollingEnabled = true
            // A null banner hides the carousel. A non-null banner with pages shows the list,
            // trimmed to the first maxPages (12) pages.
            banner?.let {
                if (it.pages.safeIsNotEmpty()) {
                    itemView.findViewById<RecyclerView>(ViewIds.horizontalListView).visibility = View.VISIBLE
                    val bannerAdapter = BannerAdapter(
                        urlList = it.pages.take(maxPages),
                        goBanners = getGoBanners()
                    )
                    itemView.findViewById<RecyclerView>(ViewIds.horizontalListView).adapter = bannerAdapter
                }
            } ?: run {
                itemView.findViewById<RecyclerView>(ViewIds.horizontalListView).visibility = View.GONE
            }
        }

        // disables pull-to-refresh while the banner list is being dragged
        private fun handleTouch(view: View, event: MotionEvent): Boolean {
            // On a move, the SwipeRefreshLayout assumed to sit four parents above the list is
            // turned off, and the direct parent is told not to steal the gesture. Any other
            // action, such as up or cancel, turns refresh back on. The cast assumes this exact
            // view nesting from the inflated layout.
            if (event.action == MotionEvent.ACTION_MOVE) {
                (view.parent.parent.parent.parent as SwipeRefreshLayout).isEnabled = false
                view.parent.requestDisallowInterceptTouchEvent(true)
            } else {
                (view.parent.parent.parent.parent as SwipeRefreshLayout).isEnabled = true
            }
            return false
        }
    }

    /**
     * Binds the rewards strip, showing either a horizontal list of rewards or an empty-state card.
     */
    class RewardsViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bindRewards(
            balance: Balance?,
            gifting: Gifting?,
            rewards: List<Reward>,
            detailsListener: (Reward, Gifting, CardView) -> Unit
        ) {
            // The list and the empty-state card are always toggled together, so exactly one of
            // them is visible.
            if (rewards.isNotEmpty()) {
                itemView.findViewById<RecyclerView>(ViewIds.horizontalRewardsList).visibility = View.VISIBLE
                itemView.findViewById<CardView>(ViewIds.layoutEmptyStateRewards).visibility = View.GONE
                val layoutManager = LinearLayoutManager(
                    itemView.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                itemView.findViewById<RecyclerView>(ViewIds.horizontalRewardsList).layoutManager = layoutManager
                itemView.findViewById<RecyclerView>(ViewIds.horizontalRewardsList).isNestedScrollingEnabled = false
                val adapter = RewardListAdapter(itemView.context)
                // The click listener is built with this bind's gifting, so a stale gifting is
                // never used after a rebind.
                adapter.setClickListener(RewardClickListener(gifting, detailsListener, itemView))
                itemView.findViewById<RecyclerView>(ViewIds.horizontalRewardsList).adapter = adapter
                // Shows at most 8 rewards. For example, 10 rewards gives subList(0, 8), which is
                // the first eight. The same threshold decides the see-all-rewards button in
                // onBindViewHolder.
                adapter.setNewContent(if (rewards.size > 8) rewards.subList(0, 8) else rewards)
            } else {
                itemView.findViewById<RecyclerView>(ViewIds.horizontalRewardsList).visibility = View.GONE
                itemView.findViewById<CardView>(ViewIds.layoutEmptyStateRewards).visibility = View.VISIBLE
            }
        }

        private class RewardClickListener(
            private val gifting: Gifting?,
            private val detailsListener: (Reward, Gifting, CardView) -> Unit,
            private val itemView: View
        ) : GenericRecyclerViewAdapter.OnViewHolderClickListener<Any> {
            /**
             * Clicks do nothing while gifting is null. The item is cast to Reward, and the
             * CardView handed to detailsListener is looked up in the row's itemView.
             */
            override fun onClick(view: View, position: Int, item: Any?) {
                gifting?.let { gifting ->
                    detailsListener.invoke(
                        item as Reward,
                        gifting,
                        itemView.findViewById<CardView>(ViewIds.mainCardView)
                    )
                }
            }
        }
    }

    /**
     * Binds the punch-card carousel: snapping, spacing, ordering of the cards and the two see-all
     * buttons.
     */
    class ZallaVexViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private class DateComparator(private val format: SimpleDateFormat) :
            Comparator<ZallaVex> {
            /**
             * Orders by end date, earliest first. SimpleDateFormat.parse reads from the start of
             * the string and ignores trailing text, so only the leading yyyy-MM-dd part counts.
             */
            override fun compare(o1: ZallaVex, o2: ZallaVex): Int =
                compareValues(format.parse(o1.endDate), format.parse(o2.endDate))
        }

        private class PercentageComparator : Comparator<ZallaVex> {
            /**
             * Compares o2 to o1, so cards with a higher cardPercentage of score against
             * requiredBalanceForReward come first.
             */
            override fun compare(o1: ZallaVex, o2: ZallaVex): Int =
                compareValues(
                    cardPercentage(o2.score, o2.requiredBalanceForReward),
                    cardPercentage(o1.score, o1.requiredBalanceForReward)
                )
        }

        private class RedeemComparator : Comparator<ZallaVex> {
            /**
             * Descending by availableToRedeem, with a null count treated as 0.
             */
            override fun compare(o1: ZallaVex, o2: ZallaVex): Int =
                compareValues(o2.availableToRedeem ?: 0, o1.availableToRedeem ?: 0)
        }

        private val dateFormat = "yyyy-MM-dd"
        private val farFutureDate = "3030-12-31T00:00:00"
        private var pageLimit = 3
        /**
         * Per-holder state kept across rebinds, so that decoration and snap setup are not stacked
         * on the same inner RecyclerView.
         */
        private var itemDecorationAdded = false
        private var attachedSnapHelper: SnapHelper? = null
        fun bindZallaVex(
            punchCardList: ArrayList<ZallaVex>?,
            tryAgainPunchCardListener: () -> Unit,
            goToPunchCardDetailListener: (ZallaVex) -> Unit,
            goToTotalZallaVex: () -> Unit,
            goToAllRewards: () -> Unit,
            showAllRewardsButtonVisibility: Int
        ) {

            itemView.findViewById<TextView>(ViewIds.btnSeeAllRewards).visibility = showAllRewardsButtonVisibility

            // The old snap helper is detached and the fling listener cleared before attaching a
            // new one. LinearSnapHelper.attachToRecyclerView throws IllegalStateException when the
            // list already has a fling listener, which a rebind would otherwise hit.
            attachedSnapHelper?.attachToRecyclerView(null)
            val snapHelper: SnapHelper = LinearSnapHelper()
            attachedSnapHelper = snapHelper
            itemView.findViewById<RecyclerView>(ViewIds.horizontalPunchcardListView).onFlingListener = null
            snapHelper.attachToRecyclerView(itemView.findViewById<RecyclerView>(ViewIds.horizontalPunchcardListView))

            val layoutManager = LinearLayoutManager(
                itemView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            itemView.findViewById<RecyclerView>(ViewIds.horizontalPunchcardListView).layoutManager = layoutManager
            // Item decorations accumulate on a RecyclerView. Without this flag, each rebind would
            // add another 24-unit gap between cards.
            if (!itemDecorationAdded) {
                itemView
                    .findViewById<RecyclerView>(ViewIds.horizontalPunchcardListView)
                    .addItemDecoration(
                        SpaceItemDecoration(
                            24
                        )
                    )
                itemDecorationAdded = true
            }
            itemView.findViewById<RecyclerView>(ViewIds.horizontalPunchcardListView).isNestedScrollingEnabled = false
            // Three adapter setups are chosen here: a non-empty list is sorted and passed with
            // flags false/false; an empty list is passed as is with true/false; null becomes an
            // empty ArrayList with false/true.
            if (punchCardList != null) {
                if (punchCardList.isNotEmpty()) {
                    val format = SimpleDateFormat(dateFormat, Locale.getDefault())
                    // sortedWith is stable, so the last sort wins and earlier sorts only break
                    // ties. The result is: most redeemable first, then highest percentage, then
                    // earliest end date. For example, two cards with 1 redeemable each and 50%
                    // each are ordered by end date.
                    val adapter = ZallaVexAdapter(
                        punchCardList
                            .sortedWith(DateComparator(format))
                            .sortedWith(PercentageComparator())
                            .sortedWith(RedeemComparator()),
                        false,
                        false,
                        tryAgainPunchCardListener,
                        goToPunchCardDetailListener,
                        goToTotalZallaVex
                    )
                    itemView.findViewById<RecyclerView>(ViewIds.horizontalPunchcardListView).adapter = adapter
                } else {
                    val adapter =
                        ZallaVexAdapter(
                            punchCardList,
                            true,
                            false,
                            tryAgainPunchCardListener,
                            goToPunchCardDetailListener,
                            goToTotalZallaVex
                        )
                    itemView.findViewById<RecyclerView>(ViewIds.horizontalPunchcardListView).adapter = adapter
                }
            } else {
                val adapter =
                    ZallaVexAdapter(
                        ArrayList(),
                        false,
                        true,
                        tryAgainPunchCardListener,
                        goToPunchCardDetailListener,
                        goToTotalZallaVex
                    )
                itemView.findViewById<RecyclerView>(ViewIds.horizontalPunchcardListView).adapter = adapter
            }
            // Click handlers are re-set on each bind, so they always call the callbacks passed in
            // most recently.
            itemView.findViewById<TextView>(ViewIds.btnSeeAllRewards).setOnClickListener {
                goToAllRewards()
            }
            itemView.findViewById<TextView>(ViewIds.btnSeeAllZallaVex).setOnClickListener {
                goToTotalZallaVex()
            }
        }
    }

    /**
     * Positions 0, 1 and 2 map to banner, ZallaVex and rewards. Since getItemCount is fixed at 3,
     * the else branch does not come up.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> horizontalViewType
            1 -> zallaVexViewType
            2 -> rewardsViewType
            else -> rewardsViewType
        }
    }

    fun getGoBanners(): (bannerPage: BannerPage) -> Unit {
        return goBanners
    }

    /**
     * Any view type other than the banner or ZallaVex value falls through to the rewards row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == horizontalViewType) {
            HorizontalViewHolder(
                parent.inflate(R.layout.horizontal_list_item)
            )
        } else if (viewType == zallaVexViewType) {
            ZallaVexViewHolder(
                parent.inflate(R.layout.punchcard_section)
            )
        } else {
            RewardsViewHolder(
                parent.inflate(R.layout.horizontal_rewards_list)
            )
        }

    /**
     * The position doubles as the item id, which stays consistent because the three rows never
     * move.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getItemCount(): Int {
        return 3
    }

    /**
     * Dispatches on the holder's class rather than on position. Each bind reads the adapter's
     * current property values.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RewardsViewHolder -> holder.bindRewards(
                balance = balance,
                gifting = gifting,
                rewards = rewards,
                detailsListener = detailsListener
            )
            is HorizontalViewHolder -> holder.bind(banner)
            is ZallaVexViewHolder -> holder.bindZallaVex(
                zallaVex,
                tryAgainPunchCardListener,
                goToPunchCardDetailListener,
                goToTotalZallaVex,
                goToAllRewards,
                if (rewards.size > 8) View.VISIBLE else View.GONE
            )
        }
    }

}
