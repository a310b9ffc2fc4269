/*
 * Shows the user's generated invoices from a view model scoped to the activity, switching between
 * a list panel, an empty-state panel and an error panel. onViewCreated wires the click handlers,
 * builds the adapter, starts observing and then asks the view model to load history. The history
 * observer handles each success, client-error or server-error event once and picks which panel is
 * visible. setEmptyState is the switch shared by every path, and showError turns the error panel
 * back on after it. Taps on a row, the filter, the empty-state button and the back button go to
 * the injected navigator or the activity.
 */
package app.invoices.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.InvoiceViewModel2
import app.invoices.nav.InvoicesNavigator
import app.resources.ViewIds
import app.session.AppPreferences
import tracking.ScreenTrackable
import com.google.android.gms.analytics.Tracker
import com.eldevex.oxxo_core.invoices.model.CFDIUsesData
import com.eldevex.oxxo_core.invoices.model.InvoicesModel
import com.eldevex.oxxo_core.invoices.model.InvoicesModels
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import invoices.InvoicesAdapter
import javax.inject.Inject

class GeneratedInvoicesFragment : Fragment(), ScreenTrackable {
    @Inject
    lateinit var navigator: InvoicesNavigator

    @Inject lateinit var tracker : Tracker
    @Inject
    lateinit var viewModelFactory : ViewModelProvider.Factory
    @Inject
    lateinit var session : AppPreferences

    /**
     * It is keyed to the activity, so the same instance and its loaded history outlive this
     * fragment's view and can be shared with any fragment of that activity that asks the same way.
     * It is lazy, so viewModelFactory must already be injected by the first access in
     * onViewCreated.
     */
    private val viewModel: InvoiceViewModel2 by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory)[InvoiceViewModel2::class.java]
    }

    /**
     * This is set in onViewCreated only when context is non-null, and the success branch of the
     * history observer reads it.
     */
    private lateinit var adapter: InvoicesAdapter

    private fun onBackButtonClick(v: View) {
        session.filterInvoice = "desc"
        requireActivity().onBackPressed()
    }

    private fun onEmptyStateButtonClick(v: View) {
        navigator.showAskForInvoiceScreen()
    }

    private fun observeViewModel() {
        // Because viewLifecycleOwner delivers only while the view exists, requireView() has a view
        // in these callbacks. takeIf skips any event whose consumed flag is already set, so a
        // model that is delivered again, as after a view rebuild, does not redraw the list or
        // repeat an error.
        viewModel.historyLiveData.observe(viewLifecycleOwner, { model ->
            model?.apply {
                showSuccess?.takeIf { !it.consumed }?.consume()?.also { result ->
                    if (result.transactionsGrouped.isEmpty()) {
                        setEmptyState(true)
                    } else {
                        requireView().findViewById<RecyclerView>(ViewIds.rvGeneratedInvoiceCatalog).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(ViewIds.tvGeneratedInvoiceFilter).visibility =
                            View.VISIBLE
                        // The layout manager and the adapter are set again on every success.
                        // setNewContent runs before the adapter is attached, so the first layout
                        // already uses the new groups.
                        requireView().findViewById<RecyclerView>(ViewIds.rvGeneratedInvoiceCatalog).layoutManager =
                            LinearLayoutManager(context)
                        adapter.setNewContent(result.transactionsGrouped)
                        requireView().findViewById<RecyclerView>(ViewIds.rvGeneratedInvoiceCatalog).adapter =
                            adapter
                        // This also hides an error panel left over from an earlier failed load.
                        setEmptyState(false)
                        // The count comes from the raw history entries, not from the groups shown
                        // in the list. For example, 3 entries use the plural string with 3, while
                        // a count of 1 or 0 uses the singular string.
                        val totalPurchases = result.generatedInvoiceHistory.data.size
                        if (totalPurchases > 1) {
                            requireView().findViewById<TextView>(ViewIds.totalGeneratedInvoiceResultsTv).text =
                                java.lang.String.format(
                                    getString(R.string.amountResults_plural),
                                    totalPurchases
                                )
                        } else {
                            requireView().findViewById<TextView>(ViewIds.totalGeneratedInvoiceResultsTv).text =
                                java.lang.String.format(
                                    getString(R.string.amountResults_singular),
                                    totalPurchases
                                )
                        }
                    }
                }

                // The client error is consumed once shown
                showClientError?.takeIf { !it.consumed }?.consume()?.also {
                    // Resetting first makes the list and filter visible and hides the empty state.
                    // showError then shows the error panel on top of that.
                    setEmptyState(false)
                    val errorCause = getString(R.string.errorServer_AccountScreen_label)
                    val buttonText = getString(R.string.suggestion_tryLater)
                    val image = R.drawable.ic_error_on_server
                    val textButton = R.color.gray
                    showError(errorCause, buttonText, image, textButton, true)
                }

                // Both error branches leave the retry button clickable.
                showServerError?.takeIf { !it.consumed }?.consume()?.also {
                    setEmptyState(false)
                    val errorCause = getString(R.string.internetError_editProfile)
                    val buttonText = getString(R.string.punchCard_error_label)
                    val image = R.drawable.ic_no_internet_connection
                    val textButton = R.color.other_dark_blue
                    showError(errorCause, buttonText, image, textButton, true)
                }
            }
        })

        // This only swaps the filter button's background and does not block the filter click while
        // loading.
        viewModel.loading.observe(viewLifecycleOwner, { isEnabled ->
            if (isEnabled) {
                requireView().findViewById<TextView>(ViewIds.tvGeneratedInvoiceFilter)
                    .setBackgroundResource(R.drawable.bg_button_filter_blue)
            } else requireView().findViewById<TextView>(ViewIds.tvGeneratedInvoiceFilter)
                .setBackgroundResource(R.color.transparent)
        })

    }


    /**
     * If buttonText is null or empty, the button keeps its current text, and if imageId is null,
     * the image stays as it is, so those values come from earlier calls or the layout. The retry
     * listener is attached only when isClickEnable is true, and passing false does not remove a
     * listener set earlier.
     */
    private fun showError(
        errorCause: String,
        buttonText: String?,
        imageId: Int?,
        colorTextButton: Int?,
        isClickEnable: Boolean
    ) {

        requireView().findViewById<LinearLayout>(ViewIds.flGeneratedInvoiceCatalogErrors).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.GeneratedInvoiceErrorMessage).text = errorCause
        buttonText?.let {
            if (it.isNotEmpty())
                requireView().findViewById<TextView>(ViewIds.GeneratedInvoiceErrorRetryButton).text =
                    buttonText
        }

        imageId?.let {
            requireView().findViewById<ImageView>(ViewIds.GeneratedInvoiceErrorImage)
                .setImageResource(imageId)
        }

        if (isClickEnable) {
            requireView().findViewById<TextView>(ViewIds.GeneratedInvoiceErrorRetryButton)
                .setOnClickListener {
                    // retry
                    onErrorRetryClick(it)
                }
        }
    }

    private fun onErrorRetryClick(view: View) {
        // The result comes back through the history observer, and on success setEmptyState(false)
        // hides this error panel again.
        viewModel.loadHistory("")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.fragment_genereted_invoices, container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onFilterClick(view: View) {
        navigator.showInvoiceFilterSheet()
    }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The screen starts in list mode with a zero count until the first history result arrives.
        setEmptyState(false)

        requireView().findViewById<TextView>(ViewIds.totalGeneratedInvoiceResultsTv).text =
            "0 resultados"

       requireView().findViewById<ImageView>(ViewIds.backButtonGeneratedInvoices).setOnClickListener {
            onBackButtonClick(it)
        }
        requireView().findViewById<TextView>(ViewIds.emptyStateButtonText).setOnClickListener {
            onEmptyStateButtonClick(it)
        }
        // Rows hand back Any, so only InvoicesModel items open the detail sheet, and taps on any
        // other item type are ignored.
        context?.let {
            adapter = InvoicesAdapter(it)
            adapter.setClickListener(object : GenericRecyclerViewAdapter.OnViewHolderClickListener<Any> {
                override fun onClick(view: View, position: Int, item: Any?) {
                    if (item is InvoicesModel) {
                        // The sheet receives a new InvoicesModels built field by field from the
                        // row, with the cfdi key and value rebuilt as CFDIUsesData.
                        navigator.showInvoiceDetailSheet(
                            InvoicesModels(
                                item.customerId, item.saleDate,
                                item.salesFolio, item.idSale, item.amount, item.rfc, item.email, item.createdAt, item.razonSocial,
                                CFDIUsesData(item.cfdi.llave, item.cfdi.valor)
                            )
                        )
                    }
                }
            })
        }

       requireView().findViewById<TextView>(ViewIds.tvGeneratedInvoiceFilter).setOnClickListener {
            onFilterClick(it)
        }
        // The observers are registered before the first load request is sent.
        observeViewModel()


        viewModel.loadHistory(" ")
    }

    // After an invoice is asked for, the navigator shows this hidden screen again: load it anew.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // onHiddenChanged fires only for show and hide transactions, not on first creation, so the
        // initial load stays in onViewCreated.
        if (!hidden) viewModel.loadHistory(" ")
    }

    /**
     * Exactly one of the list (with its filter) and the empty-state panel ends up visible, and the
     * error panel is hidden in both cases. Callers that want an error must therefore call
     * showError after this.
     */
    fun setEmptyState(isEmptyState: Boolean) {

        if (isEmptyState) {
            requireView().findViewById<RecyclerView>(ViewIds.rvGeneratedInvoiceCatalog).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tvGeneratedInvoiceFilter).visibility =
                View.GONE
            requireView().findViewById<FrameLayout>(ViewIds.flEmptyState).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(ViewIds.flGeneratedInvoiceCatalogErrors).visibility =
                View.GONE

        } else {
            requireView().findViewById<RecyclerView>(ViewIds.rvGeneratedInvoiceCatalog).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvGeneratedInvoiceFilter).visibility =
                View.VISIBLE
            requireView().findViewById<FrameLayout>(ViewIds.flEmptyState).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.flGeneratedInvoiceCatalogErrors).visibility =
                View.GONE
        }


    }
}
