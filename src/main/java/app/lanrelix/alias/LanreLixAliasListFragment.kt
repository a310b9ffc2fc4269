/*
 * Shows the quick-payments alias dashboard as a list of sections, and fills it through a chain of
 * loads on shared view models. The alias results fill up to six alias accounts and then start a
 * load of store-to-store sends. The sends, in reversed order, are matched against locally stored
 * senders to build the QR accounts, and two JSON entries are saved in shared preferences along the
 * way. The alias sections are then rebuilt and the fast-payment info is loaded; its sort and show
 * flags decide which sections reach the adapter. A failed section or info load swaps the scrolling
 * content for an error panel whose retry restarts the alias load.
 */
package app.lanrelix.alias

import alias.viewmodels.LoadingViewModel
import alias.viewmodels.QuickPaymentSenderViewModel
import alias.viewmodels.LanreLixViewModel
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreenName
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import app.analytics3.FastPayEvents
import app.payments.adapters.SectionAdapter
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import app.session.AppPreferences
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.eldevex.oxxo_core.quick_payments.model.Account
import com.eldevex.oxxo_core.quick_payments.model.InfoQrsSendsOxxo
import com.eldevex.oxxo_core.quick_payments.model.QRAlias
import com.eldevex.oxxo_core.quick_payments.model.ResponseDataSendsOxxo
import com.eldevex.oxxo_core.quick_payments.model.Section
import com.eldevex.oxxo_core.quick_payments.model.Sections
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.CreateAliasSendMoney
import com.lannenia.mioxxo.utils.CreateAliasTAEFastPaymentsListener
import navigation.AliasNavigator
import topup.StoredQrInfo
import tracking.ScreenTrackable
import javax.inject.Inject

/**
 * Hosts the dashboard and also receives the create-alias callbacks. The fields aliasAccounts,
 * qrAccounts, sections and listSends are each filled by one observer and read by a later one, so
 * each step of the chain relies on the step before it having run.
 */
class LanreLixAliasListFragment : Fragment(),
    ScreenTrackable, CreateAliasTAEFastPaymentsListener,
    CreateAliasSendMoney {
    private lateinit var lanreLixTypeAliasAdapter: SectionAdapter
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the host activity, so other fragments that request this class from that activity
     * get the same instance and LiveData. viewModelFactory must be set before the first access, or
     * the lateinit read throws.
     */
    private val lanreLixViewModel: LanreLixViewModel by lazy {
        ViewModelProviders.of(
            requireActivity(),
            viewModelFactory
        )[LanreLixViewModel::class.java]
    }

    /**
     * Activity-scoped as well; observeAliases watches its loading flag to restart the
     * fast-payments fetch.
     */
    private val activityViewModel: LoadingViewModel by lazy {
        ViewModelProviders.of(
            requireActivity(),
            viewModelFactory
        )[LoadingViewModel::class.java]
    }

    /**
     * Target screen requested through setVertical; the fast-info observer reads it once and then
     * clears it.
     */
    private var vertical: String? = null
    private var aliases: List<QRAlias>? = null

    /**
     * Unlike the two view models above, this one is scoped to the fragment rather than the
     * activity.
     */
    private val qrViewModel: QuickPaymentSenderViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[QuickPaymentSenderViewModel::class.java]
    }

    /**
     * Assigned in setupToolbar; the observers and click handlers that read or write preferences
     * throw if they run before that.
     */
    private lateinit var prefs: SharedPreferences
    @Inject
    lateinit var session: AppPreferences
    @Inject
    lateinit var oxxolytics: EventTracker
    @Inject
    lateinit var navigator: AliasNavigator

    /**
     * Created on first use and then reused, so every deposit or topup detail screen reports
     * deletions to this same callback.
     */
    private val deleteQrListener by lazy { DeleteQrCallback() }
    /**
     * Holds up to six accounts from the latest alias list; it is assigned as the accounts of every
     * non-topup section.
     */
    private val aliasAccounts = ArrayList<Account>()
    /**
     * Store-to-store QR accounts, rebuilt from the sends that match local senders; they back the
     * appended transfers section.
     */
    private val qrAccounts = ArrayList<Account>()

    /**
     * Sections from the latest alias-list response plus the appended transfers section;
     * buildSections filters and reorders them.
     */
    private val sections = ArrayList<Section>()
    /**
     * Sends from the latest store-sends response, held in reverse of received order, and matched
     * against local senders in observeQrSends.
     */
    private val listSends = ArrayList<InfoQrsSendsOxxo>()


    /*
     * Sorts the received items by their sort value and keeps the matching sections marked to be shown
     */
    fun buildSections(listItemsFastP: List<Sections>?): ArrayList<Section> {
        // Entries come only from the sections field, so the result stays empty until the
        // alias-list observer has filled that field.
        val list = ArrayList<Section>()
        // Output order follows the sort value of each received entry, not the order of sections. A
        // section with no matching entry, or whose show is false or null, is dropped, and a name
        // received twice is added twice. A null list yields an empty result. sortedWith is
        // stable, so entries with equal sort values keep their received order.
        listItemsFastP.orEmpty().sortedWith(SectionSortComparator()).forEach { response ->
            sections.forEach {
                if (response.name == it.name) {
                    if(response.show == true)
                        list.add(it)
                }
            }
        }
        return list
    }

    /**
     * Fills the error panel's texts and image and sets its visibility. Each call replaces the
     * retry listener, which hides the panel, shows the scroll container again and restarts the
     * alias load.
     */
    fun showErrorView(visibility: Int, errorMessage: String, errorTitle: String, errorImage: Drawable?) {
        requireView().findViewById<FrameLayout>(ViewIds.flLanreLixErrors)
            .visibility = visibility
        val view = requireView().findViewById<View>(ViewIds.error_generic_quick_payments_view)
        view.findViewById<TextView>(ViewIds.errorMessage).text = errorMessage
        view.findViewById<TextView>(ViewIds.errorTitle).text = errorTitle
        view.findViewById<ImageView>(ViewIds.errorImage).setImageDrawable(errorImage)
        val button = view.findViewById<TextView>(ViewIds.errorRetryButton)
        button.setOnClickListener {
            requireView().findViewById<FrameLayout>(ViewIds.flLanreLixErrors)
                .visibility = View.GONE
            requireView().findViewById<NestedScrollView>(ViewIds.nsContainerLanreLix)
                .visibility = View.VISIBLE
            lanreLixViewModel.loadAliasesIfIdle()
        }
    }

    /**
     * Runs after a TAE alias is created: it confirms with a snackbar and refetches fast payments
     * through the activity-scoped view model.
     */
    override fun successCreateAliasTAE() {
        showSnackBar(R.string.inStore_addQR_successfully)
        lanreLixViewModel.fetchFastPaymentsIfIdle(0)
    }

    /**
     * The new QR id is not used; the whole store-sends step is reloaded instead.
     */
    override fun successCreateAliasSendMoney(idQR: String) {
        reloadAliases()
    }

    /**
     * Enters the chain at the store-sends step: the qrSends observer loads local senders, and
     * their observer then reloads aliases.
     */
    private fun reloadAliases() {
        lanreLixViewModel.loadQrSends()
    }

    private fun observeQrSends() {
        qrViewModel.localSenderList.observe(this.viewLifecycleOwner, { event ->
            event ?: return@observe
            // peek checks for content without consuming it; the content is consumed just below
            // only when it is present.
            if (event.peek() != null) {
                // The matching loop below reads the senders through peek, not through this
                // consumed value.
                val localSenders = event.consume() as Collection<*>?
                if (!localSenders.isNullOrEmpty()) {
                    val listInfoQR = ArrayList<InfoQrsSendsOxxo>()
                    // Cleared only when local senders exist; otherwise qrAccounts keeps what the
                    // qrSends observer left, and that observer cleared it beforehand.
                    qrAccounts.clear()
                    // Pairs every send with every local sender that has the same idQr, so an id
                    // repeated on either side yields one entry per pair. Example: sends [C, B, A]
                    // and local senders [A, C] give entries for C and then A, in send order.
                    listSends.forEach { info ->
                        event.peek().forEach { dataSender ->
                            if (info.idQr == dataSender.idQr) {
                                listInfoQR.add(
                                    InfoQrsSendsOxxo(
                                        dataSender.idQr,
                                        info.alias
                                    )
                                )
                                    // Each matched QR gets the sender's idQr, the send's alias, a
                                    // fixed image URL and 0 as its last argument.
                                    qrAccounts.add(
                                        Account(
                                            dataSender.idQr,
                                            "https://cdn.storeapp.example/services/img/utilities/ic_carriers.jpg",
                                            info.alias,
                                            0
                                        )
                                    )
                            }
                        }
                    }
                    // Stored as JSON under LIST_INFO_QR_DATA_LOCAL, replacing the previous value;
                    // it is written only when local senders were present.
                    val data = StoredQrInfo(listInfoQR)
                    val json = Gson().toJson(data)
                    SharedPrefsHelper.instance.putPreference(
                        prefs,
                        "LIST_INFO_QR_DATA_LOCAL",
                        json
                    )
                }
            }
            // Runs for any non-null event, even one with no local senders, so the alias-list step
            // always follows.
            lanreLixViewModel.loadAliasesIfIdle()
        })
    }

    private fun observeAliases() {
        // A success is handled only while unconsumed, and consuming it first keeps an event that
        // LiveData delivers again, for example to a new observer, from rebuilding the sections
        // twice.
        lanreLixViewModel.aliasList.observe(this.viewLifecycleOwner, {
            it ?: return@observe

            // handle model data
            val success = it.showSuccess
            if (success != null && !success.consumed) {
                val data = success.consume()
                if (data != null) {
                    sections.clear()
                    // Non-topup sections get the alias accounts assigned; topup sections keep the
                    // accounts that came in the response.
                    data.response.sections.forEach { section: Section ->
                        if (section.type != "topup") {
                            section.accounts = aliasAccounts
                            sections.add(
                                section
                            )
                        } else {
                            sections.add(section)
                        }
                    }
                    // The transfers section is not part of the response. It is appended last, and
                    // buildSections later sets its place and visibility by matching its name
                    // against the fast-pay entries.
                    sections.add(Section(qrAccounts, "Envíos de Tienda a Tienda", "transfers"))

                    // Next step of the chain; its result is handled in observeLanreLixModel.
                    lanreLixViewModel.loadFastInfo()
                }
            }

            // handle server errors
            val serverError = it.showServerError
            if (serverError != null && !serverError.consumed) {
                serverError.consume()
                // Hiding the container before showing the panel leaves only one of the two
                // visible; the retry button reverses both.
                requireView().findViewById<NestedScrollView>(ViewIds.nsContainerLanreLix)
                    .visibility = View.GONE
                val title = this.getString(R.string.location_searchaddress_error_title)
                val text = this.getString(R.string.location_searchaddress_error_text)
                showErrorView(
                    View.VISIBLE,
                    text,
                    title,
                    ContextCompat.getDrawable(this.requireContext(), R.drawable.ic_error)
                )
            }

            // handle client side errors
            val clientError = it.showClientError
            if (clientError != null && !clientError.consumed) {
                clientError.consume()
                requireView().findViewById<NestedScrollView>(ViewIds.nsContainerLanreLix)
                    .visibility = View.GONE
                val title =
                    this.getString(R.string.location_searchaddress_errorconection_title)
                val text =
                    this.getString(R.string.location_searchaddress_errorconection_text)
                showErrorView(
                    View.VISIBLE,
                    text,
                    title,
                    ContextCompat.getDrawable(this.requireContext(), R.drawable.pt_error_connection)
                )
            }
        })

        lanreLixViewModel.aliases.observe(this.viewLifecycleOwner, { uiModel ->
            // process success state
            uiModel.showSuccess?.let { event ->
                val data = event.consume()
                if (data != null) {
                    aliases = data
                    aliasAccounts.clear()
                    if (data.isNotEmpty()) {
                        // Keeps only the first six aliases: 9 aliases give accounts from indices 0
                        // to 5, while 4 aliases give all 4. Every account gets an empty id.
                        if (data.size > 6) {
                            for (i in 0..5) {
                                aliasAccounts.add(Account("",data[i].providerImage,data[i].alias, 0))
                            }
                        } else {
                            data.forEach {
                                aliasAccounts.add(Account("",it.providerImage, it.alias, 0))
                            }
                        }
                    } else {
                        // An empty list asks for the alias load again, and reloadAliases still
                        // runs after this.
                        lanreLixViewModel.loadAliasesIfIdle()
                    }
                    // Continues the chain to store sends for both empty and non-empty alias lists.
                    reloadAliases()
                }
            }
        })
        // Observed with the view as owner, so it follows this view's lifecycle. Each true value
        // restarts the fast-payments fetch.
        activityViewModel.getLoadingLiveData().observe(viewLifecycleOwner) { b ->
            if (b) lanreLixViewModel.fetchFastPaymentsIfIdle(0)
        }
    }


    private fun observeStoreSends() {
        // Second step of the chain: it turns the store-sends response into listSends and saved
        // JSON, then asks for local senders.
        lanreLixViewModel.qrSends.observe(viewLifecycleOwner, { uiModel ->
            uiModel ?: return@observe

            // process success state
            val success = uiModel.showSuccess
            if (success != null && !success.consumed) {
                val data = success.consume()
                if (data != null) {
                    // Both lists are rebuilt from this response; observeQrSends fills qrAccounts
                    // again afterwards.
                    qrAccounts.clear()
                    listSends.clear()
                    // Se guarda la información de los QR
                    val qr = ResponseDataSendsOxxo(
                        status = "success",
                        data = data
                    )
                    // Saved under REFERENCES_NAME_ID_QR; both store-transfer add paths read this
                    // key and pass it to the transfer screen.
                    val json = Gson().toJson(qr)
                    SharedPrefsHelper.instance.putPreference(
                        prefs,
                        "REFERENCES_NAME_ID_QR",
                        json
                    )
                    // Walks the response backwards, so listSends holds the sends in reverse order:
                    // [A, B, C] becomes [C, B, A].
                    for (i in data.size - 1 downTo 0) {
                        listSends.add(
                            InfoQrsSendsOxxo(
                                data[i].idQr,
                                data[i].alias
                            )
                        )
                    }
                    // Next step: the local senders arrive in observeQrSends.
                    qrViewModel.loadLocalSenderList()
                }
            }
        })
    }

    /**
     * Besides the toolbar, this assigns prefs and attaches the adapter. It must therefore run
     * after initTypeAdapter and before any observer or click handler uses prefs.
     */
    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(ViewIds.lanreLixToolBar).apply {
            navigationIcon = ContextCompat.getDrawable(requireActivity(), R.drawable.icon_back_arrow)
            title = getString(R.string.payments_inStore_header)
            setNavigationOnClickListener { activity?.onBackPressed() }
        }
        prefs = SharedPrefsHelper.instance.getSharedPreferences(requireContext())

        requireView().findViewById<RecyclerView>(ViewIds.rvLanreLixMainList).apply {
            adapter = lanreLixTypeAliasAdapter
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        }

        requireView().findViewById<TextView>(ViewIds.txtPaymentsFastInfo).setOnClickListener {
            navigator.openFastPaymentsInfo()
        }
    }

    /**
     * Last step of the load chain: it turns the fast-pay info into the visible sections, or shows
     * the error panel.
     */
    private fun observeLanreLixModel() {
        lanreLixViewModel.fastInfo.observe(this.viewLifecycleOwner, {
            it ?: return@observe

            // handle model data
            val success = it.showSuccess
            if (success != null && !success.consumed) {
                val data = success.consume()
                // A null anywhere in data?.data?.sections gives buildSections a null, and the
                // adapter then receives an empty list.
                lanreLixTypeAliasAdapter.setSections(buildSections(data?.data?.sections?.toMutableList()))
                // vertical is cleared once used, so this navigation happens only on the first
                // successful fast-info load.
                if (!vertical.isNullOrEmpty()) {
                    navigateToVertical(vertical)
                    vertical = null
                }
            }

            // handle server errors
            val serverError = it.showServerError
            if (serverError != null && !serverError.consumed) {
                serverError.consume()
                requireView().findViewById<NestedScrollView>(ViewIds.nsContainerLanreLix)
                    .visibility = View.GONE
                val title = this.getString(R.string.location_searchaddress_error_title)
                val text = this.getString(R.string.location_searchaddress_error_text)
                showErrorView(
                    View.VISIBLE,
                    text,
                    title,
                    ContextCompat.getDrawable(this.requireContext(), R.drawable.ic_error)
                )
            }

            // handle client side errors
            val clientError = it.showClientError
            if (clientError != null && !clientError.consumed) {
                clientError.consume()
                requireView().findViewById<NestedScrollView>(ViewIds.nsContainerLanreLix)
                    .visibility = View.GONE
                val title =
                    this.getString(R.string.location_searchaddress_errorconection_title)
                val text =
                    this.getString(R.string.location_searchaddress_errorconection_text)
                showErrorView(
                    View.VISIBLE,
                    text,
                    title,
                    ContextCompat.getDrawable(this.requireContext(), R.drawable.pt_error_connection)
                )
            }
        })
    }


    private fun initTypeAdapter() {
        // Builds the adapter with three handlers: adding to a section type, tapping an item, and
        // opening a section list. Adding and opening a list require a bearer token and send the
        // user to login otherwise; item taps skip this check.
        lanreLixTypeAliasAdapter = SectionAdapter(requireContext(), { type ->
            if (!session.hasBearerToken()){
                navigator.openLogin()
                return@SectionAdapter
            }
            // Any type other than these three does nothing.
            when (type) {
                "deposit" -> {
                    navigator.openBankAlias(this)
                }
                "transfers" -> {
                    // Passes the stored sends JSON, or an empty string when nothing has been saved
                    // under the key yet.
                    navigator.openStoreTransferAlias(this, prefs.getString("REFERENCES_NAME_ID_QR", "") ?: "")
                    val eventBundle = Bundle()
                    eventBundle.putString(
                        AnalyticsKeys.productName,
                        AnalyticsKeys.addNewReference
                    )
                    // The same analytics pair is sent from the storeTransfer branch of
                    // navigateToVertical.
                    oxxolytics.setEventDetails(FastPayEvents.fastPayAddNewReference, eventBundle).sendToProviders(sendFacebook = true, sendAppsFlyer = true)
                    oxxolytics.setEvent("${AnalyticsScreens.addAliasStoreToStore}|${AnalyticsKeys.productName}:${AnalyticsKeys.addNewReference}")
                        .trackAppEvent(requireActivity(), AnalyticsScreenName.TRACKSCREENNAME)
                }
                "topup" -> navigator.openTopUpAlias(this)
            }
        }, { item, type ->
            when (type) {
                "deposit" -> {
                    // Deposit details are opened by item name, the other two by item id. Deposit
                    // and topup details report deletions to deleteQrListener.
                    navigator.openBankAliasDetail(item.name, deleteQrListener)
                }
                "transfers" -> {
                    navigator.openTransferDetail(item.id)
                }
                "topup" -> {
                    navigator.openTopUpAliasDetail(item.id, deleteQrListener)
                }
            }
        }, { section ->
            if (!session.hasBearerToken()){
                navigator.openLogin()
                return@SectionAdapter
            }
            navigator.openSectionList(section.type)
        })

        // Fast pay dashboard view event
        oxxolytics.setEvent(FastPayEvents.viewFastPayDashboard)
            .sendToProviders(sendFacebook = true, sendAppsFlyer = true)
        // Both dashboard events are sent each time the view is created, because initTypeAdapter
        // runs from onViewCreated.
        oxxolytics.setEvent(AnalyticsScreens.fastPayDashboard)
            .trackAppEvent(requireActivity(), AnalyticsScreenName.TRACKSCREENNAME)
    }

    /**
     * Uses other keys than the adapter's add handler: bank and storeTransfer here call the same
     * screens as deposit and transfers there, and any other value does nothing.
     */
    private fun navigateToVertical(vertical: String?) {
        if (!session.hasBearerToken()){
            navigator.openLogin()
            return
        }
        when (vertical){
            "bank" -> {
                navigator.openBankAlias(this)
            }
            "storeTransfer" ->  {
                navigator.openStoreTransferAlias(this, prefs.getString("REFERENCES_NAME_ID_QR", "") ?: "")
                val eventBundle = Bundle()
                eventBundle.putString(
                    AnalyticsKeys.productName,
                    AnalyticsKeys.addNewReference
                )
                oxxolytics.setEventDetails(FastPayEvents.fastPayAddNewReference, eventBundle).sendToProviders(sendFacebook = true, sendAppsFlyer = true)
                oxxolytics.setEvent("${AnalyticsScreens.addAliasStoreToStore}|${AnalyticsKeys.productName}:${AnalyticsKeys.addNewReference}")
                .trackAppEvent(requireActivity(), AnalyticsScreenName.TRACKSCREENNAME)
            }
            "topup" -> navigator.openTopUpAlias(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_quick_payments_alias_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Order matters here: the adapter must exist before setupToolbar attaches it, and every
     * observer is registered before the first load is requested. With a token the load starts from
     * fast payments; without one it starts from the alias list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTypeAdapter()
        setupToolbar()
        observeAliases()
        observeStoreSends()
        observeQrSends()
        observeLanreLixModel()
        if (session.hasBearerToken()){
            lanreLixViewModel.fetchFastPaymentsIfIdle(0)
        } else {
            lanreLixViewModel.loadAliasesIfIdle()
        }

    }

    /**
     * May be called before the view exists; the value is used once, on the next successful
     * fast-info load.
     */
    fun setVertical(vertical: String) {
        this.vertical = vertical
    }

    /**
     * The snackbar is anchored on the recycler view. setPadding takes pixels, so the 8 is not
     * scaled for screen density.
     */
    private fun showSnackBar(title:Int) {
        val rootView: View = requireView().findViewById(ViewIds.rvLanreLixMainList)
        val snackBar = Snackbar.make(rootView, title, Snackbar.LENGTH_LONG)
        val view: View = snackBar.view
        view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_snack_bar))
        view.setPadding(8,8,8,8)
        snackBar.show()
    }

    /**
     * Inner, so it can use the fragment's snackbar and view model; after a deletion it confirms
     * and refetches fast payments.
     */
    open inner class DeleteQrCallback: AliasStore {
        override fun onAliasDeleted() {
            showSnackBar(R.string.inStore_deleteQR_successfully)

            lanreLixViewModel.fetchFastPaymentsIfIdle(0)
        }
    }

}

/**
 * Orders fast-pay entries by ascending sort value. compareValues puts a null sort value before any
 * non-null one, and equal values compare as 0, which sortedWith keeps in received order.
 */
class SectionSortComparator : Comparator<Sections> {
    override fun compare(o1: Sections, o2: Sections) = compareValues(o1.sort, o2.sort)
}
