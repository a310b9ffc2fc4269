/*
 * Shows the user's active delivery orders in a list, loading them through an activity-scoped view
 * model and reacting to what it emits. On each resume it requests orders with "delivery" and
 * "active" and logs screen analytics. Results arrive as UiModel events that drive the refresh
 * spinner, a skeleton placeholder, the list, or an error panel with retry. Tapping an order opens
 * the post-checkout screen for it, and the activity is finished when no orders remain.
 */
package app.delivery.rating

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters2.ActiveOrdersAdapter
import app.analytics3.EventTracker
import app.analytics3.OrderEvents
import app.delivery.navigation2.PostCheckoutNavigator
import app.delivery.viewmodel.ActiveOrdersViewModel
import com.eldevex.oxxo_core.delivery.checkout.model.ActiveOrdersResponseModel
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.postcheckout.PostCheckoutActivity
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import intents.IntentFactory
import kotlinx.android.synthetic.main.fragment_account_active_orders.*
import skeleton.Skeleton
import skeleton.SkeletonScreen
import tracking.ScreenTrackable
import javax.inject.Inject

class ActiveOrdersFragment: Fragment(), ScreenTrackable {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the host activity, so other fragments of the same activity share this instance and
     * its LiveData. It is lazy, so it is first created by observeViewModel or onResume, and
     * viewModelFactory must be injected by then.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(ActiveOrdersViewModel::class.java)
    }

    @Inject lateinit var navigator: PostCheckoutNavigator
    @Inject lateinit var oxxolytics: EventTracker

    /**
     * Bound over the list in setupViews. It is shown at setup and on pull-to-refresh, and hidden
     * once a success or error result arrives.
     */
    lateinit var skeletonScreen: SkeletonScreen
    private lateinit var activeOrdersAdapter: ActiveOrdersAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account_active_orders, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Order matters: setupViews binds the skeleton to activeOrdersAdapter, and the observers
        // use skeletonScreen, so reordering would read an uninitialised lateinit property.
        setupAdapter()
        setupViews()
        observeViewModel()
    }

    override fun onDetach() {
        super.onDetach()
        navigator.popNavigation()
    }

    override fun onResume() {
        super.onResume()
        // Fetches on every resume, so coming back from the order screen opened in setupAdapter
        // reloads the list.
        viewModel.fetchActiveOrders("delivery", "active")

        val bundle = Bundle().apply {
            putString("screen_name", "deliveryActiveOrders")
            putString("screen_class", ActiveOrdersFragment::class.java.name)
        }
        oxxolytics.buildEvent("screen_view", bundle)
            .send()

        // A separate order event goes only to the facebook and appsFlyer providers.
        oxxolytics.setEvent(OrderEvents.viewActiveOrders).sendToProviders(
            facebook = true, appsFlyer = true
        )
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner so the observers stop when the view is destroyed. LiveData
        // redelivers its latest value to a new observer, which is why handleUiModel checks the
        // consumed flags.
        viewModel.getActiveOrdersLiveData().observe(viewLifecycleOwner, Observer { handleUiModel(it) })
        viewModel.getCancelState().observe(viewLifecycleOwner, Observer { handleEmptyState(it) })
    }

    private fun setupAdapter() {
        // Each order tap starts the post-checkout activity for that order id, with
        // GO_TO_LIVE_WIDGET_STATUS set to true and 22 as the request code.
        activeOrdersAdapter = ActiveOrdersAdapter { orderId -> run {
            startActivityForResult(
                IntentFactory.createIntent(
                    requireActivity(),
                    PostCheckoutActivity::class.java,
                    "ORDER_ID" to orderId,
                    "GO_TO_LIVE_WIDGET_STATUS" to true
                ),
                22
            )
        } }
    }

    private fun setupViews(){
        activeOrdersToolbar.apply {
            navigationIcon = ContextCompat.getDrawable(activity!!, R.drawable.icon_back_arrow)
            title = getString(R.string.widget_orders_list_header)
            setNavigationOnClickListener { onNavigateBack(it) }
        }

        val mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        rvActiveOrdersList.apply {
            layoutManager = mLayoutManager

            // Binds the placeholder to the list with activeOrdersAdapter as the adapter, then
            // builds it and shows it right away, so the list starts in its loading state.
            skeletonScreen = Skeleton.bind(this)
                .adapter(activeOrdersAdapter)
                .load(R.layout.active_orders_item_skeleton)
                .build()
                .show()
        }

        swipeRefreshActiveOrders.setOnRefreshListener {
            onRefresh()
        }
    }

    private fun handleUiModel(uiModel: UiModel<ApiError, ActiveOrdersResponseModel>?){
        if (uiModel == null)
            return

        // The spinner follows showProgress on every delivery, including error ones.
        swipeRefreshActiveOrders.isRefreshing = uiModel.showProgress

        val showSuccess = uiModel.showSuccess
        // Events whose consumed flag is already set are skipped. Success, client error and server
        // error are checked independently, so one UiModel can trigger more than one of them.
        if (showSuccess != null && !showSuccess.consumed) {
            val model = showSuccess.consume()

            skeletonScreen.hide()
            if(model != null) {
                // A non-empty order list replaces the adapter contents, while an empty or null
                // list finishes the host activity. A null model from consume() only hides the
                // skeleton.
                model.activeOrdersFiltered.orders?.let {orders ->
                    if(orders.isNotEmpty()) {
                        activeOrdersAdapter.setOrders(orders)
                    } else {
                        activity?.finish()
                    }
                } ?: run {
                    activity?.finish()
                }

            }
        }

        val showClientError = uiModel.showClientError
        if (showClientError != null && !showClientError.consumed) {
            showClientError.consume()
            skeletonScreen.hide()
            // Client errors show the connection-error texts and image in the error panel.
            showError(View.VISIBLE, getString(R.string.location_searchaddress_errorconection_text), getString(R.string.location_searchaddress_errorconection_title), ContextCompat.getDrawable(context!!,R.drawable.pt_error_connection))
        }

        val showServerError = uiModel.showServerError
        if (showServerError != null && !showServerError.consumed) {
            showServerError.consume()
            skeletonScreen.hide()
            showError(View.VISIBLE, getString(R.string.location_searchaddress_error_text), getString(R.string.location_searchaddress_error_title), ContextCompat.getDrawable(context!!,R.drawable.ic_error))
        }
    }

    private fun onRefresh(){
        // Shows the placeholder again before fetching. The spinner is then driven by showProgress
        // in handleUiModel.
        skeletonScreen.show()
        viewModel.fetchActiveOrders("delivery", "active")
    }

    private fun onNavigateBack(view: View) {
        activity?.onBackPressed()
    }

    private fun onRetryClicked(view: View){
        // Hides the error panel before the new fetch. Unlike onRefresh, it does not show the
        // skeleton again.
        flErrors.visibility = View.GONE
        viewModel.fetchActiveOrders("delivery", "active")
    }

    private fun showError(visibility: Int, errorMessage: String, errorTitle: String, errorImage: Drawable?){
        flErrors.visibility = visibility
        error_generic_active_orders_view.apply {
            findViewById<TextView>(R.id.errorMessage).text = errorMessage
            findViewById<TextView>(R.id.errorTitle).text = errorTitle
            findViewById<ImageView>(R.id.errorImage).setImageDrawable(errorImage)
            findViewById<TextView>(R.id.errorRetryButton).setOnClickListener { onRetryClicked(it) }
        }
    }

    /**
     * Null and false states are ignored. When the state is true, an adapter holding exactly one
     * item finishes the host activity, and any other count, including zero, triggers a new fetch.
     */
    private fun handleEmptyState(state: Boolean?){
        if(state == null)
            return

        if (state){
            when{
                activeOrdersAdapter.itemCount == 1 -> activity?.finish()
                else -> viewModel.fetchActiveOrders("delivery", "active")
            }
        }
    }
}
