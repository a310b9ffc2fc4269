/*
 * Shows the help screen, which has a list of FAQ categories, a phone-help entry gated by a remote
 * config flag and, when the session has a bearer token, a list of active orders. onViewCreated
 * wires the toolbar, the lists and the buttons, registers observers on two view models scoped to
 * the activity, and then requests the FAQs. A successful FAQ load is what starts the active-orders
 * fetch for signed-in users. Both observers consume one-shot events so that each result is handled
 * once. Several handlers show and hide the same views, so what ends up visible depends on the
 * order in which they run.
 */
package app.claims2

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters2.ActiveOrdersAdapter
import app.analytics3.AnalyticsEvents
import app.analytics3.Oxxolytics
import app.claims.viewmodel.FaqViewModel
import app.delivery.viewmodel.ActiveOrdersViewModel
import app.session.AppPreferences
import app.support.FaqCategoryAdapter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get
import com.eldevex.oxxo_core.delivery.checkout.model.ActiveOrdersResponseModel
import com.eldevex.oxxo_core.more_about.faq.model.Faq
import com.eldevex.oxxo_core.profile.model.UserProfile
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.postcheckout.PostCheckoutActivity
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import com.lannenia.mioxxo.utils.callToCallSerice
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.visible
import tracking.ScreenTrackable
import org.jetbrains.anko.alert
import intents.IntentFactory
import ui.ViewUtils
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_faq_categories_list.*
import app.moreabout.MoreAboutNavigator
import skeleton.Skeleton
import skeleton.SkeletonScreen

class FaqCategoriesFragment : Fragment(), ScreenTrackable {

    @Inject
    lateinit var navigator: MoreAboutNavigator

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var oxxolytics: Oxxolytics

    @Inject
    lateinit var remoteConfig: FirebaseRemoteConfig

    @Inject
    lateinit var session: AppPreferences

    /**
     * Both view models come from the host activity's store, so any fragment in that activity that
     * asks for these types gets the same instances. Being lazy, they are looked up only on first
     * use, after viewModelFactory has been injected.
     */
    private val categoriesViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(FaqViewModel::class.java)
    }

    private val sharedViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(ActiveOrdersViewModel::class.java)
    }

    private var faqs: List<Faq>? = null

    /**
     * Assigned only when a progress state arrives. showContent and the error branches call hide on
     * it, so they need at least one progress state to have come first.
     */
    private lateinit var skeleton: SkeletonScreen
    private lateinit var activeOrdersAdapter: ActiveOrdersAdapter
    /**
     * Remote config key for a flag; when it is true, updateHelpVisibility hides the phone-help
     * entry.
     */
    private val hidePhoneHelpKey = "hidePhoneHelp"

    /**
     * On a category tap, this looks up the cached FAQs for that topic. If there are none, null or
     * empty, it reloads instead of navigating, so the user must tap again once the data arrives.
     */
    private val categoriesAdapter: FaqCategoryAdapter = FaqCategoryAdapter { category ->
        val faqsForCategory = categoriesViewModel.getFaqsByTopic(category.topic)
        if (faqsForCategory.isNullOrEmpty()) {
            categoriesViewModel.refreshFaqs()
        } else {
            navigator.showFaq(category.topic, faqsForCategory)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set by newInstance and may be null; it is passed unchanged to the delete-account screen.
        val profileData = arguments?.getParcelable<UserProfile>("PROFILE_DATA")

        (activity as AppCompatActivity).run {
            faqCategoriesToolbar.navigationIcon =
                ContextCompat.getDrawable(this, R.drawable.icon_back_arrow)
            // Toolbar menu clicks go through handleMenuItemClick into onOptionsItemSelected, the
            // same path as the options menu.
            faqCategoriesToolbar.setNavigationOnClickListener(::handleBackClick)
            faqCategoriesToolbar.inflateMenu(R.menu.faq_menu)

            faqCategoriesToolbar.setOnMenuItemClickListener(::handleMenuItemClick)
            setSupportActionBar(faqToolbar)
        }

        faqCategoriesErrorView.findViewById<TextView>(R.id.errorRetryButton)
            .setOnClickListener(::handleRetryClick)

        refreshLayoutFaqCategories.setOnRefreshListener(::handleRefresh)

        // Applies the remote flag before any data loads, so the phone entry is correct from the
        // first frame.
        updateHelpVisibility()
        helpOpenPhone.setOnClickListener(::handleHelpPhoneClick)

        rvFaqCategories.setHasFixedSize(true)
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The divider drawable comes from a color resource; if the lookup returns null, the
        // decoration keeps its default divider.
        ContextCompat.getDrawable(requireContext(), R.color.sub_categories_divider_grid)?.let {
            itemDecoration.setDrawable(it)
        }

        rvFaqCategories.addItemDecoration(itemDecoration)
        rvFaqCategories.layoutManager = LinearLayoutManager(context)
        rvFaqCategories.adapter = categoriesAdapter

        // The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        // They are registered before refreshFaqs so that the progress state it emits is received.
        categoriesViewModel.getScreenState().observe(viewLifecycleOwner) { categoriesUiModel ->
            handleCategoriesState(categoriesUiModel)
        }

        sharedViewModel.getActiveOrdersLiveData().observe(viewLifecycleOwner) { orders ->
            handleUiModel(orders)
        }

        categoriesViewModel.refreshFaqs()
        helpSendTicket.setOnClickListener(::handleSendTicketClick)


        // Without a bearer token, the ticket, order-issue and account-deletion sections are hidden
        // for the whole life of this view.
        if (!session.hasBearerToken()) {
            helpSendTicket.gone()
            faqHelpDivider.gone()
            tvIssuesLastOrders.gone()
            helpHeaderFaqs.gone()
            viewDeleteAccountButtonContainer.gone()
            viewDeleteAccountButtonContainerFooter.gone()
        }

        // Tapping an order opens the post-checkout screen for that order with the live-status flag
        // set, using request code 22.
        activeOrdersAdapter = ActiveOrdersAdapter { orderId ->
            startActivityForResult(
                    IntentFactory.createIntent(
                        requireActivity(),
                        PostCheckoutActivity::class.java,
                        "ORDER_ID" to orderId,
                        "GO_TO_LIVE_WIDGET_STATUS" to true,
                    ),
                22
            )
        }

        rvFaqActiveOrders.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        rvFaqActiveOrders.adapter = activeOrdersAdapter

        btnGoToDeleteAccount.setOnClickListener { handleDeleteAccountClick(profileData, it) }
    }

    private fun handleBackClick(view: View) {
        activity?.onBackPressed()
    }

    private fun handleMenuItemClick(item: MenuItem): Boolean {
        return onOptionsItemSelected(item)
    }

    /**
     * A null model is ignored. On success with, for example, two orders, the orders header, list
     * and container are shown and the adapter gets both orders. With zero orders only the
     * container is hidden. Either error just calls showContent, so the FAQ list stays on screen.
     */
    private fun handleUiModel(model: UiModel<ApiError, ActiveOrdersResponseModel>?) {
        if (model == null) return
        model.run {
            showSuccess?.let { event ->
                if (!event.consumed) {
                    val response = event.consume()
                    showContent()
                    response?.let {
                        if (it.activeOrdersFiltered.orders.isNullOrEmpty().not()) {
                            tvIssuesLastOrders.visible()
                            rvFaqActiveOrders.visible()
                            ordersIssuesContainer.visible()
                            activeOrdersAdapter.setOrders(it.activeOrdersFiltered.orders)
                        } else {
                            ordersIssuesContainer.gone()
                        }
                    }
                }
            }

            showClientError?.let { event ->
                if (!event.consumed) {
                    event.consume()
                    showContent()
                }
            }

            showServerError?.let { event ->
                if (!event.consumed) {
                    event.consume()
                    showContent()
                }
            }
        }
    }

    private fun handleSendTicketClick(view: View) {
        navigator.showClientClaimsList()
    }

    private fun handleDeleteAccountClick(profileData: UserProfile?, view: View) {
        navigator.showDeleteAccount(profileData)
    }

    /**
     * Hides the error view and reloads; the next progress state brings back the skeleton and the
     * spinner.
     */
    private fun handleRetryClick(view: View) {
        faqCategoriesErrorView.gone()
        categoriesViewModel.refreshFaqs()
    }

    /**
     * Pull-to-refresh takes the same reload path as the retry button.
     */
    private fun handleRefresh() {
        faqCategoriesErrorView.gone()
        categoriesViewModel.refreshFaqs()
    }

    private fun handleHelpPhoneClick(view: View) {
        showCallCenterDialog()
    }

    private fun handleCategoriesState(state: FaqViewModel.FaqScreenUiModel?) {
        state ?: return

        // The pull-to-refresh spinner follows the view model's progress flag directly.
        refreshLayoutFaqCategories.isRefreshing = state.showProgress

        if (state.showProgress) {
            // Each progress state builds a new shimmer skeleton over vContentHelp, with a 2000 ms
            // shimmer and a 500 ms start delay, and replaces the previous reference.
            skeleton = Skeleton
                .bind(vContentHelp)
                .load(R.layout.fragment_faq_categories_list_skeleton)
                .shimmer(true)
                .duration(2000)
                .startDelay(500)
                .build().show()
        }

        state.showSuccess?.let { event ->
            if (!event.consumed) {
                event.consume()?.let {
                    faqs = it.questions
                    categoriesAdapter.setCategories(it.faqCategories)
                    updateHelpVisibility()
                    // For signed-in users, showContent is not called here. The skeleton stays
                    // until handleUiModel receives the orders result, whether success or error,
                    // and calls showContent.
                    if (session.hasBearerToken()) {
                        sharedViewModel.fetchActiveOrders("delivery", "help")
                        ordersIssuesContainer?.visible()
                        helpHeaderFaqs.visible()
                        cvReportAnIssue.visible()
                    } else {
                        showContent()
                        updateHelpVisibility()
                        ordersIssuesContainer?.gone()
                    }
                }
            }
        }
        // A server error and a client error differ only in the message shown: a general failure
        // text versus a no-connection text.
        state.showServerError?.let { event ->
            if (!event.consumed) {
                skeleton.hide()
                event.consume()
                showErrorMessage(getString(R.string.serverError_general_default))
            }
        }

        state.showClientError?.let { event ->
            if (!event.consumed) {
                skeleton.hide()
                event.consume()
                showErrorMessage(getString(R.string.serverError_general_noConnection))
            }
        }
    }

    /**
     * Ends loading: it stops the spinner, shows the category list, hides the error view and the
     * skeleton, and then re-applies the phone-help flag.
     */
    private fun showContent() {
        refreshLayoutFaqCategories.isRefreshing = false
        rvFaqCategories.visibility = View.VISIBLE
        faqCategoriesErrorView.visibility = View.GONE
        skeleton.hide()
        tvFaqTitle.visible()
        updateHelpVisibility()
    }

    private fun showCallCenterDialog() {
        val callCenterText = getString(R.string.faqScreen_callCenter_text)
        val callCenterTitle = getString(R.string.faqScreen_callCenter_Title)
        // Confirming dials the configured call-center number through the activity; cancelling just
        // dismisses the dialog.
        val builder = requireActivity().alert(callCenterText, callCenterTitle, null)
        builder.positiveButton(getString(R.string.faqScreen_callCenter_call_label)) {
            activity?.let {
                val callCenterPhoneNumber = getString(R.string.faqScreen_callCenter_phoneNumber)
                it.callToCallSerice(callCenterPhoneNumber)
            }
        }
        builder.negativeButton(getString(R.string.core_cancel_button)) { it.dismiss() }
        // Buttons can be recolored only after show(), because the dialog's buttons exist only once
        // it is shown.
        builder.show().apply {
            getButton(AlertDialog.BUTTON_POSITIVE)?.let {
                ViewUtils.applyTextColor(it, ContextCompat.getColor(context, R.color.dark_sky_blue))
            }
            getButton(AlertDialog.BUTTON_NEGATIVE)?.let {
                ViewUtils.applyTextColor(it, ContextCompat.getColor(context, R.color.dark_sky_blue))
            }
        }
    }

    /**
     * Hides every content section and shows the error view with the given text. It does not hide
     * the skeleton, which is why the callers hide it first.
     */
    private fun showErrorMessage(errorMessage: String) {
        tvFaqTitle.gone()
        tvIssuesLastOrders.gone()
        rvFaqActiveOrders.gone()
        helpHeaderFaqs.gone()
        cvReportAnIssue.gone()
        refreshLayoutFaqCategories.isRefreshing = false
        rvFaqCategories.visibility = View.GONE
        faqCategoriesErrorView.run {
            visibility = View.VISIBLE
            findViewById<TextView>(R.id.errorMessage).text = errorMessage
        }
    }

    /**
     * When the flag is true, the phone entry and divider are hidden, and without a token the order
     * and report sections are hidden too. When it is false, the phone entry is shown and the
     * toolbar's contact icon is hidden, so the phone option appears in one place only.
     */
    private fun updateHelpVisibility() {
        if (remoteConfig[hidePhoneHelpKey].asBoolean()) {
            helpOpenPhone.gone()
            faqHelpDivider.gone()

            if (!session.hasBearerToken()) {
                tvIssuesLastOrders.gone()
                helpHeaderFaqs.gone()
                cvReportAnIssue.gone()
            }
        } else {
            helpOpenPhone.visible()
            faqHelpDivider.visible()
            faqCategoriesToolbar.menu.findItem(R.id.icon_contact).isVisible =
                false
        }
    }

    /**
     * Adds faq_menu to the options menu as well; this runs only because onCreateView calls
     * setHasOptionsMenu(true).
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.faq_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Any item other than icon_contact, the back arrow included, triggers back navigation. The
     * method always returns true, marking the item as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.icon_contact) {
            showCallCenterDialog()
        } else {
            activity?.onBackPressed()
        }
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_faq_categories_list, container, false)
    }

    companion object {

        /**
         * Stores the profile, which may be null, under the same key that onViewCreated reads back.
         */
        fun newInstance(profileData: UserProfile?) =
            FaqCategoriesFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("PROFILE_DATA", profileData)
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sends the screen event to Facebook and Firebase on every resume, including when returning
     * from a screen opened here.
     */
    override fun onResume() {
        super.onResume()
        oxxolytics
            .setEvent(AnalyticsEvents.EventNames.faqCategoriesScreen())
            .sendToProviders(
                facebook = true,
                sendToFirebase = true
            )
    }
}
