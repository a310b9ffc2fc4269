/*
 * Shows the details of a redeem-type booster promotion: texts, a toolbar title and an image loaded
 * from the promotion's image URL. newInstance puts the promotion into the arguments.
 * onActivityCreated reads it back, sets up the toolbar's back arrow, sends an analytics event that
 * includes the promotion title and then calls bindViews. Views are reached through a map that
 * onDestroyView clears. onResume logs a Firebase screen view whose name depends on whether the
 * promotion has segments.
 */
package app.di.analytics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.analytics3.AnalyticsKeys
import app.analytics3.Oxxolytics
import app.analytics3.PremiaEvents
import app.resources.ViewIds
import tracking.ScreenTrackable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldevex.oxxo_core.stamps.model.PromotionResponseItem
import com.lannenia.mioxxo.R
import javax.inject.Inject

public class BoosterRedeemDetailsFragment : Fragment(), ScreenTrackable {
    @Inject
    public lateinit var tracker: Tracker

    @Inject
    public lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Stays null if the arguments lack the promotion key, in which case the analytics event below
     * carries a null promotion name.
     */
    private var promotion: PromotionResponseItem? = null

    @Inject
    public lateinit var oxxolytics: Oxxolytics

    /**
     * Holds views of the current hierarchy only and is emptied in onDestroyView.
     */
    private val cachedViews = mutableMapOf<Int, View>()

    // Looks a view up in the fragment's root once and keeps it until the view is destroyed
    private fun findCachedViewById(id: Int): View? {
        var cached = cachedViews[id]
        if (cached == null) {
            // Nothing is cached when the view or id is missing, so the next call looks it up
            // again.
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

        return inflater.inflate( R.layout.booster_redeem_details_item, container, false)
    }

    public override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            if(it.containsKey("PROMO_DETAILS")){
                // Must run before the analytics event below, because the event reads the promotion
                // title.
                promotion = it.getParcelable<PromotionResponseItem>("PROMO_DETAILS")!!
            }
        }
        (activity as AppCompatActivity).apply {
            (findCachedViewById(ViewIds.detailsPromosToolbar) as Toolbar).navigationIcon =
                ContextCompat.getDrawable(this, R.drawable.icon_back_arrow)
            (findCachedViewById(ViewIds.detailsPromosToolbar) as Toolbar).setNavigationOnClickListener {
                (activity as AppCompatActivity).onBackPressed()
            }
        }

        // Unlike the base mechanic screen, this event carries details: the promotion title goes
        // into the bundle under the promotion-name key.
        oxxolytics
            .setEventDetails(
                event = PremiaEvents.viewBoosterDetail,
                keyItemArr = Bundle().apply {
                    putString(AnalyticsKeys.promotionName, promotion?.title)
                }
            )
            .sendToProviders(
                includeVendors = true,
                includeMixPanel = true
            )

        // Called last, after the toolbar is set up and the event is sent, so the views see the
        // promotion read above.
        bindViews()
    }

    fun bindViews() {
        (findCachedViewById(ViewIds.redeemTitle) as TextView).text = promotion?.title
        (findCachedViewById(ViewIds.redeemDesc) as TextView).text = promotion?.subtitle
        (findCachedViewById(ViewIds.promoDetailsDescription) as TextView).text = promotion?.description
        // The request is tied to this fragment's lifecycle, and the drink icon acts as the
        // placeholder while the image loads; the placeholder lookup needs an attached context.
        Glide.with(this)
            .load(promotion?.imageUrl)
            .apply(
                RequestOptions()
                .placeholder(
                    ContextCompat.getDrawable(
                    context!!,
                    R.drawable.ic_icon_drink)))
            .into(findCachedViewById(ViewIds.imageRedeemBonus) as ImageView)
        (findCachedViewById(ViewIds.detailsPromosToolbar) as Toolbar).title = promotion?.title
        (findCachedViewById(ViewIds.detailsTitle) as TextView).text = context?.getText(R.string.POC3_earn_detailpage_details_label)
        (findCachedViewById(ViewIds.howToEarnTitle) as TextView).text = context?.getText(R.string.POC3_earn_detailpage_howTo_label)
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // Releases references to the destroyed views so that later lookups reach the new
        // hierarchy.
        cachedViews.clear()
    }

    companion object {
        /**
         * The promotion goes under the key that onActivityCreated reads back.
         */
        public fun newInstance(promotion: PromotionResponseItem, transitionName: String): BoosterRedeemDetailsFragment =
            BoosterRedeemDetailsFragment().apply {
                this.arguments = Bundle().apply {
                    putParcelable("PROMO_DETAILS", promotion)
                    putString("transition_name", transitionName)
                }
            }
    }

    override fun onResume() {
        super.onResume()

        // For example, a promotion with one segment logs the segment name, while null or empty
        // segments log the mass name. The first branch returns Unit rather than null, so the mass
        // branch runs only when the segment chain itself is null.
        promotion?.segments
            ?.takeIf {
                it.isEmpty().not()
            }
            ?.run {
                // Segment Promotions
                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "boosterExplanationDetailPageSegment")
                bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, BoosterRedeemDetailsFragment::class.java.name)
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
            } ?: run {
                // Mass Promotions (no segments)
                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "boosterExplanationDetailPageMass")
                bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, BoosterRedeemDetailsFragment::class.java.name)
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
            }
    }
}
