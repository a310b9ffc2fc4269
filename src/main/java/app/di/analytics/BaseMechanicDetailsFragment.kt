/*
 * Shows the details of one promotion passed in through the fragment arguments: a mechanic list
 * item, a description text and a toolbar with a back arrow. newInstance packs the promotion into
 * the arguments. onCreateView inflates the layout. onActivityCreated then sends an analytics
 * event, reads the promotion back out, sets up the toolbar and calls bindViews, so views are
 * filled only after the promotion is known. Views are reached through a per-fragment map that
 * onDestroyView empties, and each onResume logs a Firebase screen view.
 */
package app.di.analytics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.analytics3.Oxxolytics
import app.analytics3.PremiaEvents
import app.resources.ViewIds
import tracking.ScreenTrackable
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldevex.oxxo_core.stamps.model.PromotionResponseItem
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.home.view.MechanicListItemView
import javax.inject.Inject

public class BaseMechanicDetailsFragment : Fragment(), ScreenTrackable {
    @Inject
    public lateinit var tracker: Tracker

    @Inject
    public lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Stays null when the arguments lack the promotion key, and bindViews then passes null to
     * every promotion-backed view.
     */
    private var promotion: PromotionResponseItem? = null

    @Inject
    public lateinit var oxxolytics: Oxxolytics

    /**
     * Keyed by view id and holds references into the current view hierarchy, so it must be emptied
     * whenever that hierarchy is destroyed.
     */
    private val cachedViews = mutableMapOf<Int, View>()

    // Looks a view up in the fragment's root once and keeps it until the view is destroyed
    private fun findCachedViewById(id: Int): View? {
        var cached = cachedViews[id]
        if (cached == null) {
            // Returns null without caching when the fragment has no view yet or the id is absent,
            // so a later call tries the lookup again.
            cached = view?.findViewById<View>(id) ?: return null
            cachedViews[id] = cached
        }
        return cached
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate( R.layout.base_mechanic_details_item, container, false)
    }

    public override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Sent on each call of this callback and before the promotion is read, so the event
        // carries no promotion data.
        oxxolytics
            .setEvent(PremiaEvents.viewExtraPointsDetail)
            .sendToProviders(
                includeVendors = true,
                includeMixPanel = true
            )

        arguments?.let {
            if(it.containsKey("PROMO_DETAILS")){
                promotion = it.getParcelable<PromotionResponseItem>("PROMO_DETAILS")!!
            }
        }
        // The host must be an AppCompatActivity or the cast throws; the first toolbar lookup fills
        // the cache and the second reuses that same view.
        startPostponedEnterTransition()
        (activity as AppCompatActivity).apply {
            (findCachedViewById(ViewIds.detailsPromosToolbar) as Toolbar).navigationIcon =
                ContextCompat.getDrawable(this, R.drawable.icon_back_arrow)
            (findCachedViewById(ViewIds.detailsPromosToolbar) as Toolbar).setNavigationOnClickListener {
                (activity as AppCompatActivity).onBackPressed()
            }
        }

        // Must follow the argument read above, or every promotion field would be bound as null.
        bindViews()

    }

    /**
     * Only the mechanic item and the description take promotion data; the toolbar and details
     * heading get fixed resource strings, and a null context leaves them with null text.
     */
    fun bindViews() {
        (findCachedViewById(ViewIds.mechanicListItemView) as MechanicListItemView).title = promotion?.title
        (findCachedViewById(ViewIds.mechanicListItemView) as MechanicListItemView).description = promotion?.subtitle
        (findCachedViewById(ViewIds.promoDetailsDescription) as TextView).text = promotion?.description
        (findCachedViewById(ViewIds.detailsPromosToolbar) as Toolbar).title = context?.getText(R.string.POC3_earn_spend_header)
        (findCachedViewById(ViewIds.detailsTitle) as TextView).text = context?.getText(R.string.POC3_earn_detailpage_details_label)
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // Drops references to the destroyed views so that lookups after the next onCreateView
        // reach the new hierarchy.
        cachedViews.clear()
    }

    companion object {
        /**
         * Stores the promotion under the same key that onActivityCreated reads back.
         */
        public fun newInstance(promotion: PromotionResponseItem, transitionName: String): BaseMechanicDetailsFragment =
            BaseMechanicDetailsFragment().apply {
                this.arguments = Bundle().apply {
                    putParcelable("PROMO_DETAILS", promotion)
                    putString("transition_name", transitionName)
                }
            }
    }

    override fun onResume() {
        super.onResume()
        val bundle = Bundle()
        // The screen name is fixed and does not depend on the promotion.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "baseMechanicDetailPage")
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, BaseMechanicDetailsFragment::class.java.name)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }
}
