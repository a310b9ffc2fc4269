/*
 * Shows the user's RFC records, fetched through an activity-scoped InvoiceRfcViewModel, as a list
 * with optional person-type tabs, an empty state and error panels. Every fetch goes through
 * fetchMyRfcs(currentFilter): on resume, on retry, when the filter sheet reports a choice, and
 * when the loading LiveData emits true. Results arrive as a UiModel in onUiModelChanged. That
 * method splits the data by the persona field into three cached lists, rebuilds the tabs, and
 * marks each success or error event consumed so a redelivered model is not drawn twice. Selecting
 * a tab picks one cached list, and updateRfcList pushes it into the adapter along with its count.
 */
package app.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.eldevex.oxxo_core.invoices.model.MyRFCSModelResponse
import errors.ApiError
import com.eldevex.oxxo_core.invoices.model.RFCData
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.visible

import javax.inject.Inject

import app.billing.InvoiceRfcViewModel
import app.invoices.nav.InvoicesNavigator
import app.resources.ViewIds
import tracking.ScreenTrackable
import ui.ViewUtils
import invoices.RfcListAdapter
import ui.filter.FilterTypeListener

class MyRfcsFragment : Fragment(), ScreenTrackable, FilterTypeListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var navigator: InvoicesNavigator

    /**
     * Scoped to the activity rather than the fragment, so the same instance and its LiveData are
     * shared with other screens in that activity. The injected factory must be set before the
     * first access, which happens in onViewCreated.
     */
    private val viewModel: InvoiceRfcViewModel by lazy {
        ViewModelProviders.of(
            requireActivity(),
            viewModelFactory
        ).get(InvoiceRfcViewModel::class.java)
    }

    private lateinit var myRFCSListAdapter: RfcListAdapter

    private val personaFisicaLabel = "Persona f\u00edsica"
    private val personaMoralLabel = "Persona moral"
    private val extranjeroLabel = "Extranjero"

    /**
     * These are the tab texts. onTabSelected maps a tab back to its list by comparing its text
     * with these same constants, so the two places must stay in step.
     */
    private val todosLabel = "TODOS"
    private val personaFisicaFilter = "PERSONA F\u00cdSICA"
    private val personaMoralFilter = "PERSONA MORAL"
    private val extranjeroFilter = "EXTRANJERO"
    private val zeroCount = "0"

    /**
     * These caches are refilled on each non-empty success. Tab switches read from them instead of
     * fetching again.
     */
    private var allRfcs: List<RFCData> = listOf()
    private var personaFisicaRfcs: List<RFCData> = listOf()
    private var personaMoralRfcs: List<RFCData> = listOf()
    private var extranjeroRfcs: List<RFCData> = listOf()

    /**
     * An empty string means no filter is applied. It is sent with every fetch and decides whether
     * the filter button gets the active background.
     */
    private var currentFilter = ""

    /**
     * Null until a tab is first selected. It holds a position, not a label, and it survives
     * reloads because it lives on the fragment.
     */
    private var selectedTabIndex: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.fragment_my_rfc_s,
        container,
        false
    )

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Refetches each time the fragment resumes, using the last filter chosen in the sheet.
        viewModel.fetchMyRfcs(currentFilter)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        // Observing before setupViews is harmless: LiveData only delivers once the view lifecycle
        // is started, and by then the adapter has been created.
        observeViewModel()
        setupViews()
    }

    private fun onBackClick(view: View) = requireActivity().onBackPressed()

    private fun onAddRfcClick(view: View) {
        navigator.showAddNewRfcScreen()
    }

    private fun onFilterClick(view: View) {
        // The fragment passes itself as the FilterTypeListener, so the sheet's choice comes back
        // through onFilterSelected.
        navigator.showFilterRfcsSheet(currentFilter, this)
    }

    private fun onUiModelChanged(model: UiModel<ApiError, MyRFCSModelResponse>?) {
        model ?: return
        // Showing the add button and the filter card here undoes the hiding done by the error
        // branches, so a retry restores the normal layout.
        if (model.showProgress) {
            requireView().findViewById<LinearLayout>(ViewIds.myRFCSProgressContainer).visible()
            requireView().findViewById<FrameLayout>(ViewIds.flEmptyState).gone()
            requireView().findViewById<LinearLayout>(ViewIds.containerMyRFCErrors).gone()
            requireView().findViewById<RelativeLayout>(ViewIds.viewAddRFCButton).visible()
            requireView().findViewById<CardView>(ViewIds.cvRFCFilterContent).visible()
        }

        // consume() marks the event handled and yields the response. A model redelivered to a new
        // observer, for example after the view is recreated, skips this block.
        model.showSuccess?.takeIf { !it.consumed }?.consume()
            ?.let { myRfcs ->
                myRfcs.let { model ->
                    requireView().findViewById<LinearLayout>(ViewIds.myRFCSProgressContainer).gone()
                    requireView().findViewById<FrameLayout>(ViewIds.flEmptyState).gone()
                    if (model.data.isNotEmpty()) {
                        val tabsPeopleType =
                            requireView().findViewById<TabLayout>(ViewIds.tabsRFCPeopleType)
                        // Tabs are rebuilt from scratch on every success because the set of person
                        // types present can change between fetches.
                        tabsPeopleType.removeAllTabs()
                        allRfcs = model.data
                        personaFisicaRfcs = model.data.filter { it.persona == personaFisicaLabel }
                        personaMoralRfcs = model.data.filter { it.persona == personaMoralLabel }
                        extranjeroRfcs = model.data.filter { it.persona == extranjeroLabel }
                        // Tabs are only shown when the RFCs cover more than one person type
                        val tabsCount = listOf(
                            personaFisicaRfcs.isNotEmpty(),
                            personaMoralRfcs.isNotEmpty(),
                            extranjeroRfcs.isNotEmpty()
                        ).count { it }
                        if (tabsCount > 1) {
                            requireView().findViewById<HorizontalScrollView>(ViewIds.flTabsPeopleType)
                                .visible()
                            // Each tab is added with setSelected false, so no tab is selected yet.
                            // The select() call below then fires onTabSelected, and that is what
                            // fills the list in this branch.
                            tabsPeopleType.addTab(
                                tabsPeopleType.newTab()
                                    .setText(todosLabel), false
                            )
                            if (personaFisicaRfcs.isNotEmpty()) {
                                tabsPeopleType.addTab(
                                    tabsPeopleType.newTab()
                                        .setText(personaFisicaFilter), false
                                )
                            }
                            if (personaMoralRfcs.isNotEmpty()) {
                                tabsPeopleType.addTab(
                                    tabsPeopleType.newTab()
                                        .setText(personaMoralFilter), false
                                )
                            }
                            if (extranjeroRfcs.isNotEmpty()) {
                                tabsPeopleType.addTab(
                                    tabsPeopleType.newTab()
                                        .setText(extranjeroFilter), false
                                )
                            }
                            // Restore the previously selected tab if it still exists
                            selectedTabIndex?.let {
                                // The saved position is reused only if it is within the new tab
                                // count. For example, index 3 with only two types present gives
                                // three tabs, so tab 0 is selected instead. Because the check is
                                // by position, a surviving index may now point to a different
                                // type.
                                if (it < tabsPeopleType.tabCount) {
                                    tabsPeopleType.getTabAt(it)?.select()
                                } else {
                                    tabsPeopleType.getTabAt(0)?.select()
                                }
                            } ?: run {
                                tabsPeopleType.getTabAt(0)?.select()
                            }
                        } else {
                            requireView().findViewById<HorizontalScrollView>(ViewIds.flTabsPeopleType)
                                .gone()
                            // With one type or fewer, no tabs exist and no selection callback
                            // fires, so the full list is pushed directly.
                            updateRfcList(allRfcs)
                        }
                        val llFilterButtonContent =
                            requireView().findViewById<LinearLayout>(ViewIds.llFilterButtonContent)
                        if (currentFilter.isNotEmpty()) {
                            llFilterButtonContent.background =
                                ContextCompat.getDrawable(requireContext(), R.drawable.bg_filter_active)
                        } else {
                            // When no filter is set, the button's color is reset via ViewUtils
                            // with argument 0.
                            ViewUtils.resetColor(llFilterButtonContent, 0)
                        }
                    } else {
                        // The empty branch hides the tabs and writes a zero count through the
                        // plural results string. It does not call updateRfcList, so the adapter is
                        // left unchanged.
                        requireView().findViewById<ImageView>(ViewIds.emptyStateImageView)
                            .setImageResource(R.drawable.ic_icon_rfc)
                        requireView().findViewById<TextView>(ViewIds.emptyStateTitle)
                            .text = getString(R.string.emptyState_myRFC_title)
                        requireView().findViewById<TextView>(ViewIds.emptyStateText).text =
                            getString(R.string.emptyState_myRFC_text)
                        requireView().findViewById<TextView>(ViewIds.emptyStateButtonText).gone()
                        requireView().findViewById<HorizontalScrollView>(ViewIds.flTabsPeopleType)
                            .gone()
                        requireView().findViewById<TextView>(ViewIds.tvTotalRFCSResults).text =
                            String.format(
                                getString(R.string.amountResults_plural),
                                zeroCount
                            )
                        requireView().findViewById<FrameLayout>(ViewIds.flEmptyState).visible()
                    }
                }
            }

        // Same consume pattern as success. The panel shown here also hides the add button, the
        // filter card and the tabs; the next progress model restores the first two.
        model.showServerError?.takeIf { !it.consumed }?.let { serverError ->
            requireView().findViewById<LinearLayout>(ViewIds.myRFCSProgressContainer).gone()
            requireView().findViewById<FrameLayout>(ViewIds.flEmptyState).gone()
            serverError.consume()
            requireView().findViewById<ImageView>(ViewIds.myRFCErrorImage)
                .setImageResource(R.drawable.ic_error_cactus)
            requireView().findViewById<TextView>(ViewIds.myRFCErrorTitle).text =
                getString(R.string.location_searchaddress_error_title)
            requireView().findViewById<TextView>(ViewIds.myRFCErrorMessage).text =
                getString(R.string.location_searchaddress_error_text)
            requireView().findViewById<LinearLayout>(ViewIds.containerMyRFCErrors).visible()
            requireView().findViewById<RelativeLayout>(ViewIds.viewAddRFCButton).gone()
            requireView().findViewById<CardView>(ViewIds.cvRFCFilterContent).gone()
            requireView().findViewById<HorizontalScrollView>(ViewIds.flTabsPeopleType).gone()
            // The retry listener is set each time the error shows. Both retry handlers refetch
            // with the current filter.
            requireView().findViewById<TextView>(ViewIds.myRFCErrorRetryButton)
                .setOnClickListener { onServerRetryClick(it) }
        }

        // The client error uses the same panel as the server error, with a connection image and
        // connection texts.
        model.showClientError?.takeIf { !it.consumed }?.let { clientError ->
            requireView().findViewById<LinearLayout>(ViewIds.myRFCSProgressContainer).gone()
            requireView().findViewById<FrameLayout>(ViewIds.flEmptyState).gone()
            clientError.consume()
            requireView().findViewById<ImageView>(ViewIds.myRFCErrorImage)
                .setImageResource(R.drawable.pt_error_connection)
            requireView().findViewById<TextView>(ViewIds.myRFCErrorTitle).text =
                getString(R.string.serverError_general_noConnection_Title)
            requireView().findViewById<TextView>(ViewIds.myRFCErrorMessage).text =
                getString(R.string.location_searchaddress_errorconection_text)
            requireView().findViewById<LinearLayout>(ViewIds.containerMyRFCErrors).visible()
            requireView().findViewById<RelativeLayout>(ViewIds.viewAddRFCButton).gone()
            requireView().findViewById<CardView>(ViewIds.cvRFCFilterContent).gone()
            requireView().findViewById<HorizontalScrollView>(ViewIds.flTabsPeopleType).gone()
            requireView().findViewById<TextView>(ViewIds.myRFCErrorRetryButton)
                .setOnClickListener { onClientRetryClick(it) }
        }
    }

    private fun onServerRetryClick(view: View) {
        viewModel.fetchMyRfcs(currentFilter)
    }

    private fun onClientRetryClick(view: View) {
        viewModel.fetchMyRfcs(currentFilter)
    }

    private fun setupViews() {
        // Click listeners are wired once per view creation. They outlive individual fetches
        // because only the data and tabs are rebuilt.
        requireView().findViewById<ImageView>(ViewIds.backButtonMyRFCs).setOnClickListener {
            onBackClick(
                it
            )
        }
        myRFCSListAdapter = RfcListAdapter(requireContext())
        requireView().findViewById<RecyclerView>(ViewIds.rvRFCSList).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = myRFCSListAdapter
        }
        myRFCSListAdapter.setClickListener(object : GenericRecyclerViewAdapter.OnViewHolderClickListener<Any> {
            override fun onClick(
                view: View,
                position: Int,
                item: Any?
            ) {
                // Adapter items are cast to RFCData unchecked; an item of any other type would
                // throw here.
                val rfcData = item as RFCData
                navigator.showRfcDetailSheet(rfcData)
            }
        })
        requireView().findViewById<AppCompatButton>(ViewIds.addNewRFCButton).setOnClickListener {
            onAddRfcClick(
                it
            )
        }
        requireView().findViewById<LinearLayout>(ViewIds.llFilterButtonContent).setOnClickListener {
            onFilterClick(
                it
            )
        }
        requireView().findViewById<TabLayout>(ViewIds.tabsRFCPeopleType)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) = Unit
                override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let {
                        // The position is stored before filtering so the next reload can restore
                        // this tab.
                        selectedTabIndex = it.position
                    }
                    // A tab whose text matches none of the constants leaves the list unchanged.
                    when (tab?.text) {
                        todosLabel -> updateRfcList(allRfcs)
                        personaFisicaFilter -> updateRfcList(personaFisicaRfcs)
                        personaMoralFilter -> updateRfcList(personaMoralRfcs)
                        extranjeroFilter -> updateRfcList(extranjeroRfcs)
                    }
                }
            })
    }

    private fun observeViewModel() {
        viewModel.getMyRfcsLiveData().observe(viewLifecycleOwner, ::onUiModelChanged)
        // A deleted RFC pulses loading, which lists the RFCs again.
        viewModel.getLoadingLiveData().observe(viewLifecycleOwner) { if (it) viewModel.fetchMyRfcs(currentFilter) }
    }

    /**
     * Both the adapter content and the results label come from the same list, so the count always
     * matches what is shown. Three records give data.size 3 in the formatted string.
     */
    private fun updateRfcList(data: List<RFCData>) {
        myRFCSListAdapter.setNewContent(data)
        requireView().findViewById<TextView>(ViewIds.tvTotalRFCSResults).text =
            String.format(
                getString(R.string.results_promotions_category),
                data.size
            )
    }

    override fun onFilterSelected(filterType: String) {
        // The filter is stored before fetching so that later resumes, retries and loading pulses
        // reuse it.
        currentFilter = filterType
        viewModel.fetchMyRfcs(filterType)
    }
}
