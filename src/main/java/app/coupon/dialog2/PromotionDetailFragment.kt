/*
 * Shows the detail screen of one in-store promotion (image, legal text, card colour and a share
 * button), with a loading indicator and an error view. The promotion comes either serialized in
 * the arguments or by id through PromotionsViewModel, whose UI-state LiveData reaches the screen
 * through renderUiModel. The selectedPromo field is the state shared by all methods: while it is
 * unset, progress hides the card and a success response fills it; once set, later responses are
 * ignored and retries reuse its id. bindPromotion must run only after selectedPromo is set,
 * because it reads it, fills the analytics bundle and wires the share button.
 */
package app.coupon.dialog2

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.analytics3.AnalyticsConstants
import app.analytics3.AnalyticsKeys
import app.analytics3.EventTracker
import app.analytics3.PromotionEvents
import app.promotions2.PromotionsViewModel
import app.session.AppPreferences
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.eldevex.oxxo_core.in_store.InStorePromotionResponse
import com.eldevex.oxxo_core.in_store.Promotion
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.home.HomeActivity
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.getShareableLink
import com.lannenia.mioxxo.utils.getShortShareableLink
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.visible
import com.bumptech.glide.request.RequestOptions
import intents.IntentFactory
import helpers.ShareUtils
import errors.ApiError
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.fragment_in_store_promotion_detail.*
import org.json.JSONObject
import tracking.ScreenTrackable
import javax.inject.Inject

class PromotionDetailFragment : Fragment(), ScreenTrackable {

    @Inject lateinit var session: AppPreferences

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject lateinit var oxxolytics: EventTracker

    /**
     * Resolved lazily, so the injected lateinit viewModelFactory is first read in onViewCreated
     * rather than at construction.
     */
    private val promoViewModel: PromotionsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PromotionsViewModel::class.java)
    }

    /**
     * Set either from the PROMOTION argument or from the first success response; the isInitialized
     * checks in this class tell whether a promotion is already on screen.
     */
    lateinit var selectedPromo: Promotion
    /**
     * Shared between bindPromotion and sharePromotion. After the first share it holds only the
     * promotion id, so later shares send that smaller bundle with the "Shared Promotion" event.
     */
    private val analyticsData = Bundle()
    /**
     * Filled from analyticsData on each bind; keys are overwritten, never removed.
     */
    private val analyticsJson = JSONObject()

    companion object {
        // Stores the promotion under "PROMOTION", the key onViewCreated checks first.
        fun newInstance(promotion: Promotion): PromotionDetailFragment {
            val fragment = PromotionDetailFragment()
            val args = Bundle()
            args.putSerializable("PROMOTION", promotion)
            fragment.arguments = args
            return fragment
        }

        // Stores only the id under "PROMO_ID"; the promotion is then fetched through the view
        // model.
        fun newInstanceWithPromoId(promoID: String): PromotionDetailFragment {
            val fragment = PromotionDetailFragment()
            val args = Bundle()
            args.putString("PROMO_ID", promoID)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_in_store_promotion_detail, container, false)
    }

    /**
     * Logs a Firebase screen_view on every resume, so returning from another activity logs it
     * again.
     */
    override fun onResume() {
        super.onResume()
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "promoDetail")
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, PromotionDetailFragment::class.java.name)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()

        // Tied to viewLifecycleOwner, so rendering stops once the view is destroyed and the
        // synthetic view references are not touched afterwards.
        promoViewModel.getUiState().observe(viewLifecycleOwner, Observer {
            renderUiModel(it)
        })

        if (arguments?.containsKey("PROMOTION") == true) {
            selectedPromo = arguments?.getSerializable("PROMOTION") as Promotion
            // An unseen promotion is still requested even though it is bound at once below; that
            // response then reaches renderUiModel with selectedPromo set and is dropped.
            if (!selectedPromo.seen) {
                promoViewModel.loadPromotion(selectedPromo.id.toString(), session.userToken)
            }
            bindPromotion()
        } else if (arguments?.containsKey("PROMO_ID") == true) {
            // A missing string becomes "", which is passed to loadPromotion as is.
            promoViewModel.loadPromotion(arguments?.getString("PROMO_ID") ?: "", session.userToken)
        } else {
            // With neither argument, the error view shows no text and its button only goes back.
            showErrorView("",
                    "",
                    R.drawable.ic_promotion_not_available,
                    getString(R.string.promotion_placeholder_button),
                    View.OnClickListener { navigateBack(it) })
        }
    }

    private fun renderUiModel(model: UiModel<*, *>?) {
        if (model == null) return

        // Progress hides the card only while nothing is bound, so the reload of an unseen
        // promotion does not blank content already shown.
        if (model.showProgress) {
            if (!this::selectedPromo.isInitialized) {
                pbLoadingPromotionDetail.visible()
                cardViewPromoDetail.gone()
            }
        } else {
            pbLoadingPromotionDetail.gone()
        }

        // The response only fills the screen the first time; if a promotion is already bound, it
        // is consumed and ignored.
        model.showSuccess?.consume<InStorePromotionResponse>()?.let {
            if (!this::selectedPromo.isInitialized) {
                selectedPromo = it.promotion
                cardViewPromoDetail.visible()
                pbLoadingPromotionDetail.gone()
                bindPromotion()
            }
        }

        model.showServerError?.consume<ApiError>()?.let {
            // A not-found error sends the user to the promotions home; any other server error
            // offers a retry.
            if (it.code == "promotion_not_found") {
                showErrorView("",
                        "",
                        R.drawable.ic_promotion_not_available,
                        getString(R.string.promotion_placeholder_button),
                        View.OnClickListener { openHome(it) })
            } else {
                showErrorView(getString(R.string.location_searchaddress_error_text),
                        getString(R.string.location_searchaddress_error_title),
                        R.drawable.ic_error,
                        getString(R.string.errorView_retryButton),
                        View.OnClickListener { retryServerFetch(it) })
            }
        }

        // The connection error is shown whenever the event is present, consumed or not
        model.showClientError?.let {
            it.consume<ApiError>()
            showErrorView(getString(R.string.location_searchaddress_errorconection_text),
                    getString(R.string.location_searchaddress_errorconection_title),
                    R.drawable.pt_error_connection,
                    getString(R.string.errorView_retryButton),
                    View.OnClickListener { retryClientFetch(it) })
        }
    }

    /**
     * CLEAR_TOP finishes the activities above an existing HomeActivity in the task; the pair
     * passed to IntentFactory names the promotions home destination.
     */
    private fun openHome(view: View) {
        val intent = IntentFactory.createIntent(requireActivity(), HomeActivity::class.java,
                "GO_TO_SOMEWHERE" to "promotions_home")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun retryServerFetch(view: View) {
        promotionDetailErrorView.gone()
        // The retry uses the bound promotion's id, or else the PROMO_ID argument. An absent key
        // becomes an empty string.
        promoViewModel.loadPromotion(retryPromoId(), session.userToken)
    }

    /**
     * Same request as retryServerFetch; the two differ only in which error view triggers them.
     */
    private fun retryClientFetch(view: View) {
        promotionDetailErrorView.gone()
        promoViewModel.loadPromotion(retryPromoId(), session.userToken)
    }

    /**
     * Example: opened with PROMO_ID "42" and the fetch failed, so nothing is bound and "42" is
     * returned; once a promotion is bound, its id wins over the argument.
     */
    private fun retryPromoId(): String {
        if (this::selectedPromo.isInitialized) return selectedPromo.id.toString()
        return arguments?.getString("PROMO_ID") ?: ""
    }

    /**
     * The button stays disabled and progress stays visible until one of the link listeners
     * re-enables the button. The first event is sent with the bundle bindPromotion filled, before
     * it is cleared.
     */
    private fun sharePromotion(view: View?) {
        view?.isEnabled = false
        pbLoadingPromotionDetail.visible()

        oxxolytics.event("Páginas Promociones|Shared Promotion", analyticsData)
                .trackAppEvent(requireActivity(), AnalyticsConstants.EventType.SHARE)
        analyticsData.clear()
        analyticsData.putInt(AnalyticsKeys.PromotionIdKey, selectedPromo.id)
        oxxolytics.event(PromotionEvents.sharePromo, analyticsData)
                .sendToProviders(taggeo = true, adobe = true)
        oxxolytics.screenView("${AnalyticsConstants.promotionsScreenName}|${AnalyticsKeys.PromotionIdKey}:${selectedPromo.id}")
                .trackAppEvent(requireActivity(), AnalyticsConstants.EventType.TRACKSCREENNAME)

        selectedPromo.getShortShareableLink(
                getString(R.string.share_url_text),
                getString(R.string.share_description_text),
                shareSuccessListener,
                shareFailureListener
        )
    }

    /**
     * Created on the first share. The callback can arrive after the view is gone, so context?.let
     * skips sharing and the ?. calls skip views that resolve to null.
     */
    private val shareSuccessListener: OnSuccessListener<ShortDynamicLink> by lazy {
        OnSuccessListener<ShortDynamicLink> { shortDynamicLink ->
            context?.let {
                val link = shortDynamicLink.shortLink.toString()
                // The format string receives "name: link", such as "Promo: " followed by the short
                // link.
                ShareUtils.shareText(it, String.format(getString(R.string.share_promotion_link), "${selectedPromo.name}: $link"))
            }
            pbLoadingPromotionDetail?.gone()
            sharePromotionButton?.isEnabled = true
        }
    }

    // Falls back to the long shareable link when the short link cannot be created
    private val shareFailureListener: OnFailureListener by lazy {
        OnFailureListener {
            context?.let {
                // The long link is built at once from the same two texts used for the short link
                // request.
                ShareUtils.shareText(it, String.format(getString(R.string.share_promotion_link), "${selectedPromo.name}: ${selectedPromo.getShareableLink(
                        getString(R.string.share_url_text),
                        getString(R.string.share_description_text)
                )}"))
            }
            pbLoadingPromotionDetail?.gone()
            sharePromotionButton?.isEnabled = true
        }
    }

    private fun navigateBack(view: View) {
        activity?.onBackPressed()
    }

    private fun navigateBackFromToolbar(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Needs selectedPromo set and the layout inflated; it is called from onViewCreated or from a
     * first success response.
     */
    private fun bindPromotion() {
        Glide.with(this)
                .load(selectedPromo.image_url)
                .apply(RequestOptions().placeholder(R.drawable.ic_rectangle))
                .into(imagePromotionDetail)

        txtVwPromotionDetailLegals.text = selectedPromo.legals

        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a colour name and returns an int,
        // e.g. "#FF0000" gives 0xFFFF0000; any other text throws IllegalArgumentException here.
        val colorString = Color.parseColor(selectedPromo.color)
        cardViewPromoDetail.setCardBackgroundColor(colorString)


        // Cleared first so keys left over from a share or an earlier bind do not leak into this
        // event.
        analyticsData.clear()

        analyticsData.putString("_id", selectedPromo?.id.toString())
        // "_id" and "sku_id" both carry the promotion id; "description" and "necesidades" both
        // carry the description.
        analyticsData.putString("sku_id", selectedPromo?.id.toString())
        analyticsData.putString("product_name", selectedPromo?.name.toString())
        analyticsData.putString("description", selectedPromo?.description.toString())
        analyticsData.putString("listPrice", selectedPromo?.price.toString())
        analyticsData.putString("necesidades", selectedPromo?.description.toString())
        analyticsData.putString("url", selectedPromo?.image_url.toString())
        analyticsData.putString("imageUrl", selectedPromo?.image_url.toString())
        analyticsData.putString("country_code", "MXN")
        analyticsData.putString("channel", "Mobile App")
        analyticsData.putString("product_type", "Promocion")

        analyticsData.putString("_id", selectedPromo.id.toString())

        // Mirror the analytics bundle into a JSON object
        for (key in analyticsData.keySet()) {
            val value: Any? = analyticsData.get(key)
            if (value != null) {
                analyticsJson.put(key, value)
            }
        }
        // Sent only after the bundle is complete, so the event carries every product field above.
        oxxolytics.event("Página Promociones|Viewed Detail Promotion", analyticsData).trackAppEvent(requireActivity(),
                AnalyticsConstants.EventType.VIEWITEM)

        // Wired only here, so sharing cannot start before selectedPromo exists.
        sharePromotionButton.setOnClickListener {
            sharePromotion(it)
        }
    }

    private fun setupToolbar() {
        // The cast requires the host to be an AppCompatActivity; any other host, or no activity at
        // all, throws.
        promotionDetailToolbar.navigationIcon = ContextCompat.getDrawable(activity as AppCompatActivity, R.drawable.ic_close_icon)

        promotionDetailToolbar.setNavigationOnClickListener {
            navigateBackFromToolbar(it)
        }
    }

    /**
     * Reusable for every error state: each call replaces the image, texts and button listener of
     * the single error view and hides the promotion card.
     */
    private fun showErrorView(errorCause: String, errorTitle: String, imageResource: Int, buttonText: String, listener: View.OnClickListener) {
        cardViewPromoDetail.gone()
        promotionDetailErrorView.visible()

        promotionDetailErrorView.apply {
            findViewById<ImageView>(R.id.errorImage).setImageResource(imageResource)
            findViewById<TextView>(R.id.errorMessage).text = errorCause
            findViewById<TextView>(R.id.errorTitle).text = errorTitle
            findViewById<TextView>(R.id.errorRetryButton).text = buttonText
            findViewById<TextView>(R.id.errorRetryButton).setOnClickListener(listener)
        }
    }
}
