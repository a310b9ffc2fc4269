/*
 * Shows the details of a collect-type booster promotion, taking the promotion from the fragment
 * arguments and filling title, subtitle, description and headings. newInstance writes the
 * promotion into the arguments. onActivityCreated reads it back, attaches a back arrow to the
 * toolbar and then calls bindViews. Views come from a lookup map that onDestroyView clears.
 * onResume logs a Firebase screen view whose name depends on whether the promotion targets
 * segments.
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
import app.resources.ViewIds
import tracking.ScreenTrackable
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldevex.oxxo_core.stamps.model.PromotionResponseItem
import com.lannenia.mioxxo.R
import javax.inject.Inject

public class BoosterCollectDetailsFragment : Fragment(), ScreenTrackable {
    @Inject
    public lateinit var tracker: Tracker

    @Inject
    public lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Null until onActivityCreated finds the promotion key; onResume treats a null promotion the
     * same as one without segments.
     */
    private var promotion: PromotionResponseItem? = null

    /**
     * Entries point into the live view hierarchy and are valid only between onCreateView and
     * onDestroyView.
     */
    private val cachedViews = mutableMapOf<Int, View>()

    // Looks a view up in the fragment's root once and keeps it until the view is destroyed
    private fun findCachedViewById(id: Int): View? {
        var cached = cachedViews[id]
        if (cached == null) {
            // A missing view or id yields null and stores nothing, so the lookup is retried on the
            // next call.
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
        return inflater.inflate( R.layout.booster_collect_mechanic_details_item, container, false)
    }

    public override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            if(it.containsKey("PROMO_DETAILS")){
                // Read before the toolbar setup and bindViews, which both depend on state prepared
                // here.
                promotion = it.getParcelable<PromotionResponseItem>("PROMO_DETAILS")!!
            }
        }
        // The host activity must be an AppCompatActivity for the cast below; the back arrow hands
        // the click to the activity's back handling.
        startPostponedEnterTransition()
        (activity as AppCompatActivity).apply {
            (findCachedViewById(ViewIds.detailsPromosToolbar) as Toolbar).navigationIcon =
                ContextCompat.getDrawable(this, R.drawable.icon_back_arrow)
            (findCachedViewById(ViewIds.detailsPromosToolbar) as Toolbar).setNavigationOnClickListener {
                (activity as AppCompatActivity).onBackPressed()
            }
        }
        bindViews()
    }

    /**
     * The promotion title is used both for the heading text and the toolbar title, unlike the base
     * mechanic screen, which puts a fixed string in the toolbar.
     */
    fun bindViews() {
        (findCachedViewById(ViewIds.boosterCollectTitle) as TextView).text = promotion?.title
        (findCachedViewById(ViewIds.boosterMechanicDesc) as TextView).text = promotion?.subtitle
        (findCachedViewById(ViewIds.promoDetailsDescription) as TextView).text = promotion?.description
        (findCachedViewById(ViewIds.detailsPromosToolbar) as Toolbar).title = promotion?.title
        (findCachedViewById(ViewIds.detailsTitle) as TextView).text = context?.getText(R.string.POC3_earn_detailpage_details_label)
        (findCachedViewById(ViewIds.howToEarnTitle) as TextView).text = context?.getText(R.string.POC3_earn_detailpage_howTo_label)
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // Empties the cache so stale views from the destroyed hierarchy are never returned.
        cachedViews.clear()
    }

    companion object {
        /**
         * The promotion is stored under the key that onActivityCreated checks before reading.
         */
        public fun newInstance(promotion: PromotionResponseItem, transitionName: String): BoosterCollectDetailsFragment =
            BoosterCollectDetailsFragment().apply {
                this.arguments = Bundle().apply {
                    putParcelable("PROMO_DETAILS", promotion)
                    putString("transition_name", transitionName)
                }
            }
    }

    override fun onResume() {
        super.onResume()

        // A non-empty segment list picks the segment name; a null promotion, null segments or an
        // empty list all fall through to the mass branch. Because logEvent returns Unit, the first
        // run block is never null, so only one event is sent.
        promotion?.segments
            ?.takeIf {
                it.isEmpty().not()
            }
            ?.run {
                // Segment Promotions
                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "boosterExplanationDetailPageSegment")
                bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, BoosterCollectDetailsFragment::class.java.name)
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
            } ?: run {
                // Mass Promotions (no segments)
                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "boosterExplanationDetailPageMass")
                bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, BoosterCollectDetailsFragment::class.java.name)
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
            }
    }
}
