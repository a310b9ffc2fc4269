/*
 * Shows a list of fast-payment information fetched through a view model shared with the host
 * activity. onViewCreated registers an observer. onActivityCreated then sets up the toolbar, the
 * adapter and the list's layout manager, and asks the view model to fetch. Because onViewCreated
 * runs first, the observer is already listening when the fetch starts. Each successful result is
 * consumed once, loaded into the adapter and attached to the list.
 */
package app.lanrelix.alias

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import alias.viewmodels.LanreLixViewModel
import app.analytics3.EventTracker
import app.payments.adapters.InfoPaymentFastAdapter
import app.resources.ViewIds
import tracking.ScreenTrackable
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.UiModel
import com.eldevex.oxxo_core.quick_payments.model.InfoPaymentsFast
import errors.ApiError
import javax.inject.Inject

/**
 * A fragment that shows information about fast payments in store.
 */
class PaymentsFastInfoFragment : Fragment(), ScreenTrackable {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var lanreLixFastAdapter: InfoPaymentFastAdapter
    @Inject lateinit var router: EventTracker

    /**
     * Scoped to the activity, so other fragments in the same activity get the same instance and
     * its held state.
     */
    private val viewModel: LanreLixViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(
            LanreLixViewModel::class.java
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_payments_fast_info, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeUiModel()
    }

    private fun observeUiModel() {
        // Bound to the view lifecycle, so updates stop when the view is destroyed, and a recreated
        // view registers again.
        viewModel.infoPaymentFast.observe(viewLifecycleOwner) { handleUiModel(it) }
    }

    /**
     * Does nothing for null or while progress is shown. A success is used only if it has not been
     * consumed, so a value redelivered to a new observer, for example after the view is recreated,
     * is not applied twice.
     */
    private fun handleUiModel(model: UiModel<ApiError, List<InfoPaymentsFast>>?) {
        if (model == null) return
        if (!model.showProgress) {
            model.showSuccess?.run {
                if (!consumed) {
                    (consume() as List<Nothing>?)?.also { response ->
                        lanreLixFastAdapter.setInfoPaymentFasts(response)
                        requireView().findViewById<RecyclerView>(ViewIds.rvInfoPaymentsFasts).adapter =
                            lanreLixFastAdapter
                    }
                }
            }
        }
    }

    private fun onNavigateBack(view: View?) {
        activity?.onBackPressed()
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(app.resources.ViewIds.lanreLixFastToolBar).apply {
            navigationIcon = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_close_icon)
            title = getString(R.string.payments_inStore_header)
            setNavigationOnClickListener { view -> onNavigateBack(view) }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar()
        // Replaces the injected adapter with a new instance; this new one is what handleUiModel
        // later fills and attaches.
        lanreLixFastAdapter = InfoPaymentFastAdapter()
        requireView().findViewById<RecyclerView>(ViewIds.rvInfoPaymentsFasts).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        viewModel.fetchFastPaymentsInfoIfIdle()
    }

}
