/*
 * Shows the signed-in user's transaction history as a tabbed list, with a skeleton while loading,
 * an empty state and an error state. onActivityCreated prepares preferences, the toolbar, the
 * shared adapter and its item-click routing, and the tab titles, then calls setupTabs, which loads
 * the unfiltered list. Each load stores the chosen type key, rebinds the refresh and retry
 * handlers, observes six result streams on the view model and calls fetchTransactions. A renderer
 * handles each stream: it consumes one-shot success or error events and switches between the list,
 * the empty view and the error view. showEmptyState reads the stored type key to choose its
 * artwork, texts and button action.
 */
package invoice

import adapter.TransactionHistoryAdapter
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics3.AnalyticsEvents
import app.analytics3.AnalyticsKeys
import app.analytics3.EventTracker
import app.inject.factory.TransactionHistoryViewModel
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import app.session.AppPreferences
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.eldevex.oxxo_core.parcel.model.ParcelItem
import com.eldevex.oxxo_core.transaction_history.model.Order
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.postcheckout.PostCheckoutActivity
import com.lannenia.mioxxo.ui.e_commerce.EcommerceActivity
import com.lannenia.mioxxo.ui.home.HomeActivity
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity
import com.lannenia.mioxxo.ui.parcel.ParcelActivity
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import com.lannenia.mioxxo.utils.openAnyUrlControlledException
import extensions.createIntent
import javax.inject.Inject
import navigation.Navigator
import skeleton.Skeleton
import skeleton.SkeletonScreen
import tracking.ScreenTrackable

/**
 * Fragment that lists the user's transactions grouped by category and opens a detail screen for a
 * tapped Order or ParcelItem; it also implements ScreenTrackable.
 */
class TransactionHistoryFragment : Fragment(), ScreenTrackable {

    /**
     * Built on first access, so viewModelFactory must be injected before then; the first access
     * happens in loadTransactions, which onActivityCreated reaches through setupTabs. Because it
     * is scoped to this fragment, every tab shares one view model instance.
     */
    private val viewModel: TransactionHistoryViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(TransactionHistoryViewModel::class.java)
    }
    /**
     * Reassigned on every loadTransactions call; the renderers show and hide whichever instance is
     * current. Reading it before the first load throws UninitializedPropertyAccessException.
     */
    lateinit var skeletonScreen: SkeletonScreen
    /**
     * Localized tab titles in tab order. onTabSelected turns a tab position into a title and the
     * title into a type key, so this order must match the tabs that setupTabs adds.
     */
    private lateinit var categoryTypes: ArrayList<String>
    /**
     * Type key of the most recent load, with an empty string meaning all categories;
     * showEmptyState switches on it when a result arrives.
     */
    private var transactionType: String = ""
    /**
     * Assigned in onActivityCreated; showEmptyState reads the bill payment flag from it.
     */
    private lateinit var prefs: SharedPreferences
    /**
     * Store package id that openPlayStore puts into both the market URI and the web URL.
     */
    lateinit var packageName: String
    /**
     * A single adapter shared by every category; each successful result replaces its content
     * through setNewContent instead of creating a new adapter.
     */
    lateinit var adapter: TransactionHistoryAdapter

    /**
     * Factory for the lazy viewModel; it must be injected before the viewModel is first read.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var navigator: Navigator

    /**
     * Event tracker that receives tab-category events, transaction-detail events and screen views.
     */
    @Inject
    lateinit var oxxolytics: EventTracker
    /**
     * Supplies the email passed to every fetch, plus the isDeliveryAvailable and isParcelAvailable
     * flags read by the empty-state buttons.
     */
    @Inject
    lateinit var session: AppPreferences

    companion object {
        /**
         * Only the two listed cameFrom values store a flag, each under a key equal to the value;
         * any other string leaves the arguments bundle empty. Example:
         * newInstance("came_from_push_notification") stores true under that key, and
         * onActivityCreated then shows a close icon instead of a back arrow.
         */
        fun newInstance(cameFrom: String) = TransactionHistoryFragment().apply {
            arguments = Bundle().apply {
                when (cameFrom) {
                    "came_from_push_notification" -> this.putBoolean("came_from_push_notification", true)
                    "came_from_rewards" -> this.putBoolean("came_from_rewards", true)
                }

            }
        }
    }

    /**
     * Runs at construction, so packageName is set before any lifecycle callback or click can read
     * it.
     */
    init {
        packageName = "com.pagopopmobile"
    }

    /**
     * Hands back navigation to the host activity; if the fragment is detached, activity is null
     * and nothing happens.
     */
    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Renders results from transactionHistoryResults, the unfiltered stream. A progress state
     * shows the skeleton. A fresh success either shows the empty state or makes the list visible
     * and replaces the adapter content. Either error kind shows the error view. Each event is
     * handled once because it is consumed.
     */
    private fun renderAllTransactionsState(state: UiModel<ApiError, TransactionHistoryViewModel.TransactionHistoryScreenResultUiModel>) {
        if (state.showProgress) {
            skeletonScreen.show()
        }
        // The swipe spinner follows showProgress, so it stops as soon as a state without progress
        // arrives, whether that state carries a result or an error.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.transactionsSwipeRefreshLayout).setRefreshing(state.showProgress)
        // takeUnless skips an event that was already handled, for example one that LiveData
        // redelivers to a new observer. consume() marks the event handled and returns its content,
        // and the block runs only when that content is non-null.
        state.showSuccess?.takeUnless { it.consumed }?.consume()?.let { successfulResult ->
            if (successfulResult.transactionsGrouped.isEmpty()) {
                requireView().findViewById<RecyclerView>(ViewIds.rvTransactions).visibility = View.GONE
                requireView().findViewById<View>(ViewIds.transactionsErrorView).visibility = View.GONE
                showEmptyState()
            } else {
                requireView().findViewById<View>(ViewIds.transactionsEmptyStateView).visibility = View.GONE
                requireView().findViewById<View>(ViewIds.transactionsErrorView).visibility = View.GONE
                requireView().findViewById<RecyclerView>(ViewIds.rvTransactions).visibility = View.VISIBLE
                // A new LinearLayoutManager is assigned on each success, replacing whichever one
                // the RecyclerView had before.
                requireView().findViewById<RecyclerView>(ViewIds.rvTransactions).layoutManager = LinearLayoutManager(context)
                adapter.setNewContent(successfulResult.transactionsGrouped)
            }
            // The skeleton is hidden only when a fresh success is handled; a state whose success
            // was already consumed leaves the skeleton as it was.
            skeletonScreen.hide()
        }
        // A client error shows the no-connection message and icon. The empty view is hidden here,
        // and showErrorState hides the list, so only the error view and its retry button remain.
        state.showClientError?.takeUnless { it.consumed }?.let {
            skeletonScreen.hide()
            it.consume()
            requireView().findViewById<View>(ViewIds.transactionsEmptyStateView).visibility = View.GONE
            showErrorState(getString(R.string.serverError_general_noConnection), R.drawable.pt_error_connection)
        }
        // A server error shows the same layout as a client error but with the general server
        // message and the generic error icon.
        state.showServerError?.takeUnless { it.consumed }?.let {
            skeletonScreen.hide()
            it.consume()
            requireView().findViewById<View>(ViewIds.transactionsEmptyStateView).visibility = View.GONE
            showErrorState(getString(R.string.serverError_general_default), R.drawable.ic_error)
        }
    }

    /**
     * Renders zallaVexResults. This method never calls show or hide on skeletonScreen itself. On a
     * non-empty success it assigns the shared adapter to the RecyclerView, replacing whatever
     * adapter was attached, before setting the content.
     */
    private fun renderPremiaTransactionsState(state: UiModel<ApiError, TransactionHistoryViewModel.ZallavexHistoryScreenResultUiModel>) {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.transactionsSwipeRefreshLayout).setRefreshing(state.showProgress)
        state.showSuccess?.takeUnless { it.consumed }?.consume()?.let { successfulResult ->
            if (successfulResult.transactionsGrouped.isEmpty()) {
                requireView().findViewById<RecyclerView>(ViewIds.rvTransactions).visibility = View.GONE
                requireView().findViewById<View>(ViewIds.transactionsErrorView).visibility = View.GONE
                showEmptyState()
            } else {
                requireView().findViewById<View>(ViewIds.transactionsEmptyStateView).visibility = View.GONE
                requireView().findViewById<View>(ViewIds.transactionsErrorView).visibility = View.GONE
                requireView().findViewById<RecyclerView>(ViewIds.rvTransactions).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(ViewIds.rvTransactions).layoutManager = LinearLayoutManager(context)
                // setAdapter replaces the RecyclerView's current adapter, so the list shows the
                // shared adapter from this point on.
                requireView().findViewById<RecyclerView>(ViewIds.rvTransactions).adapter = adapter
                adapter.setNewContent(successfulResult.transactionsGrouped)
            }
        }
        state.showClientError?.takeUnless { it.consumed }?.let {
            it.consume()
            requireView().findViewById<View>(ViewIds.transactionsEmptyStateView).visibility = View.GONE
            showErrorState(getString(R.string.serverError_general_noConnection), R.drawable.pt_error_connection)
        }
        state.showServerError?.takeUnless { it.consumed }?.let {
            it.consume()
            requireView().findViewById<View>(ViewIds.transactionsEmptyStateView).visibility = View.GONE
            showErrorState(getString(R.string.serverError_general_default), R.drawable.ic_error)
        }
    }

    /**
     * Renders parcelResults using the same steps as the zallaVex renderer: it drives the spinner
     * only, and on a non-empty success it reattaches the shared adapter before setting the
     * content.
     */
    private fun renderDeliveryTransactionsState(state: UiModel<ApiError, TransactionHistoryViewModel.ParcelHistoryScreenResultUiModel>) {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.transactionsSwipeRefreshLayout).setRefreshing(state.showProgress)
        state.showSuccess?.takeUnless { it.consumed }?.consume()?.let { successfulResult ->
            if (successfulResult.transactionsGrouped.isEmpty()) {
                requireView().findViewById<RecyclerView>(ViewIds.rvTransactions).visibility = View.GONE
                requireView().findViewById<View>(ViewIds.transactionsErrorView).visibility = View.GONE
                showEmptyState()
            } else {
                requireView().findViewById<View>(ViewIds.transactionsEmptyStateView).visibility = View.GONE
                requireView().findViewById<View>(ViewIds.transactionsErrorView).visibility = View.GONE
                requireView().findViewById<RecyclerView>(ViewIds.rvTransactions).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(ViewIds.rvTransactions).layoutManager = LinearLayoutManager(context)
                requireView().findViewById<RecyclerView>(ViewIds.rvTransactions).adapter = adapter
                adapter.setNewContent(successfulResult.transactionsGrouped)
            }
        }
        state.showClientError?.takeUnless { it.consumed }?.let {
            it.consume()
            requireView().findViewById<View>(ViewIds.transactionsEmptyStateView).visibility = View.GONE
            showErrorState(getString(R.string.serverError_general_noConnection), R.drawable.pt_error_connection)
        }
        state.showServerError?.takeUnless { it.consumed }?.let {
            it.consume()
            requireView().findViewById<View>(ViewIds.transactionsEmptyStateView).visibility = View.GONE
            showErrorState(getString(R.string.serverError_general_default), R.drawable.ic_error)
        }
    }

    /**
     * Renders sendCashResults; the spinner, success and error handling match the other renderers
     * that never touch the skeleton.
     */
    private fun renderTopUpTransactionsState(state: UiModel<ApiError, TransactionHistoryViewModel.CardsHistorySendCashScreenResultUiModel>) {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.transactionsSwipeRefreshLayout).setRefreshing(state.showProgress)
        state.showSuccess?.takeUnless { it.consumed }?.consume()?.let { successfulResult ->
            if (successfulResult.transactionsGrouped.isEmpty()) {
                requireView().findViewById<RecyclerView>(ViewIds.rvTransactions).visibility = View.GONE
                requireView().findViewById<View>(ViewIds.transactionsErrorView).visibility = View.GONE
                showEmptyState()
            } else {
                requireView().findViewById<View>(ViewIds.transactionsEmptyStateView).visibility = View.GONE
                requireView().findViewById<View>(ViewIds.transactionsErrorView).visibility = View.GONE
                requireView().findViewById<RecyclerView>(ViewIds.rvTransactions).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(ViewIds.rvTransactions).layoutManager = LinearLayoutManager(context)
                requireView().findViewById<RecyclerView>(ViewIds.rvTransactions).adapter = adapter
                adapter.setNewContent(successfulResult.transactionsGrouped)
            }
        }
        state.showClientError?.takeUnless { it.consumed }?.let {
            it.consume()
            requireView().findViewById<View>(ViewIds.transactionsEmptyStateView).visibility = View.GONE
            showErrorState(getString(R.string.serverError_general_noConnection), R.drawable.pt_error_connection)
        }
        state.showServerError?.takeUnless { it.consumed }?.let {
            it.consume()
            requireView().findViewById<View>(ViewIds.transactionsEmptyStateView).visibility = View.GONE
            showErrorState(getString(R.string.serverError_general_default), R.drawable.ic_error)
        }
    }

    /**
     * Renders premiaResults. Unlike the two renderers above it, this one shows the skeleton while
     * in progress and hides it after a success or after either error.
     */
    private fun renderPaymentTransactionsState(state: UiModel<ApiError, TransactionHistoryViewModel.PremiaAndOxxoHistoryScreenResultUiModel>) {
        if (state.showProgress) {
            skeletonScreen.show()
        }
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.transactionsSwipeRefreshLayout).setRefreshing(state.showProgress)
        // The event is consumed inside the outer let. skeletonScreen.hide() sits outside the inner
        // let, so the skeleton is hidden for any unconsumed success event, even when consume()
        // returns null.
        state.showSuccess?.takeUnless { it.consumed }?.let { event ->
            event.consume()?.let { successfulResult ->
                if (successfulResult.transactionsGrouped.isEmpty()) {
                    requireView().findViewById<RecyclerView>(ViewIds.rvTransactions).visibility = View.GONE
                    requireView().findViewById<View>(ViewIds.transactionsErrorView).visibility = View.GONE
                    showEmptyState()
                } else {
                    requireView().findViewById<View>(ViewIds.transactionsEmptyStateView).visibility = View.GONE
                    requireView().findViewById<View>(ViewIds.transactionsErrorView).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(ViewIds.rvTransactions).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(ViewIds.rvTransactions).layoutManager = LinearLayoutManager(context)
                    requireView().findViewById<RecyclerView>(ViewIds.rvTransactions).adapter = adapter
                    adapter.setNewContent(successfulResult.transactionsGrouped)
                }
            }
            skeletonScreen.hide()
        }
        state.showClientError?.takeUnless { it.consumed }?.let {
            it.consume()
            requireView().findViewById<View>(ViewIds.transactionsEmptyStateView).visibility = View.GONE
            showErrorState(getString(R.string.serverError_general_noConnection), R.drawable.pt_error_connection)
            // The skeleton is hidden after the error view is shown, so the error replaces the
            // placeholder rows.
            skeletonScreen.hide()
        }
        state.showServerError?.takeUnless { it.consumed }?.let {
            it.consume()
            requireView().findViewById<View>(ViewIds.transactionsEmptyStateView).visibility = View.GONE
            showErrorState(getString(R.string.serverError_general_default), R.drawable.ic_error)
            skeletonScreen.hide()
        }
    }

    /**
     * Renders parcelAndOxxoResults with the same skeleton, success and error handling as the
     * premiaResults renderer.
     */
    private fun renderExclusiveTransactionsState(state: UiModel<ApiError, TransactionHistoryViewModel.ParcelAndOxxoHistoryScreenResultUiModel>) {
        if (state.showProgress) {
            skeletonScreen.show()
        }
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.transactionsSwipeRefreshLayout).setRefreshing(state.showProgress)
        state.showSuccess?.takeUnless { it.consumed }?.let { event ->
            event.consume()?.let { successfulResult ->
                if (successfulResult.transactionsGrouped.isEmpty()) {
                    requireView().findViewById<RecyclerView>(ViewIds.rvTransactions).visibility = View.GONE
                    requireView().findViewById<View>(ViewIds.transactionsErrorView).visibility = View.GONE
                    showEmptyState()
                } else {
                    requireView().findViewById<View>(ViewIds.transactionsEmptyStateView).visibility = View.GONE
                    requireView().findViewById<View>(ViewIds.transactionsErrorView).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(ViewIds.rvTransactions).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(ViewIds.rvTransactions).layoutManager = LinearLayoutManager(context)
                    requireView().findViewById<RecyclerView>(ViewIds.rvTransactions).adapter = adapter
                    adapter.setNewContent(successfulResult.transactionsGrouped)
                }
            }
            skeletonScreen.hide()
        }
        state.showClientError?.takeUnless { it.consumed }?.let {
            it.consume()
            requireView().findViewById<View>(ViewIds.transactionsEmptyStateView).visibility = View.GONE
            showErrorState(getString(R.string.serverError_general_noConnection), R.drawable.pt_error_connection)
            skeletonScreen.hide()
        }
        state.showServerError?.takeUnless { it.consumed }?.let {
            it.consume()
            requireView().findViewById<View>(ViewIds.transactionsEmptyStateView).visibility = View.GONE
            showErrorState(getString(R.string.serverError_general_default), R.drawable.ic_error)
            skeletonScreen.hide()
        }
    }

    /**
     * Empty-state action for the delivery category. When delivery is available, it opens
     * HomeActivity with GO_TO_SOMEWHERE set to delivery_home; CLEAR_TOP removes activities stacked
     * above an existing HomeActivity. Otherwise it opens OnboardingActivity with
     * GO_TO_DELIVERY_NOT_ARRIVED. Both branches finish the host activity.
     */
    private fun onDeliveryEmptyStateClick(view: View) {

        if (session.isDeliveryAvailable) {
            startActivity(createIntent(requireActivity(), HomeActivity::class.java, arrayOf("GO_TO_SOMEWHERE" to "delivery_home"))
                    .apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
            activity?.finish()
        } else {
            startActivity(createIntent(requireActivity(), OnboardingActivity::class.java, arrayOf("GO_TO_DELIVERY_NOT_ARRIVED" to true)))
            activity?.finish()
        }

    }

    /**
     * Empty-state action for the top-up category; it opens HomeActivity at top_ups with CLEAR_TOP
     * and NEW_TASK and does not finish the host activity.
     */
    private fun onTopUpEmptyStateClick(view: View) {
        startActivity(createIntent(requireActivity(), HomeActivity::class.java, arrayOf("GO_TO_SOMEWHERE" to "top_ups"))
                .apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
    }

    /**
     * Empty-state action for service payments when the bill payment flag is on; it opens
     * HomeActivity at services_home.
     */
    private fun onServicesEmptyStateClick(view: View) {
        startActivity(createIntent(requireActivity(), HomeActivity::class.java, arrayOf("GO_TO_SOMEWHERE" to "services_home"))
                .apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
    }

    /**
     * First tries the market scheme, which needs an installed app that can handle it. If no such
     * app exists, ActivityNotFoundException is caught and the web store page for the same
     * packageName opens through openAnyUrlControlledException.
     */
    private fun openPlayStore(view: View) {
        try {
            this.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            openAnyUrlControlledException(requireActivity(), Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    /**
     * Does nothing when session.isParcelAvailable is false. Otherwise it opens HomeActivity at
     * GO_TO_CREATE_PARCEL with CLEAR_TOP only; NEW_TASK is not added, and the host activity is not
     * finished.
     */
    private fun onCreateParcelClick(view: View) {
        if (session.isParcelAvailable) {
            startActivity(createIntent(requireActivity(), HomeActivity::class.java, arrayOf("GO_TO_SOMEWHERE" to "GO_TO_CREATE_PARCEL")).apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) })
        }
    }

    /**
     * Empty-state action for exclusive experiences; it opens EcommerceActivity with no extras and
     * finishes the host activity.
     */
    private fun onExclusiveEmptyStateClick(view: View) {
        startActivity(createIntent(requireActivity(), EcommerceActivity::class.java, arrayOf())
                .apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
        activity?.finish()
    }

    /**
     * Fallback empty-state action; it opens HomeActivity with no extras and finishes the host
     * activity.
     */
    private fun onAllEmptyStateClick(view: View) {
        startActivity(createIntent(requireActivity(), HomeActivity::class.java, arrayOf())
                .apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
        activity?.finish()
    }

    /**
     * Adds one tab per categoryTypes entry in list order and installs the selection listener. It
     * then loads the unfiltered list directly, because the listener is added after the tabs and
     * therefore does not fire for the first tab's automatic selection.
     */
    private fun setupTabs() {
        categoryTypes.forEach { category ->
            requireView().findViewById<TabLayout>(ViewIds.tabsTransactionTypes).addTab(requireView().findViewById<TabLayout>(ViewIds.tabsTransactionTypes).newTab().setText(category))
        }
        requireView().findViewById<TabLayout>(ViewIds.tabsTransactionTypes).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Reselecting the current tab does not reload; the user refreshes with a swipe
            // instead.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            // Maps tab position to title, then title to a type key. tab!! throws if the callback
            // receives null. Matching compares localized strings and takes the first equal branch.
            // Example: position 2 holds the history_tab_topUp title, so this logs the topUp
            // category and loads "carrier".
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val bundle = Bundle()
                when (categoryTypes[tab!!.position]) {
                    // The all tab loads with an empty type key and sends no analytics event.
                    getString(R.string.history_tab_all) -> {
                        loadTransactions("")
                    }
                    getString(R.string.history_tab_premia) -> {
                        bundle.putString(AnalyticsKeys.category(), AnalyticsKeys.premia())
                        oxxolytics.setEventDetails(AnalyticsEvents.EventNames.transactionsHistory(), bundle).send()
                        loadTransactions("premiaType")
                    }
                    // Each filtered branch puts its category into a fresh bundle and sends a
                    // transactionsHistory event before loading. Here the delivery tab loads
                    // "delivery".
                    getString(R.string.notifications_filters_delivery) -> {
                        bundle.putString(AnalyticsKeys.category(), AnalyticsKeys.delivery())
                        oxxolytics.setEventDetails(AnalyticsEvents.EventNames.transactionsHistory(), bundle).send()
                        loadTransactions("delivery")
                    }
                    getString(R.string.history_tab_topUp) -> {
                        bundle.putString(AnalyticsKeys.category(), AnalyticsKeys.topUp())
                        oxxolytics.setEventDetails(AnalyticsEvents.EventNames.transactionsHistory(), bundle).send()
                        loadTransactions("carrier")
                    }
                    getString(R.string.history_tab_payments) -> {
                        bundle.putString(AnalyticsKeys.category(), AnalyticsKeys.payments())
                        oxxolytics.setEventDetails(AnalyticsEvents.EventNames.transactionsHistory(), bundle).send()
                        loadTransactions("utility")
                    }
                    getString(R.string.history_tab_exclusiveExperiences) -> {
                        bundle.putString(AnalyticsKeys.category(), AnalyticsKeys.exclusiveExperiences())
                        oxxolytics.setEventDetails(AnalyticsEvents.EventNames.transactionsHistory(), bundle).send()
                        loadTransactions("ecommerce")
                    }
                    // The send-money tab loads "history_send_cash". That key has no case in
                    // showEmptyState, so an empty result falls through to the generic empty texts.
                    getString(R.string.history_send_money_qrs) -> {
                        bundle.putString(AnalyticsKeys.category(), AnalyticsKeys.sendMoney())
                        oxxolytics.setEventDetails(AnalyticsEvents.EventNames.transactionsHistory(), bundle).send()
                        loadTransactions("history_send_cash")
                    }
                    // The parcel tab loads "history_parcel" without sending an analytics event.
                    getString(R.string.accountScreen_parcel_header) -> {
                        loadTransactions("history_parcel")
                    }
                    else -> {
                        // Any title without a branch falls back to the unfiltered list.
                        loadTransactions("")
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

        })
        // Initial load for the all tab that is selected first.
        loadTransactions("")
    }

    /**
     * Starts one load for a category. It records the type key, rebinds the swipe and retry
     * handlers to that key, observes every result stream, binds a fresh skeleton over the list and
     * asks the view model to fetch. The adapter must already exist, because the skeleton is bound
     * with it.
     */
    private fun loadTransactions(transactionType: String) {
        // The field is set before the fetch so that showEmptyState, which runs when the result
        // arrives, reads the type that was requested.
        this.transactionType = transactionType

        // Setting the listener replaces the previous one, so a swipe refreshes only the category
        // loaded most recently.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.transactionsSwipeRefreshLayout).setOnRefreshListener {
            refreshTransactions(transactionType)
        }
        // The retry button sits inside the error view; it refetches the same type key that was
        // captured here.
        requireView().findViewById<View>(ViewIds.transactionsErrorView)
                .findViewById<TextView>(ViewIds.errorRetryButton)
                .setOnClickListener { retryTransactions(transactionType, it) }

        // Every stream is observed whatever the type key is. Observers are tied to
        // viewLifecycleOwner, so no rendering reaches a destroyed view.
        viewModel.transactionHistoryResults.observe(viewLifecycleOwner, Observer { state ->
            renderAllTransactionsState(state)
        })
        viewModel.zallaVexResults.observe(viewLifecycleOwner, Observer { state ->
            renderPremiaTransactionsState(state)
        })
        viewModel.parcelResults.observe(viewLifecycleOwner, Observer { state ->
            renderDeliveryTransactionsState(state)
        })
        viewModel.sendCashResults.observe(viewLifecycleOwner, Observer { state ->
            renderTopUpTransactionsState(state)
        })
        viewModel.premiaResults.observe(viewLifecycleOwner, Observer { state ->
            renderPaymentTransactionsState(state)
        })
        viewModel.parcelAndOxxoResults.observe(viewLifecycleOwner, Observer { state ->
            renderExclusiveTransactionsState(state)
        })

        // Binds the skeleton to the list with the shared adapter and the skeleton row layout, and
        // shows it at once; the renderers later hide it through this field.
        skeletonScreen = Skeleton.bind(requireView().findViewById<RecyclerView>(ViewIds.rvTransactions))
                .adapter(adapter)
                .load(R.layout.orders_history_item_skeleton).build().show()


        // Starts the fetch for the type key with two zero arguments and the session email; results
        // come back through the observed streams.
        viewModel.fetchTransactions(transactionType, 0, 0, session.email)
    }

    /**
     * Swipe-to-refresh handler; it sends the same request that loadTransactions sends but does not
     * rebind observers or rebuild the skeleton.
     */
    private fun refreshTransactions(transactionType: String) {
        viewModel.fetchTransactions(transactionType, 0, 0, session.email)
    }

    /**
     * Retry handler for the error view's button; it sends the same fetch as refreshTransactions.
     */
    private fun retryTransactions(transactionType: String, view: View) {
        viewModel.fetchTransactions(transactionType, 0, 0, session.email)
    }

    /**
     * Shows the empty view and fills its image, title, subtitle and button from the stored type
     * key. Example: after "carrier" returns no groups, the view shows the topUp texts, and its
     * button opens HomeActivity at top_ups. Keys without a case, such as "" or
     * "history_send_cash", get the generic texts.
     */
    private fun showEmptyState() {
        requireView().findViewById<View>(ViewIds.transactionsEmptyStateView).apply {
            visibility = View.VISIBLE
            when (transactionType) {
                "history_parcel" -> {
                    findViewById<ImageView>(ViewIds.emptyStateImageView).setImageResource(R.drawable.iconparceloxxo)
                    findViewById<TextView>(ViewIds.emptyStateTextViewTitle).text = getString(R.string.emptyState_parcel_title)
                    findViewById<TextView>(ViewIds.emptyStateTextViewSubTitle).text = getString(R.string.emptyState_parcel_text)
                    findViewById<TextView>(ViewIds.emptyStateButtonTextView).text = getString(R.string.emptyState_parcel_button)
                    // Click listeners are set again on each call, so the button always acts for
                    // the current category.
                    findViewById<TextView>(ViewIds.emptyStateButtonTextView).setOnClickListener { onCreateParcelClick(it) }
                }
                "delivery" -> {
                    findViewById<ImageView>(ViewIds.emptyStateImageView).setImageResource(R.drawable.ic_iconhomedelivery)
                    findViewById<TextView>(ViewIds.emptyStateTextViewTitle).text = getString(R.string.emptyState_delivery_title)
                    findViewById<TextView>(ViewIds.emptyStateTextViewSubTitle).text = getString(R.string.emptyState_delivery_text)
                    findViewById<TextView>(ViewIds.emptyStateButtonTextView).text = getString(R.string.emptyState_delivery_button)
                    findViewById<TextView>(ViewIds.emptyStateButtonTextView).setOnClickListener { onDeliveryEmptyStateClick(it) }
                }
                "carrier" -> {
                    findViewById<ImageView>(ViewIds.emptyStateImageView).setImageResource(R.drawable.ic_icontae)
                    findViewById<TextView>(ViewIds.emptyStateTextViewTitle).text = getString(R.string.emptyState_topUp_title)
                    findViewById<TextView>(ViewIds.emptyStateTextViewSubTitle).text = getString(R.string.emptyState_topUp_text)
                    findViewById<TextView>(ViewIds.emptyStateButtonTextView).text = getString(R.string.emptyState_topUp_button)
                    findViewById<TextView>(ViewIds.emptyStateButtonTextView).setOnClickListener { onTopUpEmptyStateClick(it) }
                }
                "utility" -> {
                    // The title is the same in both branches; only the image, subtitle and button
                    // depend on the flag.
                    findViewById<TextView>(ViewIds.emptyStateTextViewTitle).text = getString(R.string.emptyState_servicePayment_title)
                    // BILL_PAYMENT_ENABLED defaults to false when absent. In that case the spin
                    // image and texts are shown, and the button opens the store page instead of
                    // service payments.
                    if (prefs.getBoolean("BILL_PAYMENT_ENABLED", false)) {
                        findViewById<ImageView>(ViewIds.emptyStateImageView).setImageResource(R.drawable.ic_bill_payment_emtpy_state)
                        findViewById<TextView>(ViewIds.emptyStateTextViewSubTitle).text = getString(R.string.emptyState_servicePayment_text)
                        findViewById<TextView>(ViewIds.emptyStateButtonTextView).text = getString(R.string.emptyState_servicePayment_button)
                        findViewById<TextView>(ViewIds.emptyStateButtonTextView).setOnClickListener { onServicesEmptyStateClick(it) }
                    } else {
                        findViewById<ImageView>(ViewIds.emptyStateImageView).setImageResource(R.drawable.ic_iconspin)
                        findViewById<TextView>(ViewIds.emptyStateTextViewSubTitle).text = getString(R.string.emptyState_servicePaymentSpin_text)
                        findViewById<TextView>(ViewIds.emptyStateButtonTextView).text = getString(R.string.emptyState_servicePaymentSpin_button)
                        findViewById<TextView>(ViewIds.emptyStateButtonTextView).setOnClickListener { openPlayStore(it) }
                    }
                }
                "ecommerce" -> {
                    findViewById<ImageView>(ViewIds.emptyStateImageView).setImageResource(R.drawable.ic__xperiences_exclusive)
                    findViewById<TextView>(ViewIds.emptyStateTextViewTitle).text = getString(R.string.emptyState_exclusiveExperiences_title)
                    findViewById<TextView>(ViewIds.emptyStateTextViewSubTitle).text = getString(R.string.emptyState_exclusiveExperiences_text)
                    findViewById<TextView>(ViewIds.emptyStateButtonTextView).text = getString(R.string.emptyState_exclusiveExperiences_button)
                    findViewById<TextView>(ViewIds.emptyStateButtonTextView).setOnClickListener { onExclusiveEmptyStateClick(it) }
                }
                else -> {
                    // Fallback content for the unfiltered list and any key without a case; its
                    // button returns to HomeActivity.
                    findViewById<ImageView>(ViewIds.emptyStateImageView).setImageResource(R.drawable.iconmioxxo)
                    findViewById<TextView>(ViewIds.emptyStateTextViewTitle).text = getString(R.string.emptyState_all_title)
                    findViewById<TextView>(ViewIds.emptyStateTextViewSubTitle).text = getString(R.string.emptyState_all_text)
                    findViewById<TextView>(ViewIds.emptyStateButtonTextView).text = getString(R.string.emptyState_all_button)
                    findViewById<TextView>(ViewIds.emptyStateButtonTextView).setOnClickListener { onAllEmptyStateClick(it) }
                }
            }
        }
    }

    /**
     * Shows the error view with the given image and message and hides the list. It leaves the
     * empty view alone, so every caller hides that view first.
     */
    private fun showErrorState(errorMessage: String, idImage: Int) {
        requireView().findViewById<View>(ViewIds.transactionsErrorView).visibility = View.VISIBLE
        requireView().findViewById<View>(ViewIds.transactionsErrorView).findViewById<ImageView>(ViewIds.errorImage).setImageResource(idImage)
        requireView().findViewById<RecyclerView>(ViewIds.rvTransactions).visibility = View.GONE
        requireView().findViewById<View>(ViewIds.transactionsErrorView).findViewById<TextView>(ViewIds.errorMessage).text = errorMessage
    }

    /**
     * Sets up the screen after the view exists, which requireView needs. The order of steps
     * matters: prefs must be set before any empty state can render, the adapter must exist before
     * setupTabs starts a load that binds the skeleton with it, and categoryTypes must be filled
     * before setupTabs reads it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        prefs = SharedPrefsHelper.getPreferences(requireContext())
        requireView().findViewById<Toolbar>(ViewIds.transactionsToolbar).title = getString(R.string.transactionHistoryScreen_header)
        val arguments = this.arguments
        // Checking the key and then the boolean shows the close icon only for the
        // push-notification entry; any other entry, including missing arguments, gets the back
        // arrow.
        if (arguments?.containsKey("came_from_push_notification") == true && arguments.getBoolean("came_from_push_notification")) {
            requireView().findViewById<Toolbar>(ViewIds.transactionsToolbar).setNavigationIcon(R.drawable.ic_close_icon)
        } else {
            requireView().findViewById<Toolbar>(ViewIds.transactionsToolbar).setNavigationIcon(R.drawable.icon_back_arrow)
        }
        requireView().findViewById<Toolbar>(ViewIds.transactionsToolbar).setNavigationOnClickListener { onBackClicked(it) }
        // The adapter and its click routing are created only when a context is present.
        context?.let {
            adapter = TransactionHistoryAdapter(it)
            // Items arrive untyped. Only Order and ParcelItem are handled, and any other item type
            // does nothing.
            adapter.setClickListener(object : GenericRecyclerViewAdapter.OnViewHolderClickListener<Any?> {
                override fun onClick(view: View, position: Int, item: Any?) {

                    // An Order first logs a transactionDetail screen view and then routes on its
                    // type; types without a branch stop after that screen view.
                    if (item is Order) {
                        val bundle = Bundle()
                        bundle.putString("screen_name", "transactionDetail")
                        bundle.putString("screen_class", TransactionHistoryFragment::class.java.name)
                        oxxolytics.setEventDetails("screen_view", bundle).sendScreenView()
                        val bundleEvent = Bundle()
                        var order = item
                        when (order.type) {
                            "delivery" -> {
                                // A delivered order with feedback opens the receipt. A delivered
                                // order without feedback opens the rating screen with
                                // FROM_HISTORIAL set. A cancelled order opens the receipt. Any
                                // other status opens the live status view.
                                if (order.attributes.status == "delivered") {
                                    if (order.attributes.feedback) {
                                        val intent = createIntent(requireActivity(), PostCheckoutActivity::class.java, arrayOf("ORDER_ID" to order.id, "GO_TO_DELIVERY_RECEIPT" to true))
                                        startActivity(intent)

                                    } else {
                                        startActivity(createIntent(requireActivity(), PostCheckoutActivity::class.java, arrayOf("ORDER_ID" to order.id, "GO_TO_DELIVERY_RATING" to true, "FROM_HISTORIAL" to true)))
                                    }
                                } else if (order.attributes.status == "cancelled") {
                                    val intent = createIntent(requireActivity(), PostCheckoutActivity::class.java, arrayOf("ORDER_ID" to order.id, "GO_TO_DELIVERY_RECEIPT" to true))
                                    startActivity(intent)
                                } else {
                                    val intent = createIntent(requireActivity(), PostCheckoutActivity::class.java, arrayOf("ORDER_ID" to order.id, "GO_TO_LIVE_WIDGET_STATUS" to true))
                                    // Only the live status view is started for a result, with
                                    // request code 22.
                                    startActivityForResult(intent, 22)
                                }
                            }
                            "utility" -> {
                                // Payment detail logs the payments category, then the navigator
                                // opens the detail with the order id, name, image and date.
                                bundleEvent.putString(AnalyticsKeys.category(), AnalyticsKeys.payments())
                                oxxolytics.setEventDetails(AnalyticsEvents.EventNames.transactionDetail(), bundleEvent).send()
                                navigator.openPaymentDetail(order.id, order.attributes.name, order.attributes.image, order.date)
                            }
                            "carrier" -> {
                                // Top-up detail logs the topUp category, then opens the detail
                                // with the order id and name only.
                                bundleEvent.putString(AnalyticsKeys.category(), AnalyticsKeys.topUp())
                                oxxolytics.setEventDetails(AnalyticsEvents.EventNames.transactionDetail(), bundleEvent).send()
                                navigator.openTopUpDetail(order.id, order.attributes.name)
                            }

                            "ecommerce" -> {
                                // Exclusive-experience orders open the PostCheckoutActivity detail
                                // without sending an analytics event.
                                val intent =
                                        createIntent(requireActivity(), PostCheckoutActivity::class.java, arrayOf("ORDER_ID" to order.id, "EXPERIENCES_EXCLUSIVES" to true))
                                startActivity(intent)
                            }

                        }

                    } else if (item is ParcelItem) {
                        // Rating is offered only for a finished parcel that has not been rated
                        // yet.
                        val showRating: Boolean
                        val parcel = item
                        // With a non-null status, showRating is true only when the status equals
                        // "FINISH" and rated is false; a null status gives false. Example:
                        // "FINISH" and not rated gives true, and "FINISH" and rated gives false.
                        if (parcel.status != null) {
                            parcel.rated.let {}
                            showRating =
                                parcel.status == "FINISH" &&
                                        !parcel.rated
                        } else {
                            showRating = false
                        }
                        // The tapped parcel is serialized with Gson and written under
                        // PARCEL_ITEM_FINISHED before the activity starts; each tap overwrites the
                        // previous value.
                        val gson = Gson()
                        val parcelJson = gson.toJson(item)
                        SharedPrefsHelper.getPreferences(requireContext()).edit().putString("PARCEL_ITEM_FINISHED", parcelJson).apply()
                        // id_service is passed as a string together with the detail flag and the
                        // computed rating flag.
                        startActivity(createIntent(requireActivity(), ParcelActivity::class.java, arrayOf("GO_TO_PARCEL_DETAIL" to true, "ID_SERVICE" to parcel.id_service.toString() , "SHOW_RATING_DIALOG" to showRating)))
                    }
                }
            })

        }

        // This list fixes both the tab order and the position-to-title mapping that onTabSelected
        // uses.
        categoryTypes = arrayListOf(
                getString(R.string.history_tab_all),
                getString(R.string.notifications_filters_delivery),
                getString(R.string.history_tab_topUp),
                getString(R.string.history_tab_payments),
                getString(R.string.history_tab_exclusiveExperiences),
                getString(R.string.history_send_money_qrs),
                getString(R.string.accountScreen_parcel_header)
        )
        // Runs last because it needs categoryTypes, the adapter and prefs to be ready.
        setupTabs()
    }

    /**
     * Inflates without attaching to the container; the fragment manager adds the returned view
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_transaction_list, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each resume reports a transactionsHistory screen view and then sends the transactionsHistory
     * event through sendToProviders with the listed provider flags.
     */
    override fun onResume() {
        super.onResume()
        val bundle = Bundle().apply {
            putString("screen_name", "transactionsHistory")
            putString("screen_class", TransactionHistoryFragment::class.java.name)
        }
        oxxolytics.setEventDetails("screen_view", bundle).sendScreenView()
        oxxolytics.setEvent(AnalyticsEvents.EventNames.transactionsHistory()).sendToProviders(false, true, true, false, false)

    }
}
