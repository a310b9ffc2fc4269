/*
 * Shows one or more promotion coupons in a swipeable pager inside a full-width, centred dialog and
 * lets the user share the coupon on screen. The dialog gets its coupons in one of two ways: as a
 * list passed in arguments, or as a promotion id that it loads through the activity-scoped
 * PromotionsViewModel and shows once the UI state reports success. Two page-change listeners split
 * the work: one keeps currentShowing and the page counter in step, and the other sends analytics
 * for each page shown. Sharing asks for a short dynamic link and, if that fails, shares the long
 * link instead.
 */
package app.coupon.dialog2

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.eldevex.oxxo_core.in_store.InStorePromotionResponse
import com.eldevex.oxxo_core.in_store.Promotion
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.home.HomeActivity
import com.lannenia.mioxxo.ui.in_store.promotions.helpers.BetterViewPager
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.invisible
import com.lannenia.mioxxo.utils.safeIsNotEmpty
import com.lannenia.mioxxo.utils.getShareableLink
import com.lannenia.mioxxo.utils.getShortShareableLink
import com.lannenia.mioxxo.utils.visible
import app.analytics3.Analytics
import app.analytics3.EventTracker
import app.analytics3.PromotionEvents
import app.analytics3.DisplayedMessage
import app.coupon.ui.CouponImageFragment
import app.promotions.PromotionPagerAdapter
import app.promotions2.PromotionsViewModel
import app.resources.ViewIds
import app.session.AppPreferences
import tracking.ScreenTrackable
import intents.IntentFactory
import helpers.ShareUtils
import errors.ApiError
import java.util.ArrayList
import javax.inject.Inject

/**
 * Opened through newInstanceForPromo or newInstanceForCoupons, whose argument keys onViewCreated
 * reads back. The injected fields must be set before onViewCreated runs, because that is where the
 * view model and tracker are first used.
 */
class CouponShareDialog : DialogFragment(), ScreenTrackable {

    interface DismissCallback {
        fun onDismissed()
    }

    /**
     * Called from onDismiss after the framework has handled the dismissal, including when the
     * close icon is tapped.
     */
    var dismissCallback: DismissCallback? = null

    /**
     * Set in onViewCreated on the list path, or in handleUiModel on the promo-id path. Until then
     * onShareClicked returns early.
     */
    lateinit var coupons: ArrayList<Promotion>
    /**
     * Stays 0 on the promo-id path, so a loaded promotion always opens on its only page.
     */
    private var startAtIndex: Int = 0
    /**
     * Updated in onPageScrolled rather than onPageSelected, so it follows the page under the
     * finger while the user drags.
     */
    var currentShowing: Int = 0
    /**
     * Captured when share is clicked, so the success callback names the coupon that was shown at
     * that moment.
     */
    private lateinit var sharedCoupon: Promotion

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var oxxolytics: EventTracker
    @Inject lateinit var session: AppPreferences

    /**
     * Scoped to the host activity, so the dialog and the activity share one PromotionsViewModel.
     * Reading it while the dialog is detached throws because of activity!!.
     */
    private val viewModel: PromotionsViewModel by lazy {
        ViewModelProviders.of(activity!!, viewModelFactory).get(PromotionsViewModel::class.java)
    }

    private fun observeViewModel() {
        // Tied to viewLifecycleOwner, so updates stop when the dialog's view is destroyed.
        viewModel.getUiState().observe(viewLifecycleOwner, Observer { model ->
            handleUiModel(model)
        })
    }

    /**
     * Each branch calls consume, and a null result skips that branch. A successful load is wrapped
     * as a one-element list, so the pager then shows a single page.
     */
    private fun handleUiModel(model: UiModel<*, *>?) {
        if (model == null) return
        model.showSuccess?.consume<Any>()?.let { data ->
            val inStorePromotionResponse = data as InStorePromotionResponse
            this.coupons = arrayListOf(inStorePromotionResponse.promotion)
            showCoupons(this.coupons)
        }
        // Only the "promotion_not_found" code changes the UI. Any other server error is consumed
        // and nothing is shown.
        model.showServerError?.consume<Any>()?.let { error ->
            val apiError = error as ApiError?
            if (apiError?.code == "promotion_not_found") {
                // Hides the share icon, the pager and the page counter, and shows the
                // not-available layout, whose button leads to the promotions home.
                requireView().findViewById<AppCompatImageView>(ViewIds.ic_dialog_share).gone()
                val ly = requireView().findViewById<ConstraintLayout>(ViewIds.ly_copuon_not_available)
                ly.visible()
                requireView().findViewById<BetterViewPager>(ViewIds.vp_coupons)
                    .invisible()
                requireView().findViewById<TextView>(ViewIds.page_number).invisible()
                ly.findViewById<TextView>(ViewIds.tvGoToPromotions).setOnClickListener { v -> openHome(v) }
            }
        }
        // Client errors are consumed and nothing is shown for them.
        model.showClientError?.consume<Any>()
    }

    private fun openHome(view: View?) {
        val myIntent = IntentFactory.create(
            requireActivity(),
            HomeActivity::class.java,
            "GO_TO_SOMEWHERE" to "promotions_home"
        )
        // CLEAR_TOP together with NEW_TASK brings up an existing HomeActivity instance and clears
        // the activities above it in place of stacking a new one; the extra asks it to open the
        // promotions section.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(myIntent)
    }

    companion object {

        fun newInstanceForPromo(promoId: String): CouponShareDialog {
            val fragment = CouponShareDialog()

            Bundle().apply {
                putString("promo_id", promoId)
                fragment.arguments = this
            }

            return fragment
        }

        fun newInstanceForCoupons(data: ArrayList<Promotion>, startAtIndex: Int): CouponShareDialog {
            val fragment = CouponShareDialog()

            Bundle().apply {
                putSerializable("data", data)
                putInt("start_at_index", startAtIndex)
                fragment.arguments = this
            }

            return fragment
        }
    }

    private fun dismissDialog(view: View?) {
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }


    private fun onShareClicked(view: View?) {
        // On the promo-id path the list exists only after a successful load, so taps before then
        // do nothing.
        if (!::coupons.isInitialized) return
        // The button stays disabled and the progress bar stays visible until one of the two share
        // listeners reverses both.
        view?.isEnabled = false
        this.view?.findViewById<ProgressBar>(ViewIds.progressbar)?.visible()
        val couponToShare = coupons[currentShowing]
        sharedCoupon = couponToShare
        val b = Bundle()
        b.putInt(DisplayedMessage.specialKeys.promotionIdKey(), couponToShare.id)
        oxxolytics.setEventDetails(PromotionEvents.sharePromo, b)
            .sendToProviders(toFirebase = true, toAnalytics = true)

        // The screen name joins the share screen name and the promotion id, for example
        // "<screen>|<key>:42" for coupon id 42.
        oxxolytics.setEvent("${Analytics.names.couponShareScreenName()}|${DisplayedMessage.specialKeys.promotionIdKey()}:${couponToShare.id}")
            .trackAppEvent(requireActivity(), Analytics.EventType.TRACKSCREENNAME)

        couponToShare.getShortShareableLink(
            getString(R.string.share_url_text),
            getString(R.string.share_description_text),
            shareSuccessListener,
            shareFailureListener
        )
    }

    /**
     * Runs after the view exists, either from onViewCreated or from a success update, because it
     * looks up the pager with requireView.
     */
    private fun showCoupons(data: ArrayList<Promotion>) {
        val adapter = PromotionPagerAdapter(
            childFragmentManager,
            data,
            object : CouponImageFragment.ZoomListener {
                override fun onZoomChanged(isZoomed: Boolean) {
                    // Locks paging while a coupon image is zoomed, so pan gestures don't turn the
                    // page.
                    view?.findViewById<BetterViewPager>(ViewIds.vp_coupons)?.setLocked(isZoomed)
                }
            }
        )

        requireView().findViewById<BetterViewPager>(ViewIds.vp_coupons)
            .adapter = adapter

        requireView().findViewById<BetterViewPager>(ViewIds.vp_coupons)
            .setCurrentItem(
                if (startAtIndex >= coupons.size) coupons.size else startAtIndex,
                true
            )

        val b = Bundle()
        // Clamped for analytics: with 3 coupons and startAtIndex 5 the event uses index 2. The
        // safeIsNotEmpty check keeps an empty list from reaching coupons[-1].
        val initialPosition = if (startAtIndex >= coupons.size) coupons.size - 1 else startAtIndex
        if (coupons.safeIsNotEmpty()) {
            b.putInt(DisplayedMessage.specialKeys.promotionIdKey(), coupons[initialPosition].id)
            oxxolytics.setEventDetails(PromotionEvents.viewPromoDetail, b)
                .sendToProviders(toFirebase = true, toAnalytics = true)


            oxxolytics.setEvent("${Analytics.names.promotionsScreenName()}|${DisplayedMessage.specialKeys.promotionIdKey()}:${coupons[initialPosition].id}")
                .trackAppEvent(requireActivity(), Analytics.EventType.TRACKSCREENNAME)
        }

        requireView().findViewById<BetterViewPager>(ViewIds.vp_coupons).addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Fires on every page change, so each viewed coupon gets a detail event and a screen
            // event.
            override fun onPageSelected(position: Int) {
                val b = Bundle()
                if (coupons.isNotEmpty()) {
                    b.putInt(DisplayedMessage.specialKeys.promotionIdKey(), coupons[position].id)
                }
                oxxolytics.setEventDetails(PromotionEvents.viewPromoDetail, b)
                    .sendToProviders(toFirebase = true, toAnalytics = true)


                oxxolytics.setEvent("${Analytics.names.promotionsScreenName()}|${DisplayedMessage.specialKeys.promotionIdKey()}:${coupons[position].id}")
                    .trackAppEvent(requireActivity(), Analytics.EventType.TRACKSCREENNAME)
            }

        })
    }

    /**
     * Must run after the view is inflated. The close button only dismisses the dialog, and
     * onDismiss then notifies the callback.
     */
    private fun setupListeners() {
        requireView().findViewById<AppCompatImageView>(ViewIds.ic_dialog_close).setOnClickListener {
            dismissDialog(it)
        }

        requireView().findViewById<AppCompatImageView>(ViewIds.ic_dialog_share)
            .setOnClickListener {
                onShareClicked(it)
            }

        requireView().findViewById<BetterViewPager>(ViewIds.vp_coupons)
            .addOnPageChangeListener(object: androidx.viewpager.widget.ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // The counter is 1-based: position 0 of 3 coupons shows "1/3".
                    currentShowing = position
                    requireView().findViewById<TextView>(ViewIds.page_number).text = "${currentShowing+1}/${coupons.size}"
                }

                override fun onPageSelected(position: Int) {
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.coupon_see_and_share_dialog_fragment, container, false)

        // Removes the dialog's title bar. This has to happen before the dialog shows its content,
        // so it is done while the view is still being created.
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.onDismissed()
    }

    override fun onResume() {
        // Sizes the window on each resume: full display width, height wrapped to content, centred,
        // with a transparent background so only the layout draws, and the area behind dimmed to
        // 0.8.
        val window: Window? = dialog?.window
        val size = Point()

        window?.windowManager?.defaultDisplay?.getSize(size)

        val width = size.x

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)

        window?.attributes?.let { layoutParams ->
            layoutParams.dimAmount = 0.8f
            // Assigning the attributes back to the window is what applies the new dim amount.
            window.attributes = layoutParams
        }

        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Opened with a promotion id: load it; otherwise show the passed list
        if (arguments?.containsKey("promo_id") == true) {
            observeViewModel()
            // The key exists here, so !! only guards against a null value having been stored.
            loadPromotion(arguments?.getString("promo_id")!!)
        } else {
            // getInt returns 0 when the key is missing.
            startAtIndex = arguments?.getInt("start_at_index") ?: 0
            coupons = arguments?.getSerializable("data") as ArrayList<Promotion>
            showCoupons(coupons)
        }

        setupListeners()
    }

    private fun loadPromotion(promoId: String) {
        // Sends the id together with the stored preference id. The result arrives later through
        // observeViewModel.
        viewModel.loadPromotion(promoId, session.prefsId())
    }


    /**
     * Uses the coupon that was showing when share was clicked.
     */
    private val shareSuccessListener: OnSuccessListener<ShortDynamicLink> by lazy {
        // Shares the promotion text formatted around "name: short link", then hides the progress
        // bar and re-enables the share icon.
        OnSuccessListener<ShortDynamicLink> { link ->
            context?.let {
                ShareUtils.share(
                    it, String.format(getString(R.string.share_promotion_link), "${sharedCoupon.name}: ${link.shortLink}")
                )
            }
            view?.findViewById<ProgressBar>(ViewIds.progressbar)?.gone()
            view?.findViewById<AppCompatImageView>(ViewIds.ic_dialog_share)?.isEnabled = true
        }
    }

    // Falls back to the long link when the short link can't be created
    private val shareFailureListener: OnFailureListener by lazy {
        // Reads coupons[currentShowing] when the failure arrives, so it uses the page showing at
        // that time, not sharedCoupon. It then restores the progress bar and share icon just as
        // the success path does.
        OnFailureListener {
            context?.let {
                ShareUtils.share(
                    it, String.format(getString(R.string.share_promotion_link), "${coupons[currentShowing].name}: ${coupons[currentShowing].getShareableLink(getString(R.string.share_url_text), getString(R.string.share_description_text))}")
                )
            }
            view?.findViewById<ProgressBar>(ViewIds.progressbar)?.gone()
            view?.findViewById<AppCompatImageView>(ViewIds.ic_dialog_share)?.isEnabled = true

        }
    }

}
