/*
 * Shows the user's active gifts in a pull-to-refresh list and connects the list's share, cancel,
 * create and redeem actions to analytics, the view model and GiftingActivity. onActivityCreated
 * gets GiftHistoryViewModel, starts a load, builds the adapter and observes uiState. The one-shot
 * events in uiState drive the spinner, the adapter contents and the error snackbars. Manual
 * refresh, a successful cancel and an OK result from the create flow all end in loadGiftsHistory,
 * so the list changes only through the showSuccess event. Screen views are logged to Firebase on
 * resume and whenever the fragment becomes unhidden.
 */
package app.dashboard3

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters3.GiftsAdapter
import app.analytics3.EventTracker
import app.analytics3.PremiaEvents
import app.home.nav.HomeNavigator
import app.resources.ViewIds
import app.session.AppPreferences
import app.viewmodel.GiftHistoryViewModel
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.gifting.GiftingActivity
import com.lannenia.mioxxo.utils.collapsingPercentage
import com.lannenia.mioxxo.utils.convertDpToInt
import javax.inject.Inject
import tracking.ScreenTrackable
import intents.IntentFactory
import helpers.ShareUtils

class GiftsFragment : Fragment(), ScreenTrackable {
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var giftsRepository: HomeNavigator
    @Inject lateinit var preferences: AppPreferences
    @Inject lateinit var eventTracker: EventTracker
    @Inject lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Classic Analytics tracker that receives the "gifting" category events sent from the adapter
     * callbacks.
     */
    @Inject lateinit var mTracker: Tracker

    private lateinit var viewModel: GiftHistoryViewModel
    private lateinit var giftsAdapter: GiftsAdapter

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.gifts_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Sent once each time the host activity is created, before any data has loaded.
        eventTracker.setEvent(PremiaEvents.viewGifting)
                .sendToProviders(crashlytics = true, firebase = true)

        // Scoped to this fragment, so the view model and its uiState can outlive a view
        // recreation, which is why every event below checks consumed.
        viewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(GiftHistoryViewModel::class.java)

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)


            requireView().findViewById<RecyclerView>(ViewIds.giftsHistoryRecyclerViewList).layoutManager = layoutManager

        // Puts the refresh indicator's start position at the tabs height and its end 30 dp further
        // down.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh)
                .setProgressViewOffset(true,
                        resources.getDimensionPixelSize(R.dimen.tabs_height),
                        resources.getDimensionPixelSize(R.dimen.tabs_height) + resources.convertDpToInt(30))
        // The spinner is switched on before the first load. Only a showSuccess, showServerError or
        // showClientError event switches it off again.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh).isRefreshing = true
        // SwipeRefreshLayout shows its own spinner on a pull, so the listener only needs to
        // reload.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh).setOnRefreshListener { refreshGifts() }

        viewModel.loadGiftsHistory()

        // Share builds a message from the gift's code and link. Cancel passes the code to
        // redeemGift and shows the spinner until the cancel-success event triggers a reload.
        // Create starts GiftingActivity for a result with request code 111. Redeem starts it
        // without asking for a result.
        giftsAdapter = GiftsAdapter(
                shareGiftListener = { gift ->
                    val message = getString(R.string.createGiftScreen_share_message, buildGiftUrl(gift.code), gift.code)
                    ShareUtils.shareText(this, message)
                    mTracker.send(HitBuilders.EventBuilder().setCategory("gifting").setAction("createGiftSuccess").build())
                },
                cancelGiftListener = { gift ->
                    mTracker.send(HitBuilders.EventBuilder().setCategory("gifting").setAction("cancelSharedGift").build())
                    viewModel.redeemGift(gift.code)
                    requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh).isRefreshing = true
                },
                createGiftListener = {
                    mTracker.send(HitBuilders.EventBuilder().setCategory("gifting").setAction("createGift").build())
                    eventTracker.setEvent(PremiaEvents.sendPremiaGiftStep1)
                            .sendToProviders(crashlytics = true, firebase = true)
                    startActivityForResult(IntentFactory.createIntent(requireActivity(), GiftingActivity::class.java,
                            arrayOf("GO_TO_CREATE_GIFT_POINTS" to true)), 111)
                },
                redeemGiftListener = {
                    mTracker.send(HitBuilders.EventBuilder().setCategory("gifting").setAction("redeemGift").build())
                    eventTracker.setEvent(PremiaEvents.redeemPremiaGiftStep1)
                            .sendToProviders(crashlytics = true, firebase = true)
                    IntentFactory.startActivity(requireActivity(), GiftingActivity::class.java,
                            arrayOf("GO_TO_REDEEM_GIFT" to true))
                }
        )

        requireView().findViewById<RecyclerView>(ViewIds.giftsHistoryRecyclerViewList).adapter = giftsAdapter
        // Re-evaluates on each touch release whether pull-to-refresh is allowed, based on how far
        // the app bar is collapsed.
        requireView().findViewById<RecyclerView>(ViewIds.giftsHistoryRecyclerViewList).setOnTouchListener(this::onRecyclerTouch)

        // Bound to viewLifecycleOwner so the observer stops with the view. A null model is
        // ignored.
        viewModel.uiState.observe(viewLifecycleOwner) { uiModel ->
            uiModel ?: return@observe

            // This only ever turns the spinner on. A model with showProgress false leaves it as it
            // is.
            if (uiModel.showProgress)
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh).isRefreshing = uiModel.showProgress

            uiModel.showSuccess?.let { event ->
                if (!event.consumed) {
                    // consume hands back the data at most once, so a redelivered model does not
                    // reset the adapter.
                    event.consume()?.let { data ->
                        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh).isRefreshing = false
                        // Gifts whose status is anything but "created" are dropped. If none match,
                        // the adapter gets an empty list.
                        giftsAdapter.setGifts(data.giftsHistory.filter { it.status == "created" }) // INFO: Only active gifts
                    }
                }
            }

            uiModel.showSuccessForCancel?.let { event ->
                if (!event.consumed) {
                    event.consume()
                    // The spinner set by the cancel listener stays on through this reload until
                    // showSuccess arrives.
                    viewModel.loadGiftsHistory()
                }
            }

            uiModel.showServerError?.let { event ->
                if (!event.consumed) {
                    event.consume()?.let {
                        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh).isRefreshing = false
                        // Falls back to the generic error text if it carries no localized message.
                        Snackbar.make(requireView().findViewById<CoordinatorLayout>(ViewIds.main), it.localizedMessage ?: getString(R.string.serverError_general_default), Snackbar.LENGTH_SHORT)
                                .setAction("X") { }
                                .run {
                                    // The 5000 ms duration replaces LENGTH_SHORT. The "X" action
                                    // has an empty body, so tapping it only dismisses the
                                    // snackbar.
                                    setDuration(5000)
                                    show()
                                }
                    }
                }
            }

            // Client errors only stop the spinner and show no message.
            uiModel.showClientError?.let { event ->
                if (!event.consumed) {
                    event.consume()
                    requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh).isRefreshing = false
                }
            }
        }


    }

    /**
     * Called by the pull gesture. It does not set the spinner itself.
     */
    private fun refreshGifts() {
        viewModel.loadGiftsHistory()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            // Only an OK result from request 111 (the create-gift flow) reloads. Cancelled results
            // and other request codes are ignored.
            requestCode == 111 && resultCode == Activity.RESULT_OK -> viewModel.loadGiftsHistory()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * On release or cancel, pull-to-refresh is enabled only while the app bar is less than half
     * collapsed. For example, 0.3 enables it and 0.7 disables it.
     */
    private fun onRecyclerTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
            val appBarLayout = requireView().findViewById<AppBarLayout>(ViewIds.homeAppbar)
            val collapsingPercentage = appBarLayout.collapsingPercentage()
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh)
                .isEnabled = collapsingPercentage < 0.5F
        }

        // Returning false lets the RecyclerView still handle the touch and scroll normally.
        return false
    }

    /**
     * The redeem code is appended as is to the gift_code query parameter.
     */
    private fun buildGiftUrl(redeemCode: String): String {
        return "http://gifts.example/?gift_code=$redeemCode"
    }

    /**
     * Showing a hidden fragment does not call onResume, so the screen view is logged here as well.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "mainPremiaGifts")
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, GiftsFragment::class.java.name)
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        }
    }

    /**
     * Logs the same screen-view bundle as onHiddenChanged each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "mainPremiaGifts")
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, GiftsFragment::class.java.name)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }
}
