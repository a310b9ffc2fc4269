/*
 * Shows the details of one promotion handed over in the fragment arguments and plays a
 * shared-element move from the card that opened it. newInstance packs the promotion and a
 * transition name into the arguments. onCreate postpones the enter transition and sets move
 * transitions, with a corner-radius animation on the promos card. onActivityCreated reads the
 * arguments, starts the postponed transition, wires the toolbar back arrow, binds the promotion
 * and switches which card is visible. onResume logs a Firebase screen view named by whether the
 * promotion has segments.
 */
package app.di.analytics

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.transition.Transition
import androidx.transition.TransitionInflater
import androidx.transition.TransitionSet
import app.analytics3.AnalyticsKeys
import app.analytics3.Oxxolytics
import app.analytics3.PremiaEvents
import app.resources.ViewIds
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldevex.oxxo_core.stamps.model.PromotionResponseItem
import com.lannenia.mioxxo.R
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import tracking.ScreenTrackable
import javax.inject.Inject

open class PromoDetailsFragment: Fragment(), ScreenTrackable {
    /**
     * Null until onActivityCreated reads PROMO_DETAILS, and stays null if that key is absent, so
     * bindPromotion then does nothing.
     */
    private var promotion: PromotionResponseItem? = null
    @Inject lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject lateinit var oxxolytics: Oxxolytics
    @Inject lateinit var tracker: Tracker

    open fun bindPromotion() {
        promotion?.let {
            requireView().findViewById<Toolbar>(ViewIds.detailsPromosToolbar).title = it.title
            val bundle = Bundle().apply{
                putString(AnalyticsKeys.KeyNames.title, it.title)
            }
            // Sent on every bind, so each rerun of onActivityCreated sends the event again.
            oxxolytics.setEventDetails(PremiaEvents.viewBonusOfferDetail, bundle).sendToProviders(false, true, true, false, false)
            requireView().findViewById<TextView>(ViewIds.promoTitle).text = it.title
            requireView().findViewById<TextView>(ViewIds.promoDesc).text = it.subtitle
            // Only this type fills the stamps text and the image; other types leave those views as
            // the layout defines them.
            if ( it.type == "BASKET_CALCULATION_BONUS_PRODUCTS" ) {
                // Example: bonusPoints 5 gives "+5"; missing basket data or missing points gives
                // an empty string.
                requireView().findViewById<TextView>(ViewIds.promoStamps).text = it.basketCalculationBonusProducts?.bonusPoints?.let { points -> "+$points" } ?: ""
                // Glide.with(this) ties the image request to this fragment's lifecycle.
                Glide.with(this)
                    .load(it.imageUrl)
                    .apply(RequestOptions()
                         // Drawable shown while the promotion image loads
                        .placeholder(ContextCompat.getDrawable(requireContext(), R.drawable.ic_icon_drink))
                    )
                    .into(requireView().findViewById<ImageView>(ViewIds.promoDetailsImage))
            }
            requireView().findViewById<TextView>(ViewIds.promoDetailsDescription).text = it.description

        }
    }

    /**
     * Both cards are in the same layout; the promos card is the one that receives the transition
     * name.
     */
    open fun showPromosCard() {
        requireView().findViewById<CardView>(ViewIds.mechanicListItemViewCardView).visibility = View.GONE
        requireView().findViewById<CardView>(ViewIds.promosCardView).visibility = View.VISIBLE
    }

    private fun navigateBack(v: View) {
        ((activity)as AppCompatActivity).onBackPressed()
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The name must equal the one given to the source view so the shared-element move can pair
        // them, and it is set before the postponed transition starts.
        _promosCardView?.transitionName = arguments?.getString("transition_name")

        arguments?.let {
            if (it.containsKey("PROMO_DETAILS")) {
                // The !! throws if the key exists but holds no readable promotion.
                promotion = it.getParcelable<PromotionResponseItem>("PROMO_DETAILS")!!
            }
        }

        startPostponedEnterTransition()

        ((activity)as AppCompatActivity).let { appCompatActivity ->
            requireView().findViewById<Toolbar>(ViewIds.detailsPromosToolbar).apply {
                navigationIcon = ContextCompat.getDrawable(appCompatActivity, R.drawable.icon_back_arrow)
                // navigateBack ignores the clicked view and goes through the activity's back
                // handling.
                setNavigationOnClickListener { navigateBack(it) }
            }
        }
        bindPromotion()

        showPromosCard()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Held until onActivityCreated has set the transition name on the card.
        postponeEnterTransition()
        // The cast below requires the inflated transition to be a TransitionSet.
        sharedElementEnterTransition = TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move)
        (sharedElementEnterTransition as TransitionSet).addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {}

            override fun onTransitionResume(transition: Transition) {}

            override fun onTransitionPause(transition: Transition) {}

            override fun onTransitionCancel(transition: Transition) {}

            override fun onTransitionStart(transition: Transition) {
                _promosCardView.let {
                    // "radius" drives CardView's radius property, animating from its current value
                    // to 10 over 250 ms.
                    val cornerAnimation = ObjectAnimator.ofFloat(it, "radius", 10f)
                    cornerAnimation.duration = 250
                    cornerAnimation.start()
                }
            }
        })
        // The return move uses the same transition without the corner animation.
        sharedElementReturnTransition = TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the view itself.
        return inflater.inflate(R.layout.earn_details_item, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Looked up on each access; null while the fragment has no view.
     */
    open val _promosCardView: CardView?
        get() = view?.findViewById(ViewIds.promosCardView)

    companion object {
        // transitionName should match the source card's name for the shared-element move.
        fun newInstance(
            promotion: PromotionResponseItem,
            transitionName: String,
        ): PromoDetailsFragment =
            PromoDetailsFragment().apply {
                arguments = Bundle().also {
                    it.putString("transition_name", transitionName)
                    it.putParcelable("PROMO_DETAILS", promotion)
                }
            }
    }

    override fun onResume() {
        super.onResume()
        // Example: segments null or empty logs bposExplanationDetailPage; a non-empty list logs
        // specialOfferDetailPage. This runs on every resume.
        if (promotion?.segments.isNullOrEmpty()) {
            Bundle().also { bundle ->
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "bposExplanationDetailPage")
                // Uses the runtime class, so a subclass reports its own name.
                bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this::class.java.name)
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
            }
        } else {
            Bundle().also { bundle ->
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "specialOfferDetailPage")
                bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this::class.java.name)
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
            }
        }
    }
}
