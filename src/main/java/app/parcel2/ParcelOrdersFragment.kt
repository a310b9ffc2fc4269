/*
 * Lists the signed-in user's active parcel orders in a pull-to-refresh list and opens a parcel's
 * detail screen when one is tapped. The view model is scoped to the hosting activity, so other
 * fragments of that activity share it. A fetch keyed by the session email runs on every resume and
 * on each swipe. Results arrive through a LiveData tied to the view lifecycle: progress drives the
 * refresh spinner, and a successful response is filtered to active statuses and given to the
 * adapter. In onViewCreated the adapter must be built before setupViews attaches it to the
 * RecyclerView.
 */
package app.parcel2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.parcel.adapters.ParcelOrdersAdapter
import app.resources.ViewIds
import app.session.AppPreferences
import combined.providers.ParcelViewModel
import com.eldevex.oxxo_core.parcel.model.ParcelItem
import com.eldevex.oxxo_core.parcel.model.ParcelItemsModelResponse
import errors.ApiError
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.parcel.ParcelActivity
import com.lannenia.mioxxo.utils.UiModel
import javax.inject.Inject
import tracking.ScreenTrackable
import intents.IntentFactory

class ParcelOrdersFragment : Fragment(), ScreenTrackable {

    companion object {
    }

    /**
     * Must be injected before viewModel is first read, because the lazy delegate passes this
     * factory to the provider.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var session: AppPreferences

    private lateinit var activeParcelsAdapter: ParcelOrdersAdapter

    /**
     * Created on first access through requireActivity, so that first read must happen while the
     * fragment is attached; onViewCreated and onResume both satisfy this.
     */
    private val viewModel: ParcelViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(ParcelViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_parcel_active_order_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Refetches each time the fragment returns to the foreground, such as after coming back
        // from the parcel detail screen, so the list reflects status changes made elsewhere.
        viewModel.fetchItems(session.getEmail())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews reads the lateinit adapter, and the observer may deliver a model right away,
        // so both must come after setupAdapter.
        setupAdapter()
        setupViews()
        observeUiModel()
    }

    private fun observeUiModel() {
        // Using the view's lifecycle removes the observer when the view is destroyed, so
        // requireView in onUiModelChanged is only reached while a view exists.
        viewModel.observeItems().observe(viewLifecycleOwner, Observer(::onUiModelChanged))
    }

    private fun setupAdapter() {
        // The adapter's callback value goes to ParcelActivity as the ID_SERVICE extra, together
        // with a flag asking it to open the detail screen.
        activeParcelsAdapter = ParcelOrdersAdapter() {
            startActivity(
                IntentFactory.createIntent(
                    requireActivity(), ParcelActivity::class.java,
                    arrayOf(
                        "GO_TO_PARCEL_DETAIL" to true,
                        "ID_SERVICE" to it
                    )
                )
            )
        }
    }

    private fun setupViews() {
        // The same toolbar is looked up once for each of its three properties.
        with(requireView()) {
            findViewById<Toolbar>(ViewIds.activeParcelOrdersToolbar)
                .navigationIcon = ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.icon_back_arrow
            )
            findViewById<Toolbar>(ViewIds.activeParcelOrdersToolbar).title =
                getString(R.string.accountScreen_parcelActive_link)
            findViewById<Toolbar>(ViewIds.activeParcelOrdersToolbar).setNavigationOnClickListener(::onNavigateBackClick)
            // Vertical, non-reversed list using the fragment's context.
            findViewById<RecyclerView>(ViewIds.rvParcelOrdersList).layoutManager =
                LinearLayoutManager(this@ParcelOrdersFragment.context, LinearLayoutManager.VERTICAL, false)
            findViewById<RecyclerView>(ViewIds.rvParcelOrdersList).adapter = activeParcelsAdapter
            // A swipe runs the same fetch as onResume; the spinner is turned off later by
            // onUiModelChanged.
            findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshParcelOrders)
                .setOnRefreshListener(::onRefresh)
        }
    }

    private fun onNavigateBackClick(view: View) {
        // Hands the toolbar's back arrow to the activity's back handling; nothing happens if the
        // fragment is detached.
        activity?.onBackPressed()
    }

    private fun onRefresh() {
        viewModel.fetchItems(session.getEmail())
    }

    /**
     * Null models are ignored, so the spinner and list keep their current state.
     */
    private fun onUiModelChanged(uiModel: UiModel<ApiError, ParcelItemsModelResponse>?) {
        if (uiModel == null) {
            return
        }
        // Runs for every model, error results included, so the spinner follows showProgress
        // whatever the outcome.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshParcelOrders)
            .isRefreshing = uiModel.showProgress

        // Only parcels in one of the active states are listed
        if (uiModel.showSuccess != null)
            uiModel.showSuccess.consume()?.run {
                // If user_packages is null the adapter is not updated and keeps its previous list.
                // Otherwise, given packages with statuses DELIVERED, IN_TRANSIT and SCHEDULED,
                // only the IN_TRANSIT and SCHEDULED ones reach setOrders.
                user_packages?.let { packages ->
                    activeParcelsAdapter.setOrders(
                        packages.filter {
                            it.status == "PENDING_PAYMENT" || it.status == "SCHEDULED"
                                    || it.status == "IN_ORIGIN_LOCKER" || it.status == "IN_TRANSIT"
                                    || it.status == "IN_DESTINATION_LOCKER"
                        } as ArrayList<ParcelItem>
                    )
                }
            }
    }
}
