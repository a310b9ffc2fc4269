/*
 * Shows a three-column grid of saved codes for one list type passed as an argument ("topup",
 * "deposit" or "transfers"). The codes come from activity-scoped view models or, for transfers,
 * are rebuilt from JSON kept in shared preferences. onViewCreated sets up the header, which also
 * builds the adapter, then starts loading and then registers observers. The handlers turn each
 * result into Account items, give them to the shared adapter and attach it to the grid. Error
 * results hide the list container and fill a generic error panel whose retry button restores the
 * list and requests the data again.
 */
package app.lanrelix.alias

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.SharedPreferences
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.eldevex.oxxo_core.quick_payments.model.Account
import com.eldevex.oxxo_core.quick_payments.model.AllQrAliasResponseData
import com.eldevex.oxxo_core.quick_payments.model.QRAlias
import com.eldevex.oxxo_core.quick_payments.model.ResponseDataSendsOxxo
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.visible

import javax.inject.Inject

import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import app.payments.adapters.LanreLixAdapter
import alias.viewmodels.LoadingViewModel
import alias.viewmodels.QrAliasListViewModel
import navigation.AliasNavigator
import topup.StoredQrInfo
import tracking.ScreenTrackable
import errors.ApiError

class LanreLixAllListFragment : Fragment(), ScreenTrackable {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var navigator: AliasNavigator

    private lateinit var prefs: SharedPreferences
    private var listType: String? = null
    private lateinit var adapterView: LanreLixAdapter

    /**
     * Both view models are scoped to the activity, so other fragments of the same activity share
     * their state. The lazy delegate defers creation until after viewModelFactory has been
     * injected, and they are first touched in onViewCreated.
     */
    private val lanreLixViewModel: QrAliasListViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(QrAliasListViewModel::class.java)
    }
    private val paymentsViewModel: LoadingViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(LoadingViewModel::class.java)
    }

    /**
     * Created on first use and passed to the navigator only for the top-up and deposit detail
     * screens.
     */
    private val aliasStore: AliasStore by lazy { AliasStoreImpl(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or key leaves listType null, which later gives an empty header and
        // starts no load.
        arguments?.let {
            listType = it.getString("LIST_TYPE_PARAM")

        }
    }
    companion object {
        @JvmStatic
        fun newInstance(type: String) : LanreLixAllListFragment{
            val fragment = LanreLixAllListFragment()
            val args = Bundle()
            args.putString("LIST_TYPE_PARAM", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_all_alias_list_fast_payments, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // prefs must be set before loadDataForType, because the transfers branch reads it
        // synchronously.
        prefs = SharedPrefsHelper.getSharedPreferences(requireContext())
        // setupHeader must run before loadDataForType: it creates adapterView, which
        // loadSavedQrList uses at once and which would otherwise throw as an uninitialised
        // lateinit.
        setupHeader()
        loadDataForType()
        observeViewModels()
    }

    private fun setupHeader() {
        val titleText: String
        val subtitleText: String

        // A null or unmatched type leaves both texts empty and keeps the warning card at its
        // layout visibility.
        when (listType) {
            "topup" -> {
                titleText = getString(R.string.inStore_TopupSection_header)
                subtitleText = getString(R.string.inStore_TopupSection_title)
                requireView().findViewById<CardView>(ViewIds.cvLanreLixBankWarning).gone()

            }
            "deposit" -> {
                titleText = getString(R.string.inStore_depositsSection_header)
                subtitleText = getString(R.string.inStore_depositsSection_title)
                requireView().findViewById<CardView>(ViewIds.cvLanreLixBankWarning).visible()
            }
            "transfers" -> {
                requireView().findViewById<CardView>(ViewIds.cvLanreLixBankWarning).visible()
                // Transfers use fixed literal text instead of string resources.
                titleText = "Mis códigos de envíos"
                subtitleText = "Aquí se guardan todos los códigos de tus envios creados"
            }
            else -> {
                titleText = ""
                subtitleText = ""
            }
        }

        requireView().findViewById<Toolbar>(ViewIds.lanreLixAllListToolBar).apply {
            navigationIcon = ContextCompat.getDrawable(requireActivity(), R.drawable.icon_back_arrow)
            title = titleText
            setNavigationOnClickListener { handleBackClick(it) }
        }
        requireView().findViewById<TextView>(ViewIds.txtSubtitleLanreLixAllAlias).text = subtitleText

        // The click callback receives the account and the adapter's type. Top-up and transfers
        // pass account.id, deposit passes account.name, and any other type does nothing. A null
        // listType reaches the adapter as "topup".
        adapterView = LanreLixAdapter(
                requireContext(),
                {
                    account, type ->
                    when (type) {
                        "topup" -> navigator.openTopUpDetail(account.id, aliasStore)
                        "transfers" -> navigator.openTransferDetail(account.id)
                        "deposit" -> navigator.openDepositDetail(account.name, aliasStore)
                    }
                },
                { },
                listType ?: "topup",
                true
        )
        requireView().findViewById<RecyclerView>(ViewIds.rvAllQRList).apply {
            // Only the layout manager is set here. The adapter is attached later, once a loader
            // has data, so the grid stays empty until then.
            layoutManager = GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false)

        }
    }

    fun loadDataForType() {
        // The !! in the topup branch cannot fail because that branch only matches a non-null
        // value. Deposit calls fetchAliases(0), and a null or unknown type starts no load.
        when (listType) {
            "topup" -> lanreLixViewModel.fetchAliasesOfType(listType!!)
            "deposit" -> lanreLixViewModel.fetchAliases(0)
            "transfers" -> loadSavedQrList()

        }
    }

    // Shows the stored transfer codes that are also present in the local QR info.
    private fun loadSavedQrList() {
        val accounts = mutableListOf<Account>()
        // Either parse result may be null. The null-aware checks below then skip matching, and the
        // adapter gets an empty list.
        val qrResponse = Gson().fromJson(prefs.getString("REFERENCES_NAME_ID_QR", ""), ResponseDataSendsOxxo::class.java)
        val qrInfoLocal = Gson().fromJson(prefs.getString("LIST_INFO_QR_DATA_LOCAL", ""), StoredQrInfo::class.java)
        val qrData = qrResponse?.data

        if (!qrData.isNullOrEmpty() && !qrInfoLocal?.qrList.isNullOrEmpty()) {
            // Every pair with an equal idQr adds one item, so a code listed twice locally appears
            // twice. For example, server ids A,B with local ids B,C yield only B, shown with its
            // alias and a fixed image.
            qrData.forEach { oxxo ->
                qrInfoLocal?.qrList?.forEach {
                    if (oxxo.idQr == it.idQr) {
                        accounts.add(Account(oxxo.idQr, "https://images.example/services/img/utilities/ic_carriers.jpg", oxxo.alias, 1))
                    }

                }
            }
        }
        adapterView.setAccounts(accounts)
        requireView().findViewById<RecyclerView>(ViewIds.rvAllQRList).apply {
            adapter = adapterView
        }
    }

    private fun observeViewModels() {
        // Observers are tied to viewLifecycleOwner, so they detach when the view is destroyed. On
        // re-attach, LiveData redelivers its last value, and the consumed checks in the handlers
        // keep it from being applied twice.
        lanreLixViewModel.aliasListState.observe(viewLifecycleOwner, ::handleListState)
        lanreLixViewModel.qrAliasesState.observe(viewLifecycleOwner, ::handleQrAliasesLoaded)

    }

    private fun handleListState(model: UiModel<ApiError, List<AllQrAliasResponseData>>?) {
        if (model == null) {
            return
        }

        val success = model.showSuccess
        // consume() marks the event handled, so each success result fills the grid once.
        if (success != null && !success.consumed) {
            success.consume()?.let {
                val accounts = mutableListOf<Account>()
                it.forEach {
                    accounts.add(Account(it.id, it.image, it.name, 1))
                }
                adapterView.setAccounts(accounts)
                requireView().findViewById<RecyclerView>(ViewIds.rvAllQRList).apply {
                    adapter = adapterView
                }
            }
        }

        val serverErrorEvent = model.showServerError
        if (serverErrorEvent != null && !serverErrorEvent.consumed) {
            val serverError = serverErrorEvent.consume()
            // A server error with the code "accounts_error_retrieve" is consumed but shows no
            // error panel, leaving the list as it was.
            if (serverError != null && serverError.code != "accounts_error_retrieve") {
                requireView().findViewById<NestedScrollView>(ViewIds.nsAllListContainer).apply { visibility = View.GONE }
                val title = getString(R.string.location_searchaddress_error_title)
                val message = getString(R.string.location_searchaddress_error_text)
                val image = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)
                showError(View.VISIBLE, message, title, image)
            }
        }

        val clientErrorEvent = model.showClientError
        // consume() runs inside the condition, so the event is marked handled even when it yields
        // null, and in that case no panel appears.
        if (clientErrorEvent != null && !clientErrorEvent.consumed && clientErrorEvent.consume() != null) {
            requireView().findViewById<NestedScrollView>(ViewIds.nsAllListContainer).apply { visibility = View.GONE }
            val title = getString(R.string.location_searchaddress_errorconection_title)
            val message = getString(R.string.location_searchaddress_errorconection_text)
            val image = ContextCompat.getDrawable(requireContext(), R.drawable.pt_error_connection)
            showError(View.VISIBLE, message, title, image)
        }
    }

    private fun showError(
            errorVisibility: Int,
            message: String,
            title: String,
            drawable: Drawable?
    ) {
        // errorVisibility only toggles the outer frame. The texts, image and retry listener are
        // rewritten on every call.
        requireView().findViewById<FrameLayout>(ViewIds.flLanreLixAllListErrors)
                .visibility = errorVisibility
        requireView().findViewById<View>(ViewIds.error_generic_quick_payments_all_list_view).apply {
            findViewById<TextView>(ViewIds.errorMessage).text = message
            findViewById<TextView>(ViewIds.errorTitle).text = title
            findViewById<ImageView>(ViewIds.errorImage).apply { setImageDrawable(drawable) }
            findViewById<TextView>(ViewIds.errorRetryButton).setOnClickListener {
                onRetryClicked(it)
            }
        }
    }

    private fun handleQrAliasesLoaded(model: UiModel<ApiError, List<QRAlias>>) {
        val success = model.showSuccess
        if (success != null && !success.consumed) {
            success.consume()?.let {
                val accounts = mutableListOf<Account>()
                // An empty result keeps whatever the adapter already shows and does not attach it.
                // Items here get an empty id, so a top-up tap passes "" to the navigator.
                if (it.isNotEmpty()) {
                    it.forEach { qrAliasData ->
                        accounts.add(Account("", qrAliasData.providerImage, qrAliasData.alias, 1))
                    }
                    adapterView.setAccounts(accounts)
                    requireView().findViewById<RecyclerView>(ViewIds.rvAllQRList).adapter = adapterView
                }
            }
        }
    }

    private fun onRetryClicked(view: View) {
        // Hides the error frame and shows the list container before refetching, so the grid
        // reappears once new data arrives.
        requireView().findViewById<FrameLayout>(ViewIds.flLanreLixAllListErrors).apply {
            visibility = View.GONE
            requireView().findViewById<NestedScrollView>(ViewIds.nsAllListContainer).apply {
                visibility = View.VISIBLE
            }

            // Every type, deposit and transfers included, is retried through fetchAliasesOfType. A
            // null type only restores the views.
            listType?.let {
                lanreLixViewModel.fetchAliasesOfType(it)
            }
        }
    }

    private fun handleBackClick(it: View) {
        // Does nothing once the fragment is detached, since activity is then null.
        activity?.onBackPressed()
    }
}
