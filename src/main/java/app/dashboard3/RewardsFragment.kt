/*
 * Shows the rewards dashboard by merging two loads into one list: punch cards from
 * PunchCardViewModel and balance, banners, gifting and rewards from HomeScreenViewModel. Punch
 * card results are kept in the zallaVex field, which both observers share. That field is read
 * whenever a home success builds a new RewardsAdapter, and it is pushed into the existing adapter
 * when punch cards arrive later. onActivityCreated must run first: it reads the arguments from
 * createInstance, sets up observers, listeners and the home view model, then starts the first
 * punch card load. onResume asks both view models to load again.
 */
package app.dashboard3

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldevex.oxxo_core.premia.zallavex.model.ZallaVex
import com.eldevex.oxxo_core.premia.zallavex.model.ZallaVexResponse
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.gifting.GiftingActivity
import com.lannenia.mioxxo.ui.home.adapter.RewardsAdapter
import com.lannenia.mioxxo.ui.premia.ZallaVexActivity
import com.lannenia.mioxxo.ui.premia.RewardsActivity
import com.lannenia.mioxxo.ui.transaction_history.TransactionHistoryActivity
import com.lannenia.mioxxo.ui.webview.WebViewActivity
import com.lannenia.mioxxo.utils.MessageCenterDestinations
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.collapsingPercentage
import com.lannenia.mioxxo.utils.convertDpToInt
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import app.analytics3.PremiaEvents
import app.home.nav.HomeNavigator
import app.adapters3.ZallaVexAdapter
import app.resources.SharedPrefsHelper
import app.session.AppPreferences
import app.viewmodel.HomeScreenViewModel
import errors.ApiError
import app.viewmodel.PunchCardViewModel
import tracking.ScreenTrackable
import intents.IntentFactory
import javax.inject.Inject

class RewardsFragment : Fragment(), ScreenTrackable {

    /**
     * Assigned in onActivityCreated. onResume reads it, which depends on onActivityCreated having
     * already run in the fragment lifecycle.
     */
    private lateinit var premiaHomeViewModel: HomeScreenViewModel

    /**
     * Built lazily on first access, so viewModelFactory must already be injected by then; reading
     * an unset lateinit throws UninitializedPropertyAccessException.
     */
    private val viewModel: PunchCardViewModel by lazy {
        ViewModelProviders
            .of(this, viewModelFactory)
            .get(PunchCardViewModel::class.java)
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mTracker: Tracker

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Replaced on every successful home load. Until the first one it is uninitialized, which is
     * why the punch card handler checks isInitialized before touching it.
     */
    lateinit var rewardsAdapter: RewardsAdapter

    var navigator: HomeNavigator? = null

    @Inject
    @JvmField
    var appPreferences: AppPreferences? = null

    @Inject
     lateinit var oxxolytics: EventTracker

    /**
     * Shared state between the two observers: null before any punch card result and after a punch
     * card server error, otherwise the latest list, which may be empty.
     */
    private var zallaVex: ArrayList<ZallaVex>? = null

    /**
     * Keeps -1 only when there are no arguments. Bundle.getInt returns 0 if arguments exist but
     * lack "REWARD_ID".
     */
    private var rewardId: Int = -1

    /**
     * Only REWARD_DETAIL changes behaviour: onActivityCreated then opens the reward detail
     * straight away.
     */
    private var flowDestination: MessageCenterDestinations = MessageCenterDestinations.UNKNOWN

    // Status filter passed when loading punch cards
    private var selectedTab: Int = 4

    companion object {
        /**
         * Puts both values into the fragment's arguments under "FLOW" and "REWARD_ID";
         * onActivityCreated reads them back.
         */
        fun createInstance(flow: String, id: Int) = RewardsFragment().apply {
            arguments = Bundle().apply {
                putString("FLOW", flow)
                putInt("REWARD_ID", id)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.rewards_fragment, container, false)

    /**
     * Handles each punch card UiModel in this order: progress, then success, then client error,
     * then server error. A null model is ignored.
     */
    private fun applyZallaVexModel(model: UiModel<ApiError, ZallaVexResponse>?) {
        model ?: return

        // This only turns the spinner on. Turning it off is left to the home observer or the
        // client error branch below.
        if (model.showProgress) requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isRefreshing = model.showProgress

        // A null or empty punch card list becomes an empty list, while a server error sets it to
        // null. Null therefore means "failed" and empty means "none". A list that arrives after the
        // rewards is handed to their adapter too.
        model.showSuccess?.consume()?.let { response: ZallaVexResponse? ->
            if (response?.status != null && !response.data.zallaVex.isNullOrEmpty()) {
                zallaVex = response.data.zallaVex
            } else {
                zallaVex = arrayListOf()
            }
            // The adapter gets the same list reference and redraws every row, because the data set
            // changed as a whole.
            if (this::rewardsAdapter.isInitialized) rewardsAdapter.run { zallaVex = this@RewardsFragment.zallaVex; notifyDataSetChanged() }
        }

        // A client error stops the spinner and hides the whole list through showError, even if the
        // home data loaded.
        model.showClientError?.let { clientErrorEvent ->
            if (!clientErrorEvent.consumed) {
                clientErrorEvent.consume()?.let {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isRefreshing = false
                    showError(getString(R.string.serverError_general_noConnection))
                }
            }
        }

        // A server error only clears the stored list. The spinner and any existing adapter are
        // left as they are.
        model.showServerError?.let { serverErrorEvent ->
            if (!serverErrorEvent.consumed) {
                serverErrorEvent.consume()?.let {
                    zallaVex = null
                }
            }
        }

    }

    /**
     * Used by pull-to-refresh. It reloads only punch cards with the current selectedTab filter,
     * not the home data.
     */
    private fun reloadZallaVex() {
        viewModel.loadZallaVex(selectedTab)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Sent once for each activity creation of the fragment, before any data loads.
        oxxolytics
                .setEventDetails(PremiaEvents.viewPremiaDashboard, additionalInfo = bundleOf("eventAction" to "Ver seccion PREMIA", "eventLabel" to "Ver seccion PREMIA"))
                .sendToProviders(true, true, true, true)


        oxxolytics.setEvent(AnalyticsScreens.premiaScreen).trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)

        // Without arguments, flowDestination stays UNKNOWN and rewardId stays -1. A missing "FLOW"
        // string falls back to UNKNOWN's value before being mapped.
        arguments?.let { bundle ->
            flowDestination = MessageCenterDestinations.from(bundle.getString("FLOW", MessageCenterDestinations.UNKNOWN.value))
            rewardId = bundle.getInt("REWARD_ID")
        }



        // Starts observing cardsUiState before the first loadZallaVex call at the end of this
        // method.
        observeViewModel()


        // Scoped to this fragment and created through the same injected factory as the punch card
        // view model.
        premiaHomeViewModel = ViewModelProviders
                .of(this, viewModelFactory)
                .get(HomeScreenViewModel::class.java)



        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rewardsRecyclerViewList).layoutManager = manager

        // The spinner starts on. It is turned off by a home success, a home error or a punch card
        // client error.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isRefreshing = true

            // The spinner rests below the tabs and travels 30 dp further while pulled. For
            // example, with tabs_height of 48 px it moves from 48 px to 48 px plus 30 dp converted
            // to pixels.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).setProgressViewOffset(false,
                    resources.getDimensionPixelSize(R.dimen.tabs_height),
                    resources.getDimensionPixelSize(R.dimen.tabs_height) + resources.convertDpToInt(30)

            )


        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).setOnRefreshListener {
            reloadZallaVex()
        }

        // Each touch is passed to handleListTouch, which returns false, so the list still scrolls
        // normally.
        requireView().findViewById<RecyclerView>(R.id.rewardsRecyclerViewList)
            .setOnTouchListener { view, event -> handleListTouch(view, event) }

        requireView().findViewById<TextView>(R.id.btnGoToZallavexHistory).setOnClickListener { openHistory(it) }


        // Holds the flag that stops the how-to dialog from showing again; showBonusPoints reads
        // it.
        val keyValuePair = SharedPrefsHelper
            .instance
            .getSharedPreferences(activity!!.applicationContext)


        // Each event is consumed once, so a redelivered model, such as after a configuration
        // change, does not show errors again or rebuild the adapter.
        premiaHomeViewModel.homeScreenUiState.observe(viewLifecycleOwner, { model ->

            model ?: return@observe

            if (model.showProgress) requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isRefreshing =
                model.showProgress

            // Home server and client errors both stop the spinner and hide the list; they differ
            // only in the message string they pick.
            model.showServerError?.let { serverErrorEvent ->
                if (!serverErrorEvent.consumed) {
                    serverErrorEvent.consume()
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isRefreshing = false
                    showError(getString(R.string.serverError_general_default))

                }
            }

            model.showClientError?.let { clientErrorEvent ->
                if (!clientErrorEvent.consumed) {
                    clientErrorEvent.consume()
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isRefreshing = false
                    showError(getString(R.string.serverError_general_noConnection))

                }
            }

            model.showSuccess?.let { serverTimeEvent ->
                if (!serverTimeEvent.consumed) {
                    serverTimeEvent.consume()?.let { result ->

                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isRefreshing = false

                        // Reset first. showBonusPoints then overwrites it with the singular or
                        // plural unit, but only when a balance is present.
                        requireView().findViewById<TextView>(R.id.bonusPointsLabel).text = getString(R.string.homeScreen_totalPoints_title)

                        result.balance?.let { balance ->
                            showBonusPoints(result, balance.totalBalance.toString(), keyValuePair)
                        }
                        // Undoes the GONE set by showError after an earlier failure.
                        requireView().findViewById<RecyclerView>(R.id.rewardsRecyclerViewList).visibility = View.VISIBLE

                        // The adapter gets the punch card list as it stands right now: null after
                        // a punch card server error, empty when none came back, or null if no
                        // punch card response has arrived yet; a later one is handed to it then.
                        this.rewardsAdapter = RewardsAdapter(
                            result.banner,
                            this.zallaVex,
                            result.balance,
                            result.gifting,
                            result.rewards ?: emptyList(),
                            { reward, gifting, _ ->
                                
                                if (result.balance?.let { it.totalBalance >= reward.redeemOptions[0].pointsCost } == true) {
                                    // A reward counts as redeemable when the balance covers its
                                    // first redeem option's cost. For example, a balance of 120
                                    // and a cost of 100 gives "redemable", while a null balance
                                    // gives "notRedemable". Each reward is expected to have at
                                    // least one redeem option.
                                    mTracker.send(HitBuilders.EventBuilder()
                                            .setCategory("main")
                                            .setAction("readMore")
                                            .setLabel("redemable")
                                            .build())
                                } else {
                                    mTracker.send(HitBuilders.EventBuilder()
                                            .setCategory("main")
                                            .setAction("readMore")
                                            .setLabel("notRedemable")
                                            .build())
                                }


                                // Opens the reward detail, passing the reward and gifting objects
                                // themselves.
                                startActivity(
                                    IntentFactory.create(
                                        requireActivity(),
                                        RewardsActivity::class.java,
                                        "GO_TO_REWARDS_DETAIL" to true,
                                        "REWARD_DETAILS" to reward,
                                        "GIFTING_DETAILS" to gifting
                                    )
                                )
                            },
                            { reward, position ->

                                IntentFactory.start(
                                    requireActivity(),
                                    GiftingActivity::class.java,
                                    "GO_TO_CREATE_GIFT" to true,
                                    "REWARD_MODEL" to reward
                                )

                                // Finishes this activity and the ones below it in the task once
                                // gifting starts, so pressing back does not return here.
                                activity!!.finishAffinity()

                            },
                            {
                                // Retry callback: reloads punch cards with the same filter as the
                                // initial load.
                                viewModel.loadZallaVex(selectedTab)
                            },
                            {
                                // Opens the detail for the tapped punch card, which is passed as
                                // "PUNCH_CARD_PARAM".
                                IntentFactory.start(
                                    requireActivity(),
                                    ZallaVexActivity::class.java,
                                    "GO_TO_PUNCH_CARD_DETAIL" to true,
                                    "PUNCH_CARD_PARAM" to it
                                )
                            },
                            {
                                // Opens the total punch card view with no item, only the flag.
                                IntentFactory.start(
                                    requireActivity(),
                                    ZallaVexActivity::class.java,
                                    "GO_TO_TOTAL_ZALLAVEX" to true
                                )
                            },
                            {
                                // The catalog receives the reward count, which is 0 when the home
                                // result had no rewards list.
                                startActivity(
                                    IntentFactory.create(
                                        requireActivity(),
                                        RewardsActivity::class.java,
                                        "GO_TO_REWARDS_CATALOG" to true,
                                        "TOTAL_REWARDS" to (result.rewards
                                            ?: emptyList()).size
                                    )
                                )
                            },
                            {
                                // Banner taps with no urlTarget do nothing.
                                it.urlTarget?.run {

                                    startActivity(
                                        IntentFactory.create(
                                            requireActivity(),
                                            WebViewActivity::class.java,
                                            "WEB_VIEW_URL" to this
                                        )
                                    )
                                }

                            }
                        )

                        // Called before the new adapter replaces the old one, and again in
                        // onDestroy.
                        ZallaVexAdapter.PunchCardViewHolder.cancelAll()
                        requireView().findViewById<RecyclerView>(R.id.rewardsRecyclerViewList).adapter = this.rewardsAdapter
                    }

                }
            }

        })



        // First punch card load. The first home load is started from onResume through
        // loadMyStamps.
        viewModel.loadZallaVex(selectedTab)

        when(flowDestination) {
            MessageCenterDestinations.REWARD_DETAIL -> {
                // The deep-link path passes the id as a string under "reward_id", unlike list
                // taps, which pass the whole reward under "REWARD_DETAILS".
                startActivity(
                    IntentFactory.create(
                        requireActivity(),
                        RewardsActivity::class.java,
                        "GO_TO_REWARDS_DETAIL" to true,
                        "reward_id" to "$rewardId"
                    )
                )
            }
            else -> Unit
        }

    }

    /**
     * Pull-to-refresh is re-evaluated only when a gesture ends. It stays enabled while the app bar
     * is less than half collapsed: 0.3 enables it, 0.8 disables it.
     */
    private fun handleListTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
            val barNeedToCollapse =
                requireView().findViewById<AppBarLayout>(R.id.homeAppbar).collapsingPercentage() < 0.5f
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isEnabled = barNeedToCollapse
        }
        return false
    }

    /**
     * The extra tells the history screen that it was opened from rewards.
     */
    private fun openHistory(view: View) {
        IntentFactory.start(
            requireActivity(),
          TransactionHistoryActivity::class.java,
            "came_from_rewards" to true
        )
    }

    /**
     * Results are delivered only while the view's lifecycle is active, so the requireView calls in
     * the handler have a view.
     */
    private fun observeViewModel() = with(viewModel) {
        cardsUiState.observe(viewLifecycleOwner, {
            applyZallaVexModel(it)
        })
    }

    /**
     * bonusPoints is the balance as a string and is parsed with toInt both here and below. The
     * header background is set whether or not any reward is affordable; only the affordable case
     * can show the how-to dialog.
     */
    private fun showBonusPoints( model: HomeScreenViewModel.HomeScreenResultUiModel,bonusPoints: String, preferences: SharedPreferences) {

        when (model.rewards?.firstOrNull{ it.redeemOptions[0].pointsCost <= bonusPoints.toInt() }) {
            null -> {
                requireView().findViewById<LinearLayout>(R.id.pointsHeaderLayout).background = ContextCompat.getDrawable(activity!!.applicationContext, R.drawable.red_main_shape_oxxo_premia)
            } else -> {

                // The how-to dialog is shown only until the user confirms it once
                if(!preferences.getBoolean("OXXO_HOWTO_DIALOG_SHOW", false)){
                // Shown only when at least one reward is affordable and the flag is still false.
                // The listener dismisses the dialog and saves the flag as true, so later loads
                // skip it.
                createHowToDialog{ alertDialog -> run{

                   alertDialog.dismiss()

                    SharedPrefsHelper
                            .instance
                           .putPreference(preferences,
                                    "OXXO_HOWTO_DIALOG_SHOW", true)

                    }
                }.apply { show() }
                }

                requireView().findViewById<LinearLayout>(R.id.pointsHeaderLayout).background = ContextCompat.getDrawable(activity!!.applicationContext, R.drawable.red_main_shape_oxxo_premia)

                }
        }
        // The label depends on the parsed value: exactly 1 gets the singular unit, while 0,
        // negative values and anything above 1 get the plural.
        requireView().findViewById<TextView>(R.id.bonusPointsText).text = bonusPoints

        if (bonusPoints.toInt() > 0) {
            if (bonusPoints.toInt() == 1) {
                requireView().findViewById<TextView>(R.id.bonusPointsLabel).text =
                    getText(R.string.sendPoints_pointsUnitSingular)
            } else {
                requireView().findViewById<TextView>(R.id.bonusPointsLabel).text =
                    getText(R.string.sendPoints_pointsUnitPlural)
            }
        } else {

            requireView().findViewById<TextView>(R.id.bonusPointsLabel).text =
                getText(R.string.sendPoints_pointsUnitPlural)


        }
    }


    /**
     * Only hides the list. The next home success makes it visible again.
     */
    private fun showError(errorCause: String) {
        requireView().findViewById<RecyclerView>(R.id.rewardsRecyclerViewList).visibility = View.GONE
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Same static cleanup as before each adapter swap, done once more when the fragment is
        // destroyed.
        ZallaVexAdapter.PunchCardViewHolder.cancelAll()
    }

    /**
     * Runs on every return to the screen. It logs a screen view and asks both view models to load,
     * so the first display also repeats the punch card load started in onActivityCreated.
     */
    override fun onResume() {
        super.onResume()

        val bundle = Bundle()
        val id = "mainPremiaHome"
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, id)
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, RewardsFragment::class.java.name)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        premiaHomeViewModel.loadMyStamps()
        viewModel.loadZallaVex(selectedTab)

    }

    /**
     * Logs the same screen view when a hide/show transaction reveals the fragment; no data is
     * reloaded in this case.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            val bundle = Bundle()
            val id = "mainPremiaHome"
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, id)
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, RewardsFragment::class.java.name)
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        }
    }


    /**
     * The dialog cannot be cancelled, so it closes only through gotItButton. The listener is
     * responsible for dismissing it.
     */
    private fun createHowToDialog(listener: (AlertDialog) -> Unit): AlertDialog {

        val alertDialogBuilder = AlertDialog.Builder(context!!, R.style.MyDialog)
        val dialogLayout = this.layoutInflater.inflate(R.layout.alert_dialog_howto_info, null)

        alertDialogBuilder.setView(dialogLayout)

        val button: TextView = dialogLayout.findViewById(R.id.gotItButton)

        val alertDialog = alertDialogBuilder.create()
        alertDialog.setCancelable(false)

        button.setOnClickListener { onDialogButtonClick(listener, alertDialog, it) }

        return alertDialog
    }

    /**
     * Hands the dialog to the caller's listener; the clicked view is not used.
     */
    private fun onDialogButtonClick(listener: (AlertDialog) -> Unit, alertDialog: AlertDialog, view: View) {

        listener.invoke(alertDialog)

    }


}
