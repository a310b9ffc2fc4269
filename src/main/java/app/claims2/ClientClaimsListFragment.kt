/*
 * Shows the client's claim tickets grouped by date, with one tab per claim theme plus an "all" tab
 * that filters the list without reloading it. onViewCreated wires the recycler and toolbar and
 * then observes two activity-scoped view models. Claim states drive a skeleton while loading, fill
 * the local claim cache on success, or swap in an error view with a retry button. Theme states
 * rebuild the tab row, and selecting a tab regroups the cached claims for that theme. The skeleton
 * is assigned only by a loading state, and the success and error paths call hide on it, so a
 * loading emission has to come first.
 */
package app.claims2

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.claims.viewmodel.ClientClaimsViewModel
import app.profile.ClaimViewModel
import app.resources.ViewIds
import app.support.ClaimTicketAdapter
import com.google.android.material.tabs.TabLayout
import com.eldevex.oxxo_core.claims.model.ClientClaimData
import com.lannenia.mioxxo.R
import javax.inject.Inject
import skeleton.Skeleton
import skeleton.SkeletonScreen
import app.moreabout.MoreAboutNavigator
import tracking.ScreenTrackable
import ui.ViewUtils

class ClientClaimsListFragment : Fragment(), ScreenTrackable {
    /**
     * Read the first time either lazy view model is accessed, so it must be injected before
     * onViewCreated runs.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var navigator: MoreAboutNavigator

    /**
     * Created in onViewCreated; it only ever receives already grouped content through
     * setNewContent.
     */
    lateinit var adapter: ClaimTicketAdapter
    /**
     * Tab labels in display order; index 0 is always the "all" label, which setupThemeTabs reads
     * with elementAt(0).
     */
    private lateinit var themes: MutableCollection<String?>
    /**
     * Last successful claim list, replaced as a whole on each success, so switching tabs filters
     * locally instead of fetching again.
     */
    private val clientClaims: MutableList<ClientClaimData> = mutableListOf()
    /**
     * Label of the selected tab, compared with the "all" string to choose between grouping every
     * claim or only one theme's claims.
     */
    private lateinit var currentTabSelected: String

    private lateinit var skeleton : SkeletonScreen

    /**
     * Scoped to the activity, so the same instance outlives this fragment's view and can be shared
     * with other fragments of that activity.
     */
    private val claimsViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(ClientClaimsViewModel::class.java)
    }

    private val themesViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(ClaimViewModel::class.java)
    }

    /**
     * Exact string match: a tab labelled "Billing" keeps only claims whose theme is exactly
     * "Billing".
     */
    private fun filterClaimsByTheme(theme: String): List<ClientClaimData> {
        return clientClaims.filter { it.theme == theme }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_client_claims_list, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including coming back from the ticket form, so the list is
        // reloaded each time the screen returns.
        claimsViewModel.refreshClaims()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset on each new view, so a recreated view starts on the "all" tab before any themes
        // have arrived.
        themes = mutableListOf(getString(R.string.history_tab_all))
        currentTabSelected = getString(R.string.history_tab_all)
        adapter = ClaimTicketAdapter(this.requireContext())

        requireView().findViewById<RecyclerView>(ViewIds.rvClientClaims)?.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ClientClaimsListFragment.adapter
        }

        requireView().findViewById<Toolbar>(ViewIds.clientClaimsListToolbar)?.run {

            ViewUtils.setNavigationIconRes(this, R.drawable.icon_back_arrow)

            setNavigationOnClickListener {
                activity?.onBackPressed()
            }
        }

        // Bound to viewLifecycleOwner so the observer is dropped when the view is destroyed while
        // the view model lives on.
        claimsViewModel.claims.observe(viewLifecycleOwner) { model ->
            if (model == null) return@observe

            // Loading hides any earlier error view and lays a shimmering skeleton over the
            // empty-state container, starting after 500 ms with a 2000 ms cycle.
            if (model.showProgress) { //LOADING
                requireView().findViewById<View>(ViewIds.clientClaimsErrorView)?.visibility = View.GONE
                val container: ConstraintLayout = requireView().findViewById(ViewIds.clientClaimsEmptyState)
                skeleton = Skeleton.bind(container)
                    .load(R.layout.fragment_client_claims_list_skeleton)
                    .shimmer(true)
                    .autoPlay(true)
                    .duration(2000)
                    .startDelay(500)
                    .build()
                    .show()
                container.visibility = View.VISIBLE
            }

            // Each event is handled once: after consume the flag is set, so a repeated delivery of
            // the same state does nothing.
            model.showSuccess?.run {
                if (!consumed) {
                    consume()?.let {
                        //SUCCESS
                        this@ClientClaimsListFragment.clientClaims.clear()
                        this@ClientClaimsListFragment.clientClaims.addAll(it.clientClaims.data)

                        // updateEmptyState hides the skeleton first; showClaimsForTheme then
                        // reapplies the selected tab and sets the final visibility of list, button
                        // and empty state.
                        updateEmptyState(it)
                        showClaimsForTheme(currentTabSelected)
                    }
                }
            }

            // The skeleton is hidden even when consume yields nothing, so a failed load never
            // leaves the shimmer running.
            model.showServerError?.run {
                if (!consumed) {
                    //EMPTY STATE UI
                    requireView().findViewById<ConstraintLayout>(ViewIds.clientClaimsEmptyState)?.visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(ViewIds.viewCreateTicketButton)?.visibility = View.GONE

                    skeleton.hide()
                    consume()?.let {
                        showError(
                            getString(R.string.location_searchaddress_error_text),
                            getString(R.string.location_searchaddress_error_title),
                            ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)
                        )
                    }
                }
            }

            // Same layout as the server error, differing only in the texts and image shown.
            model.showClientError?.run {
                if (!consumed) {
                    //EMPTY STATE UI
                    requireView().findViewById<ConstraintLayout>(ViewIds.clientClaimsEmptyState)?.visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(ViewIds.viewCreateTicketButton)?.visibility = View.GONE

                    skeleton.hide()
                    consume()?.let {
                        showError(
                            getString(R.string.location_searchaddress_errorconection_text),
                            getString(R.string.location_searchaddress_errorconection_title),
                            ContextCompat.getDrawable(requireContext(), R.drawable.pt_error_connection)
                        )
                    }
                }
            }
        }

        themesViewModel.themesState.observe(viewLifecycleOwner) { model ->

            model.showSuccess?.run {
               if (!consumed) {
                    // The list is reset only when themes arrived; with an empty response nothing
                    // is added and the tabs below are rebuilt from the current labels.
                    val hasThemes = peek().response.isNotEmpty()
                    if (hasThemes) {
                        themes.clear()
                        themes.add(getString(R.string.history_tab_all))
                    }

                    // Read through peek, so this state is never consumed here and the block runs
                    // again on every emission that carries it.
                    peek().response.forEach { theme ->
                        themes.add(theme.name)
                    }


                   // Removing and re-adding every tab keeps the listener from setupThemeTabs;
                   // adding the first tab to an empty TabLayout selects it, which sets
                   // currentTabSelected to the "all" label again.
                   requireView().findViewById<TabLayout>(ViewIds.tabsThemeTypes).removeAllTabs()
                    themes.forEach {
                        requireView().findViewById<TabLayout>(ViewIds.tabsThemeTypes)?.apply {
                            addTab(this.newTab().setText(it))
                        }
                    }

                }
            }

            // Errors are only consumed, not shown
            model.showClientError?.run {
                // The state is marked consumed so the same error is not handled again on a later
                // delivery.
                if (!consumed) {
                    consume()
                }
            }

            model.showServerError?.run {
                if (!consumed) {
                    consume()
                }
            }
        }

        requireView().findViewById<AppCompatButton>(ViewIds.crateTicketButton)?.setOnClickListener {
            // The callback runs after the form is done: it reloads the claims and scrolls back to
            // the newest entries.
            navigator.showClaimTicketForm {
                claimsViewModel.refreshClaims()
                //Scroll back to the top of the list
                requireView().findViewById<RecyclerView>(ViewIds.rvClientClaims)?.smoothScrollToPosition(0)
            }
        }

        // Puts the "all" tab and the selection listener in place before the themes are asked for.
        setupThemeTabs()
        themesViewModel.loadThemesIfIdle()
    }

    private fun setupThemeTabs() {
        requireView().findViewById<TabLayout>(ViewIds.tabsThemeTypes)?.run {
            this.addTab(this.newTab().setText(themes.elementAt(0)))
            this.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {}

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // The tab's label text doubles as the theme key used by filterClaimsByTheme.
                    currentTabSelected = tab?.text.toString()
                    showClaimsForTheme(currentTabSelected)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
            })
        }
    }

    /**
     * Groups either the whole cache or one theme's claims, sends the result to the adapter and
     * toggles the list against the empty state.
     */
    private fun showClaimsForTheme(theme: String) {
        val ticketsGrouped =
            //unless the "all" tab is selected, only the claims of the given theme are grouped
            if (theme == getString(R.string.history_tab_all)) claimsViewModel.groupTicketsByDate(clientClaims)
            else {claimsViewModel.groupTicketsByDate(this.filterClaimsByTheme(theme))} //grouping the filtered claims

        //sending the grouped claims to the adapter to be displayed
        adapter.setNewContent(ticketsGrouped)

        // An empty grouping, such as a theme with no claims, hides the list and the create button
        // and shows the empty state.
        if (ticketsGrouped.isNotEmpty()) {
            //SHOW THE lIST AND BUTTON
            requireView().findViewById<RelativeLayout>(ViewIds.viewCreateTicketButton)?.visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(ViewIds.clientClaimsEmptyState)?.visibility = View.GONE
            requireView().findViewById<RecyclerView>(ViewIds.rvClientClaims)?.visibility = View.VISIBLE
        } else {
            //THIS FILTER HAS NO CLAIMS
            requireView().findViewById<RelativeLayout>(ViewIds.viewCreateTicketButton)?.visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(ViewIds.clientClaimsEmptyState)?.visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(ViewIds.rvClientClaims)?.visibility = View.GONE
        }
    }

    /**
     * The list is hidden and the error view shown, but its texts, image and retry action are set
     * only if the retry button is found inside it.
     */
    private fun showError(errorMessage: String, errorTitle: String, errorImage: Drawable?) {
        val errorView = requireView().findViewById<View>(ViewIds.clientClaimsErrorView)
        errorView?.visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(ViewIds.rvClientClaims)?.visibility = View.GONE
        errorView?.findViewById<TextView>(ViewIds.errorRetryButton)?.apply {
            setVisibility(View.VISIBLE)
            errorView.findViewById<TextView>(ViewIds.errorMessage)?.text = errorMessage
            errorView.findViewById<TextView>(ViewIds.errorTitle)?.text = errorTitle
            errorView.findViewById<ImageView>(ViewIds.errorImage)?.setImageDrawable(errorImage)

            // Retry reloads both claims and themes, so a failed theme load also gets another
            // chance.
            setOnClickListener {
                claimsViewModel.refreshClaims()
                themesViewModel.loadThemesIfIdle()
            }
        }
    }

    /**
     * A null or empty grouping only shows the create button and stops the skeleton; a non-empty
     * one also shows the list and sends the grouping to the adapter.
     */
    private fun updateEmptyState(clientClaims: ClientClaimsViewModel.ClientClaimsScreenResultUiModel) {
        clientClaims.ticketsGrouped?.apply {
            if (this.isEmpty()) {
                requireView().findViewById<RelativeLayout>(ViewIds.viewCreateTicketButton)?.visibility = View.VISIBLE
                skeleton.hide()
            } else {
                //SHOW THE lIST AND BUTTON
                skeleton.hide()
                requireView().findViewById<RelativeLayout>(ViewIds.viewCreateTicketButton)?.visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(ViewIds.clientClaimsEmptyState)?.visibility = View.GONE
                requireView().findViewById<RecyclerView>(ViewIds.rvClientClaims)?.visibility = View.VISIBLE
                adapter.setNewContent(clientClaims.ticketsGrouped)
            }
        } ?: run {requireView().findViewById<RelativeLayout>(ViewIds.viewCreateTicketButton)?.visibility = View.VISIBLE; skeleton.hide()}
    }
}
