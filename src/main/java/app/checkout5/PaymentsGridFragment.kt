/*
 * Shows a two-column grid of payment options, either services or top-ups depending on the FlowType
 * passed in the arguments, above a horizontal banner carousel that advances by itself.
 * onActivityCreated reads the arguments, wires the toolbar, grid, retry button and
 * swipe-to-refresh, then observeGrid subscribes to the matching PaymentsViewModel LiveData and
 * issues the first request. The handle*State methods turn each one-shot UiModel into visibility
 * changes: either the grid or the error view is shown, and the refresh spinner is updated. Banner
 * data flows through handleBannerModel, which fills BannerAdapter and starts autoScrollTimer. The
 * lifecycle callbacks start and cancel that timer and reload the banner when the screen returns.
 */
package app.checkout5

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics3.AnalyticsScreens.AnalyticsScreenName
import app.analytics3.AnalyticsScreens.AnalyticsScreenNames
import app.analytics3.EventTracker
import app.analytics3.ServicesEvents
import app.carrier.PaymentsViewModel
import app.home.nav.HomeNavigator
import app.home.nav.OnSnapPositionChangeListener
import app.home.nav.SnapScrollListener
import app.navigation.FlowType
import app.payment.amount.BannerAdapter
import app.payment.amount.PaymentsListAdapter
import app.resources.ViewIds
import app.session.AppPreferences
import tracking.ScreenTrackable
import ui.ViewUtils
import com.eldevex.oxxo_core.payments.model.BannerTaeModelResponse
import com.eldevex.oxxo_core.payments.model.Payment
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.RecyclerViewDecoratorDotsIndicator
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.visible
import javax.inject.Inject

class PaymentsGridFragment : Fragment(), ScreenTrackable {

    /**
     * Read from the arguments in onActivityCreated and passed unchanged as the count to every
     * requestPayments and requestTopUps call.
     */
    private var totalItems: Int = 0
    /**
     * Stays null until onActivityCreated. It selects the services or top-up branch in observeGrid,
     * retry, refresh and payment selection.
     */
    private var paymentType: FlowType? = null
    /**
     * Created in onActivityCreated and attached to the banner recycler later in that method. The
     * timer's onFinish dereferences it with !!, so the timer must not finish before it exists.
     */
    private var bannerAdapter: BannerAdapter? = null
    /**
     * These are lateinit, so reading any of them before injection throws
     * UninitializedPropertyAccessException. oxxolytics is already read in onCreateView.
     */
    @Inject lateinit var session: AppPreferences
    @Inject lateinit var oxxolytics: EventTracker
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy, so the factory is only read on first use, after injection. The ViewModel is scoped to
     * this fragment and is reused across configuration changes.
     */
    private val paymentsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PaymentsViewModel::class.java)
    }

        // Advances the banner carousel every five seconds, wrapping back to the first banner.
        private val autoScrollTimer by lazy {
            // The 1000 ms interval only drives the empty onTick. The work happens in onFinish
            // after 5000 ms, and the start() call at its end turns the one-shot countdown into a
            // repeating loop.
            object : CountDownTimer(5000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    val bannerRecycler: RecyclerView =
                        requireView().findViewById(ViewIds.bannerCarrierOptios)
                    val layoutManager = bannerRecycler.layoutManager as LinearLayoutManager
                    // With 4 banners, a first fully visible position of 3 equals itemCount - 1 and
                    // wraps to 0, while position 1 moves to 2. If no item is fully visible
                    // mid-scroll, the position is RecyclerView.NO_POSITION (-1), which becomes -1
                    // + 1 = 0.
                    val index =
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() == bannerAdapter!!.itemCount - 1) {
                            0
                        } else {
                            layoutManager.findFirstCompletelyVisibleItemPosition() + 1
                        }

                    bannerRecycler.smoothScrollToPosition(index)
                    start()
                }
            }
        }

        /**
         * A null model is ignored. consume() yields the payload only once, so a redelivered
         * LiveData value leaves the banner untouched.
         */
        private fun handleBannerModel(result: UiModel<ApiError, BannerTaeModelResponse>?) {
            if (result == null) return
            result.showSuccess?.let {
                it.consume()?.let { result ->
                    if (result.data.isEmpty()) {
                        requireView().findViewById<RecyclerView>(ViewIds.bannerCarrierOptios)
                            .gone()
                    } else {
                        requireView().findViewById<RecyclerView>(ViewIds.bannerCarrierOptios)
                            .visible()
                        bannerAdapter?.setNewContent(result.data)
                        autoScrollTimer.start()
                    }
                }
            }
        }

        /**
         * Runs for every emission of the services LiveData. Each error or success event is acted
         * on only while unconsumed, so a value redelivered on re-observation does not show the
         * error again or reset the grid.
         */
        private fun handleServicesState(
            adapter: PaymentsListAdapter,
            state: PaymentsViewModel.PaymentsScreenUiModel?
        ) = state?.run {
            with(requireView()) {
                // The spinner mirrors showProgress on every emission, so it also stops when an
                // error or success arrives.
                findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh).isRefreshing =
                    showProgress
                showClientError?.let {
                    if (!it.consumed) {
                        it.consume()
                        showError(getString(R.string.serverError_general_noConnection))
                    }
                }
                showServerError?.let {
                    if (!it.consumed) {
                        it.consume()
                        showError(getString(R.string.serverError_general_default))
                    }
                }
                // On success the grid container is made visible and the error view hidden,
                // reversing whatever showError last set.
                showSuccess?.let {
                    if (!it.consumed) {
                        val result = it.consume()
                        result?.let {
                            findViewById<NestedScrollView>(ViewIds.nsPaymentsGridContainer).visibility =
                                View.VISIBLE
                            findViewById<View>(ViewIds.paymentsGridErrorView).visibility = View.GONE
                            adapter.setPayments(it.payments)
                        }
                    }
                }
            }
        }

        /**
         * Same flow as handleServicesState, except that a successful top-up load also requests the
         * banner and attaches the banner observer.
         */
        private fun handleTopupsState(
            adapter: PaymentsListAdapter,
            state: PaymentsViewModel.PaymentsScreenUiModel?
        ) = state?.run {
            with(requireView()) {
                findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh).isRefreshing =
                    showProgress
                showClientError?.let {
                    if (!it.consumed) {
                        it.consume()
                        showError(getString(R.string.serverError_general_noConnection))
                    }
                }
                showServerError?.let {
                    if (!it.consumed) {
                        it.consume()
                        showError(getString(R.string.serverError_general_default))
                    }
                }
                showSuccess?.let {
                    if (!it.consumed) {
                        val result = it.consume()
                        result?.let {
                            findViewById<NestedScrollView>(ViewIds.nsPaymentsGridContainer).visibility =
                                View.VISIBLE
                            findViewById<View>(ViewIds.paymentsGridErrorView).visibility = View.GONE

                            adapter.setPayments(it.payments)
                            paymentsViewModel.loadBanner(session.getCityId())
                            // observeBanner also calls requestPayments, so each successful top-up
                            // load issues a payments request as well.
                            observeBanner()
                        }
                    }
                }
            }
        }


        private fun onBackClicked(view: View?) {
            activity?.onBackPressed()
        }

        /**
         * Services reload both the payments and the banner. Top-ups reload only the list, and the
         * banner follows from handleTopupsState once that list succeeds.
         */
        private fun onRetryClicked(view: View?) {
            if (paymentType == FlowType.SERVICES) {
                paymentsViewModel.requestPayments(totalItems)
                paymentsViewModel.loadBanner(session.getCityId())
            } else {
                paymentsViewModel.requestTopUps(totalItems)
            }
        }

        /**
         * Does the same as onRetryClicked, triggered by the swipe gesture instead of the error
         * view's button.
         */
        private fun onRefresh() {
            if (paymentType == FlowType.SERVICES) {
                paymentsViewModel.requestPayments(totalItems)
                paymentsViewModel.loadBanner(session.getCityId())
            } else {
                paymentsViewModel.requestTopUps(totalItems)
            }
        }

        /**
         * Configures the banner recycler's scrolling behaviour: a snap listener, a dots indicator
         * decoration and one-item-per-page snapping. It must run after the layout manager is set
         * in onActivityCreated.
         */
        private fun setupCarousel() {
            val onScrollListener =
                SnapScrollListener(
                    SnapScrollListener.ScrollNotifyMode.NOTIFY_ON_SCROLL_STATE_IDLE,
                    object : OnSnapPositionChangeListener {
                        override fun onPositionChanged(position: Int) {
                            // Cancelling and restarting resets the full five-second countdown
                            // after a manual swipe. The next automatic advance is measured from
                            // the user's last change, not from the previous tick.
                            autoScrollTimer.cancel()
                            autoScrollTimer.start()
                        }
                    }
                )

            val bannerRecycler: RecyclerView = requireView().findViewById(ViewIds.bannerCarrierOptios)
            bannerRecycler.addOnScrollListener(onScrollListener)
            val bodyGrey = ContextCompat.getColor(requireContext(), R.color.grey_view_background)
            val yellow = ContextCompat.getColor(requireContext(), R.color.dark_sky_blue)
            val itemDecor = RecyclerViewDecoratorDotsIndicator(
                10f,
                10f.toInt(),
                bodyGrey,
                yellow
            )
            bannerRecycler.addItemDecoration(itemDecor)
            // PagerSnapHelper makes each fling settle on a single banner. This keeps
            // findFirstCompletelyVisibleItemPosition meaningful for the timer.
            val helper = PagerSnapHelper()
            helper.attachToRecyclerView(bannerRecycler)
        }

        private fun observeBanner() {
            paymentsViewModel.requestPayments(totalItems)
            // observeBanner can run on every successful top-up load, including retries and
            // refreshes. Removing the previous observers first keeps exactly one banner observer
            // attached, so handleBannerModel does not run several times per update.
            paymentsViewModel.getBannerLiveData().removeObservers(viewLifecycleOwner)
            paymentsViewModel.getBannerLiveData().observe(viewLifecycleOwner) {
                handleBannerModel(it)
            }
        }

        /**
         * Subscribes before requesting, using viewLifecycleOwner so the observer is dropped when
         * the view is destroyed. Services also request the banner here; top-ups get it after their
         * first success.
         */
        private fun observeGrid(adapter: PaymentsListAdapter) {
            if (paymentType == FlowType.SERVICES) {
                paymentsViewModel.getPaymentsLiveData().observe(viewLifecycleOwner) {
                    handleServicesState(adapter, it)
                }
                paymentsViewModel.loadBanner(session.getCityId())
                paymentsViewModel.requestPayments(totalItems)
            } else {
                paymentsViewModel.getTopUpsLiveData().observe(viewLifecycleOwner) {
                    handleTopupsState(adapter, it)
                }
                paymentsViewModel.requestTopUps(totalItems)
            }
        }


        private fun showError(errorMessage: String) {
            // Inside run, findViewById searches within the error view, which is where the message
            // TextView lives. The grid container sits outside it, so it is looked up from the root
            // view via requireView().
            requireView().findViewById<View>(ViewIds.paymentsGridErrorView).run {
                visibility = View.VISIBLE
                requireView().findViewById<NestedScrollView>(ViewIds.nsPaymentsGridContainer).visibility = View.GONE
                findViewById<TextView>(ViewIds.errorMessage).text = errorMessage
            }
        }

        companion object Factory {

            /**
             * The "total_items" and "payment_type" keys must match the ones read in
             * onActivityCreated and onResume. FlowType is stored with putSerializable.
             */
            fun newInstance(paymentType: FlowType, totalItems: Int): PaymentsGridFragment =
                PaymentsGridFragment().apply {
                    arguments = Bundle().apply {
                        putInt("total_items", totalItems)
                        putSerializable("payment_type", paymentType)
                    }
                }
        }

        @Inject lateinit var homeNavigator: HomeNavigator

        /**
         * Everything here needs the inflated view from onCreateView, which requireView() throws
         * without.
         */
        @Deprecated("Deprecated in Java")
        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            requireView().findViewById<RecyclerView>(ViewIds.bannerCarrierOptios).run {
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                // Inside run, only the layout manager belongs to the recycler. The adapter is
                // stored in the fragment field and attached at the end of this method.
                bannerAdapter = BannerAdapter(requireContext())
            }

            // Requires a fragment built by newInstance: with no arguments the !! throws, and a
            // missing payment_type fails the cast on the next line.
            totalItems = arguments?.getInt("total_items")!!
            paymentType = arguments?.getSerializable("payment_type") as FlowType

            val toolbar: Toolbar = requireView().findViewById(ViewIds.paymentsToolbar)
            toolbar.title = if (paymentType == FlowType.SERVICES) {
                getString(R.string.payments_services_label)
            } else {
                getString(R.string.payments_carriers_label)
            }
            requireView().findViewById<TextView>(ViewIds.tvPaymentsSubtitle).text =
                if (paymentType == FlowType.SERVICES)
                    getString(R.string.servicesScreen_subtitle_label) else getString(R.string.carriersScreen_subtitle_label)
            ViewUtils.setNavigationIcon(
                requireView().findViewById(ViewIds.paymentsToolbar),
                R.drawable.icon_back_arrow
            )
            toolbar.setNavigationOnClickListener { onBackClicked(it) }
            // FlowType has only SERVICES and TOPUPS (the when in onResume needs no else), so
            // every non-TOPUPS selection goes to the service provider.
            val onPaymentSelected: (Payment) ->Unit = { payment ->
                context?.let {context ->
                    if (paymentType == FlowType.TOPUPS) {
                        // Both destinations receive whether the session currently holds a bearer
                        // token, evaluated at the moment of the tap.
                        homeNavigator.openTopUp(context,payment,session.hasBearerToken())
                    }else {
                        homeNavigator.openServiceProvider(context,payment,session.hasBearerToken())
                    }
                }
            }

            val adapter = PaymentsListAdapter(onPaymentSelected)


            requireView().findViewById<RecyclerView>(ViewIds.rvList).run {
                // Two columns. Nested scrolling is disabled because the list sits inside a
                // NestedScrollView, which does the scrolling instead.
                layoutManager = GridLayoutManager(this@PaymentsGridFragment.context, 2)
                this.adapter = adapter
                isNestedScrollingEnabled = false
            }
            requireView().findViewById<View>(ViewIds.paymentsGridErrorView).run {
                // Looked up within the error view, so the retry button must be a descendant of
                // paymentsGridErrorView.
                findViewById<TextView>(ViewIds.errorRetryButton).setOnClickListener {
                    onRetryClicked(
                        it
                    )
                }
            }
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh)
                .setOnRefreshListener { onRefresh() }

            paymentsViewModel.requestTopUps(totalItems)
            observeGrid(adapter)
            requireView().findViewById<RecyclerView>(ViewIds.bannerCarrierOptios).adapter = bannerAdapter
            // Tells RecyclerView that adapter changes do not alter the recycler's own size, so
            // content updates skip re-measuring it.
            requireView().findViewById<RecyclerView>(ViewIds.bannerCarrierOptios).setHasFixedSize(true)
            setupCarousel()
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            // The dashboard event is sent every time the view is created, before inflation.
            // attachToRoot is false because the fragment manager adds the returned view itself.
            oxxolytics
                .setEvent("Servicios y Recargas|Viewed Services Dashboard")
                .trackAppEvent(requireActivity(), AnalyticsScreenName.TRACKSCREENNAME)
            return inflater.inflate(R.layout.payments_grid_fragment, container, false)
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        override fun onDetach() {
            super.onDetach()
            // Stops the looping countdown so onFinish no longer calls requireView() on a fragment
            // that has left its activity.
            autoScrollTimer.cancel()
        }

        override fun onHiddenChanged(hidden: Boolean) {
            super.onHiddenChanged(hidden)
            // Showing the fragment again through hide/show transactions does not call onResume, so
            // the banner is reloaded here instead.
            if (!hidden) {
                paymentsViewModel.loadBanner(session.getCityId())
            }
        }

        override fun onResume() {
            super.onResume()
            // Restarts the carousel loop that onStop cancelled, then refreshes the banner data.
            autoScrollTimer.start()
            paymentsViewModel.loadBanner(session.getCityId())

            // Any exception while reading the argument or sending the analytics events is
            // discarded, so onResume completes either way.
            try {
                val type: FlowType =
                    arguments?.getSerializable("payment_type") as FlowType
                oxxolytics.setContext(requireContext())
                oxxolytics.setEventDetails(
                    screenName =
                    when (type) {
                        FlowType.SERVICES -> ServicesEvents.AmountSelectionScreen.servicesScreenName()
                        FlowType.TOPUPS -> ServicesEvents.AmountSelectionScreen.topUpsScreenName()
                    },
                    channel ="top up - view top-up page af"
                ).sendToProviders(
                    secondProvider = true,
                    thirdProvider = true,
                    fifthProvider = true
                )

                // Top-ups send one extra tracked event on top of the screen-name details sent to
                // the providers above.
                if( type == FlowType.TOPUPS ){
                    oxxolytics.setEvent(AnalyticsScreenNames.topUpsEventName())
                        .trackAppEvent(requireActivity(), AnalyticsScreenName.TRACKSCREENNAME)
                }
            } catch (e: Exception) {
            }
        }

        override fun onStop() {
            super.onStop()
            // Halts auto-scrolling while the screen is not visible; onResume starts it again.
            autoScrollTimer.cancel()
        }
}
