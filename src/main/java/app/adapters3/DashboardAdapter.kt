/*
 * Drives a dashboard RecyclerView whose rows come from a DashboardModel. getItemCount and
 * getItemViewType turn the non-empty home-feature and exclusive-experience lists into at most two
 * rows. onCreateViewHolder inflates one layout per view type, and onBindViewHolder hands each
 * holder its data and click callbacks. The home-feature row filters its list through ConfigCat
 * flags on every bind and routes taps either to a matching dashboard feature or to the home
 * feature listener. Coupons live in a mutable list that updateCoupons replaces, and single-coupon
 * changes reach the cached coupons holder through notifyCouponChanged.
 */
package app.adapters3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapters.CouponsAdapter
import app.resources.ViewIds
import com.eldevex.oxxo_core.in_store.coupons.model.StoreCoupon
import com.eldevex.oxxo_core.oxxo_services.model.Dashboard
import com.eldevex.oxxo_core.oxxo_services.model.DashboardModel
import com.eldevex.oxxo_core.oxxo_services.model.ExclusiveExperiences
import com.eldevex.oxxo_core.oxxo_services.model.ExtraFeature
import com.eldevex.oxxo_core.oxxo_services.model.HomeFeature
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter

/**
 * Each constructor callback is only forwarded to a nested holder inside onBindViewHolder. The
 * dashboard lists are read again on every count, type and bind call, so edits to them are picked
 * up on the next notify.
 */
@Suppress("UNUSED_ANONYMOUS_PARAMETER", "UNUSED_PARAMETER")
class DashboardAdapter(
    private val isLoggedIn: Boolean,
    private val dashboard: DashboardModel,
    private val extraFeatureListener: (ExtraFeature) -> Unit,
    private val homeFeatureListener: (HomeFeature) -> Any,
    private val exclusiveExperiencesListener: (ExclusiveExperiences) -> Unit,
    private val itemListener: (Dashboard) -> Unit,
    private val seeMoreListener: () -> Unit,
    private val couponClickListener: (coupon: StoreCoupon, position: Int) -> Unit,
    private val activateCouponListener: (coupon: StoreCoupon, position: Int) -> Unit,
    private val configCat: ConfigCatManager,
    private val seeMoreExperiences: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only when onCreateViewHolder builds a coupons holder; while it is null,
     * notifyCouponChanged has no effect.
     */
    private var couponsHolder: CouponsViewHolder? = null
    /**
     * getItemViewType only ever returns 4 or 5; the other constants are only compared against in
     * onCreateViewHolder.
     */
    private val viewTypeCoupons = 1
    private val viewTypeStoreExperience = 2
    private val viewTypeThird = 3
    private val viewTypeHomeFeatures = 4
    private val viewTypeExclusiveExperiences = 5
    private var coupons = arrayListOf<StoreCoupon>()

    // Drops home features whose ConfigCat flag is switched off.
    fun removeUnavailableFeatures(newFeatures: ArrayList<HomeFeature>?) {
        // Filtering runs only when ConfigCat reports it is available; otherwise every feature
        // stays. Removal goes through the iterator so the list can shrink during the loop without
        // a ConcurrentModificationException, and the caller's list itself is edited.
        if (newFeatures != null && configCat.isAvailable()) {
            val iterator = newFeatures.iterator()
            while (iterator.hasNext()) {
                val feature = iterator.next()
                // && binds tighter than ||, so each alias is tested only against its own flag. For
                // example, a DELIVERY feature is removed when home_option_delivery is false,
                // whatever the other flags say. Aliases outside the six listed are always kept.
                if (feature.alias.equals("LOYALTY_REWARDS") && !configCat.getFlagValue("home_option_loyalty") ||
                    feature.alias.equals("DELIVERY") && !configCat.getFlagValue("home_option_delivery") ||
                    feature.alias.equals("COUPONS") && !configCat.getFlagValue("home_option_coupons") ||
                    feature.alias.equals("PROMOTIONS") && !configCat.getFlagValue("home_option_promotions") ||
                    feature.alias.equals("RECHARGE") && !configCat.getFlagValue("home_option_tae")||
                        feature.alias.equals("FAST_PAYMENTS") && !configCat.getFlagValue("home_option_fastpayments")) {
                    iterator.remove()
                }
            }
        }
    }
    /**
     * Replaces the coupon list rather than merging into it, then asks for position itemCount - 1
     * to be rebound; with two rows, that is position 1.
     */
    fun updateCoupons(valneRelList: List<StoreCoupon>) {
        coupons.clear()
        coupons.addAll(valneRelList)
        notifyItemChanged(itemCount - 1)
    }

    fun notifyCouponChanged(storeCoupon: StoreCoupon, position: Int) {
        // Once more than one coupons holder has been created, only the most recently created one
        // receives the update.
        couponsHolder?.updateCoupon(storeCoupon, position)
    }

    // One row per non-empty section: home features and exclusive experiences.
    override fun getItemCount(): Int {
        var dynamicContent = 0

        // Example: three experiences and no new features give 1, both lists non-empty give 2, and
        // both null or empty give 0, so nothing is drawn.
        if (dashboard.exclusive_experiences.isNullOrEmpty().not() && dashboard.new_features.isNullOrEmpty().not()) {
            dynamicContent = 2
        } else if (dashboard.exclusive_experiences.isNullOrEmpty().not() || dashboard.new_features.isNullOrEmpty().not()) {
            dynamicContent = 1
        }
        return dynamicContent
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 maps to home features when there are any; every other position maps to
        // exclusive experiences.
        if (position == 0 && dashboard.new_features.isNullOrEmpty().not()) {
            return viewTypeHomeFeatures
        }

        return viewTypeExclusiveExperiences
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HomeFeaturesViewHolder) {
            // Runs before every bind, not just once. Because it edits dashboard.new_features in
            // place, getItemCount and getItemViewType also see the filtered list afterwards, and a
            // list emptied by the flags drops the home-features row.
            removeUnavailableFeatures(dashboard.new_features)
            // A tile whose type the dashboard's features also list (PAYMENTS, LOYALTY ...) goes to
            // that feature's handler; the others to the home feature listener.
            holder.bindFeatures(dashboard.new_features) { feature ->
                dashboard.features.firstOrNull { it.type == feature.type }?.let(itemListener) ?: homeFeatureListener(feature)
            }
        } else if (holder is ExclusiveExperiencesViewHolder) {
            // A null experiences list skips binding and leaves the holder's views as they were.
            dashboard.exclusive_experiences?.let {
                holder.bindExperiences(it, exclusiveExperiencesListener, configCat, seeMoreExperiences)
            }
        } else if (holder is CouponsViewHolder) {
            // Passes the adapter's own coupons list, the same instance that updateCoupons clears
            // and refills.
            holder.bind(coupons, seeMoreListener, couponClickListener, activateCouponListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than 4, 2 or 5 falls through to the coupons layout.
        return if (viewType == viewTypeHomeFeatures) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.home_features_layout, parent, false)
            HomeFeaturesViewHolder(view)
        } else if (viewType == viewTypeStoreExperience) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.dashboard_store_experience_layout, parent, false)
            StoreExperienceViewHolder(view)
        } else if (viewType == viewTypeExclusiveExperiences) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.dashboard_exclusive_experiences, parent, false)
            ExclusiveExperiencesViewHolder(view)
        }
        else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.dashboard_coupons_for_you, parent, false)
            val couponsViewHolder = CouponsViewHolder(view)
            // Kept so notifyCouponChanged can reach the holder later; creating another coupons
            // holder replaces this reference.
            couponsHolder = couponsViewHolder
            couponsViewHolder
        }
    }


    class StoreExperienceViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val spanCount = 3
    }

    class CouponsViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * Target of updateCoupon; while it is null, the safe call drops every update.
         */
        private var couponListener: CouponsAdapter? = null
        fun bind(
            couponsList: List<StoreCoupon>, seeMoreListener: () -> Unit,
            couponClickListener: (coupon: StoreCoupon, position: Int) -> Unit,
            activateCouponListener: (coupon: StoreCoupon, position: Int) -> Unit,
        ) {

        }
        fun updateCoupon(storeCoupon: StoreCoupon, updatedPosition: Int) {
            couponListener?.updateCoupon(storeCoupon, updatedPosition)
        }
    }

    class HomeFeaturesViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val spanCount = 4

        /**
         * Each bind installs a fresh 4-column GridLayoutManager and a new HomeFeatureAdapter, so a
         * recycled holder does not keep the previous features. A null or empty list leaves the new
         * adapter empty.
         */
        fun bindFeatures(homeFeatures: ArrayList<HomeFeature>?, itemListener: (HomeFeature) -> Any) {
            with(itemView) {
                findViewById<RecyclerView>(ViewIds.rvHomeFeatures).isNestedScrollingEnabled = false
                findViewById<RecyclerView>(ViewIds.rvHomeFeatures).layoutManager =
                    GridLayoutManager(context, spanCount)
                val adapter = HomeFeatureAdapter(context)


                if (homeFeatures.isNullOrEmpty().not()) {
                    adapter.addAll(homeFeatures!!)
                }
                adapter.setClickListener(object :
                    GenericRecyclerViewAdapter.OnViewHolderClickListener<Any> {
                    override fun onClick(view: View, position: Int, item: Any?) {
                        // The generic adapter reports items as Any, and the cast relies on the
                        // adapter holding only the HomeFeature objects added above.
                        itemListener(item as HomeFeature)
                    }
                })
                findViewById<RecyclerView>(ViewIds.rvHomeFeatures).adapter = adapter

            }
        }
    }

    class ExclusiveExperiencesViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        fun bindExperiences(
            exclusive: ArrayList<ExclusiveExperiences>, exclusiveExperiencesListener: (exclusiveExperiences: ExclusiveExperiences) -> Unit, configCat: ConfigCatManager,
            seeMoreExperiences: () -> Unit) {
            with(itemView) {
                val exclusives = arrayListOf<ExclusiveExperiences>()

                // Hides the whole row when there is nothing to show or the home_experiences flag
                // is false. Unlike the feature filter, this flag check does not first ask whether
                // ConfigCat is available.
                if (exclusive.isNullOrEmpty() || !configCat.getFlagValue("home_experiences")) {
                    this.visibility = View.GONE
                } else {
                    val adapter = ExperiencesAdapter(exclusive, exclusiveExperiencesListener)
                    findViewById<RecyclerView>(ViewIds.rvExclusiveExperiencesDashboard).isNestedScrollingEnabled = false
                    findViewById<RecyclerView>(ViewIds.rvExclusiveExperiencesDashboard).layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    // Code point 0x1f929 is above 0xFFFF, so each codePointToString call here
                    // yields two UTF-16 chars at each end of the title.
                    findViewById<TextView>(ViewIds.txtVwExclusiveExperiencesTitle).text = "${codePointToString(0x1f929)}Experiencias exclusivas${codePointToString(0x1f929)}"
                    findViewById<RecyclerView>(ViewIds.rvExclusiveExperiencesDashboard).adapter = adapter
                    // The "see all" view triggers seeMoreExperiences, while taps on single items
                    // go to exclusiveExperiencesListener through ExperiencesAdapter.
                    findViewById<TextView>(ViewIds.seeAllExperiences).setOnClickListener { seeMoreExperiences() }
                }
            }
        }

        /**
         * Character.toChars returns one char for code points up to 0xFFFF and a surrogate pair
         * above that, and it throws IllegalArgumentException for an invalid code point.
         */
        fun codePointToString(unicode: Int): String {
            return String(Character.toChars(unicode))
        }

        companion object


    }
}
