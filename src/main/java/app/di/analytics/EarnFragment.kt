/*
 * Shows the earning promotions from HomeViewModel in a pull-to-refresh list, with a clickable
 * terms footer and a retry button for errors. onActivityCreated wires the views, reads the
 * arguments set by newInstance, starts the first load with refreshPromos and observes uiState.
 * Every later emission goes through handleState, which consumes one-shot success and error events
 * and switches between the list and the empty-screen layout. A success can also open one
 * promotion's detail at once when the flow argument asks for it and the id argument matches.
 * Screen views are logged to Firebase Analytics on resume and whenever the fragment is shown
 * again.
 */
package app.di.analytics

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics3.EventTracker
import app.analytics3.PremiaEvents
import app.adapters3.PromotionAdapter
import app.home.nav.HomeNavigator
import app.resources.ViewIds
import app.viewmodel.HomeViewModel
import app.viewmodel.HomeViewModel.HomeScreenUiModel
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldevex.oxxo_core.stamps.model.PromotionResponseItem
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.MessageCenterDestinations
import com.lannenia.mioxxo.utils.collapsingPercentage
import com.lannenia.mioxxo.utils.convertDpToInt
import com.lannenia.mioxxo.utils.withClickableSpan
import javax.inject.Inject
import tracking.ScreenTrackable
import com.lannenia.mioxxo.utils.openUrl

class EarnFragment : Fragment(),ScreenTrackable {

    private lateinit var viewModel: HomeViewModel
    private lateinit var promosAdapter: PromotionAdapter

    @Inject
    lateinit var mTracker: Tracker

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var homeNavigator: HomeNavigator

    @Inject
    lateinit var oxxolytics: EventTracker

    /**
     * Id of the promotion to open automatically. It stays -1 without arguments and reads as 0 when
     * the key is missing. It is reset to 0 after one auto-open, so only positive values trigger
     * navigation.
     */
    private var baseMechanicId: Int = -1
    /**
     * Parsed from the FLOW argument. Only PREMIA_BASE_MECHANIC and BPO_DETAIL change what
     * handleState does on success.
     */
    private var flow: MessageCenterDestinations = MessageCenterDestinations.UNKNOWN


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Sends the earn-screen view event to the second and third providers each time this runs.
        oxxolytics.setEvent(PremiaEvents.viewEarnScreen)
                .sendToProviders(toSecondProvider = true, toThirdProvider = true)

        // The ViewModel is scoped to this fragment, so it is reused while the fragment instance
        // lives.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(HomeViewModel::class.java)

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.promoRecyclerViewList).layoutManager = layoutManager
        // The spinner starts at the tab bar height and ends 30dp below it, so it appears under the
        // tabs.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh).setProgressViewOffset(false, resources.getDimensionPixelSize(R.dimen.tabs_height), resources.getDimensionPixelSize(R.dimen.tabs_height) + convertDpToInt(resources,30))
        //displays intial progress bar
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh).isRefreshing = true
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh).setOnRefreshListener(::onRefresh)
        val args: Bundle? = arguments
        //The mechanic type argument is required
        val mechanicType: String = args!!.getString(ARGUMENT_TYPE)!!
        // A missing FLOW falls back to UNKNOWN. A missing ARGUMENT_BASE_ID reads as 0, which
        // handleState treats as no id.
        arguments?.let {
            val flowString = it.getString(FLOW, MessageCenterDestinations.UNKNOWN.value)
            flow = MessageCenterDestinations.from(flowString)
            baseMechanicId = it.getInt(ARGUMENT_BASE_ID)
        }
        // Starts the first load. The spinner set above stays on until handleState receives a
        // success or an error.
        viewModel.refreshPromos()
        //builds the terms footer text containing the earnScreen_consultTerms_footer_link string resource
        val linkSouce = requireContext().getString(R.string.earnScreen_consultTerms_footer_prefix, requireContext().getString(R.string.earnScreen_consultTerms_footer_link))
        val spanText = SpannableString(linkSouce)
        //makes the link text clickable
        spanText.withClickableSpan(requireContext().getString(R.string.earnScreen_consultTerms_footer_link)) {
            // A click sends a registration/seeTermsAndConditions event hit to the Google Analytics
            // tracker before opening the terms page.
            mTracker.send(HitBuilders.EventBuilder().setCategory("registration").setAction("seeTermsAndConditions").build())
            requireContext().openUrl("https://rewards.example/terms-conditions")
        }
        //sets the spanned text to consultTermsAndConds text view
        requireView().findViewById<TextView>(ViewIds.consultTermsAndConds).text = spanText
        // LinkMovementMethod lets the TextView deliver taps to the clickable span. The transparent
        // highlight hides the tint a tap would otherwise leave.
        requireView().findViewById<TextView>(ViewIds.consultTermsAndConds).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(ViewIds.consultTermsAndConds).highlightColor = Color.TRANSPARENT

        //When a touch ends, swipe to refresh is enabled only while the app bar is less than half collapsed
        requireView().findViewById<RecyclerView>(ViewIds.promoRecyclerViewList).setOnTouchListener { view: View, motionEvent: MotionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_CANCEL || motionEvent.action == MotionEvent.ACTION_UP) {
                // Example: an app bar that is 30% collapsed gives 0.3 and enables refresh, while
                // 70% gives 0.7 and disables it. This way a pull while the header is mostly
                // collapsed does not start a refresh.
                val appBarLayout = requireView().findViewById<AppBarLayout>(ViewIds.homeAppbar)
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh).isEnabled = collapsingPercentage(appBarLayout) < .5f
            }
            // Returns false so the RecyclerView still gets the touch and scrolls normally.
            false
        }

        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed.
        viewModel.uiState.observe(viewLifecycleOwner, Observer<HomeScreenUiModel> { this.handleState(it) })
        //sets the errorButton retry button listener
        requireView().findViewById<TextView>(ViewIds.retryButton).setOnClickListener(::onRetryClicked)

    }

    /**
     * Only inflates the layout. All wiring happens in onActivityCreated, where requireView()
     * returns this view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.earn_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Logs a screen view each time the fragment becomes visible again after being hidden. It uses
     * a different screen name from the one onResume logs.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
                putString(FirebaseAnalytics.Param.SCREEN_NAME, "mainPremiaHome")
                putString(FirebaseAnalytics.Param.SCREEN_CLASS, EarnFragment::class.java.name)
            })
        }
    }

    override fun onResume() {
        super.onResume()
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, "mainPremiaEarn")
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, EarnFragment::class.java.name)
        })
    }

    companion object {
        private const val ARGUMENT_TYPE = "MECHANIC_TYPE"
        private const val FLOW = "FLOW"
        private const val ARGUMENT_BASE_ID = "BASE_MECHANIC"

        /**
         * Stores the three arguments that onActivityCreated reads. The mechanic type must be
         * present there, or the double-bang read throws. flow is parsed with
         * MessageCenterDestinations.from, and id selects the promotion to open.
         */
        fun newInstance(mechanicType: String, flow: String, id: Int): EarnFragment {
            val earnFragment = EarnFragment()
            val bundle = Bundle()
            bundle.putString(ARGUMENT_TYPE, mechanicType)
            bundle.putString(FLOW, flow)
            bundle.putInt(ARGUMENT_BASE_ID, id)
            earnFragment.arguments = bundle
            return earnFragment
        }
    }

    /**
     * Hides the list and shows the empty-screen layout with the given message. The retry button
     * there calls refreshPromos again.
     */
    private fun showError(errorCause: String) {
        requireView().findViewById<RecyclerView>(ViewIds.promoRecyclerViewList).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.emptyScreenLayout).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.errorMessage).text = errorCause
    }

    //Handles state emits from the view model
    private fun handleState(screenUiModel: HomeScreenUiModel?) {
        // A null emission changes nothing on screen.
        if (screenUiModel == null) {
            return
        }

        // A false showProgress leaves the spinner as it is. Only the success and error branches
        // below turn it off.
        if (screenUiModel.showProgress) {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh).isRefreshing = screenUiModel.showProgress
        }
        // Each event is handled once. Checking consumed and calling consume() stops a re-delivered
        // uiState value from rebuilding the list or reopening a detail.
        if (screenUiModel.showSuccess != null && !screenUiModel.showSuccess!!.consumed) {
            val consumedEvent = screenUiModel.showSuccess!!.consume()
            if (consumedEvent != null) {
                requireView().findViewById<RecyclerView>(ViewIds.promoRecyclerViewList).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(ViewIds.emptyScreenLayout).visibility = View.GONE
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh).isRefreshing = false
                // Tapping a list card opens that promotion's detail and passes the tapped card
                // along.
                val listener: (PromotionResponseItem, CardView) -> Unit = { promo: PromotionResponseItem, card: CardView ->
                    homeNavigator.showPromotionDetail(promo, card)
                }
                when (flow) {
                    MessageCenterDestinations.PREMIA_BASE_MECHANIC -> {
                        // Boosters are added before base mechanics. If both lists hold the same
                        // id, firstOrNull picks the booster.
                        val totalPromos = mutableListOf<PromotionResponseItem>().apply {
                            addAll(consumedEvent.boosters)
                            addAll(consumedEvent.baseMechanic)
                        }
                        val baseMechanic = totalPromos.firstOrNull { it.id == baseMechanicId }
                        // Example: with baseMechanicId 42 and a match, the detail opens once.
                        // Setting the id to 0 and removing it from the arguments makes the > 0
                        // check fail on later successes, and also after recreation, where getInt
                        // then returns 0.
                        if (baseMechanic != null && baseMechanicId > 0) {
                            // A new CardView is created here because no card from the list is at
                            // hand for this promotion.
                            homeNavigator.showPromotionDetail(baseMechanic, CardView(requireContext()))
                            baseMechanicId = 0
                            arguments?.remove(ARGUMENT_BASE_ID)
                        }
                    }
                    MessageCenterDestinations.BPO_DETAIL -> {
                        // The BPO flow searches only the bpos list, with the same one-time reset
                        // as above.
                        val bpo = consumedEvent.bpos.firstOrNull { it.id == baseMechanicId }
                        if (bpo != null && baseMechanicId > 0) {
                                homeNavigator.showPromotionDetail(bpo, CardView(requireContext()))
                                baseMechanicId = 0
                                arguments?.remove(ARGUMENT_BASE_ID)
                        }
                    }
                    else -> {}
                }
                // The adapter is rebuilt from all three lists on every success, after any
                // auto-open above.
                promosAdapter = PromotionAdapter(consumedEvent.bpos, consumedEvent.boosters, consumedEvent.baseMechanic, listener)
                requireView().findViewById<RecyclerView>(ViewIds.promoRecyclerViewList).adapter = promosAdapter
            }
        }
        // Server and client errors are checked separately. If both are pending in one emission,
        // the no-connection message is written last and stays on screen.
        if (screenUiModel.showServerError != null && !screenUiModel.showServerError!!.consumed) {
            screenUiModel.showServerError!!.consume()
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh).isRefreshing = false
            showError(getString(R.string.serverError_general_default))
        }
        if (screenUiModel.showClientError != null && !screenUiModel.showClientError!!.consumed) {
            screenUiModel.showClientError!!.consume()
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh).isRefreshing = false
            showError(getString(R.string.serverError_general_noConnection))
        }
    }

    /**
     * Reloads only. handleState shows the list again on the next success.
     */
    private fun onRetryClicked(view: View) {
        viewModel.refreshPromos()
    }

    /**
     * Pull-to-refresh listener. SwipeRefreshLayout has already shown its spinner, and handleState
     * turns it off.
     */
    private fun onRefresh() {
        viewModel.refreshPromos()
    }


}
