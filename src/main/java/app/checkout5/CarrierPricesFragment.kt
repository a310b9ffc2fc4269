/*
 * Shows the price list for one carrier, taken from the TopUpPayment in the fragment arguments, and
 * hands the chosen item on to the phone step of the top-up flow. CarrierPricesViewModel loads
 * prices for the payment's carrier and section, and observePrices turns its UI state into list
 * contents, titles, a refresh spinner or an error panel. A second, activity-scoped
 * PurchaseViewModel carries state between screens. Its hasPackages flag, read once on start,
 * decides whether the recommended list is filled and whether back closes the activity or pops the
 * fragment. Tapping an item writes its fields into the shared TopUpPayment, flattens its perks
 * into a key map on PurchaseViewModel, and then navigates.
 */
package app.checkout5

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.carrier.CarrierPricesViewModel
import app.carrier.PurchaseViewModel
import app.navigation.TopUpNavigator
import app.payment.amount.AmountPaymentAdapter
import app.payment.amount.ItemAdapter
import app.payment.amount.TitleListener
import app.resources.ViewIds
import tracking.ScreenTrackable
import ui.ViewUtils

import com.eldevex.oxxo_core.payments.model.Item
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.payments.model.TopUpPayment

import javax.inject.Inject

/**
 * The TitleListener callbacks at the end of the class toggle the recommended-list header, and the
 * fragment passes itself as that listener to ItemAdapter.
 */
class CarrierPricesFragment : Fragment(), ScreenTrackable, TitleListener {

    /**
     * Must be injected before viewModel is first read, because the lazy delegate below builds the
     * ViewModel with this factory.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val viewModel: CarrierPricesViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(CarrierPricesViewModel::class.java)
    }

    /**
     * Scoped to the activity rather than this fragment, so the data, sku and hasPackages written
     * here stay visible to other screens of the same activity. It is assigned in onActivityCreated
     * and cannot be used before that.
     */
    private lateinit var mainTaeViewModel: PurchaseViewModel

    /**
     * The only shown way to supply the TOP_UP_PAYMENT argument. onActivityCreated reads it with
     * !!, so a fragment created without it throws there.
     */
    companion object Factory {
        fun newInstance(topUpPayment: TopUpPayment) =
            CarrierPricesFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("TOP_UP_PAYMENT", topUpPayment)
                }
            }
    }

    @Inject
    lateinit var topUpFlowNavigator: TopUpNavigator

    /**
     * This is the same instance taken from the arguments. The item listeners and the success
     * observer change it in place before it is passed to the navigator.
     */
    private lateinit var topUpPayment: TopUpPayment

    /**
     * Holds the section type of the last successful load and stays empty until one arrives. Only
     * the regular item listener copies it into topUpPayment.type.
     */
    var type = ""

    /**
     * Reads the flag afresh on each access. isMainTaeActive in onActivityCreated is captured once
     * and does not follow later changes made by the item listener.
     */
    private val isMainTaeEnabled: Boolean get() = mainTaeViewModel.hasPackages

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_carrier_prices, container, false)
    }

    /**
     * Only delegates to the superclass. The observer needs no removal here because it is bound to
     * viewLifecycleOwner.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mainTaeViewModel = ViewModelProvider(requireActivity()).get(PurchaseViewModel::class.java)

        topUpPayment = arguments?.getParcelable<TopUpPayment>("TOP_UP_PAYMENT")!!
        // Snapshot taken before any selection on this screen. It fixes back navigation and whether
        // the recommended list is wired up, even if a listener below later changes hasPackages.
        val isMainTaeActive = mainTaeViewModel.hasPackages

        // The retry button sits inside the error panel, so it is looked up within that view. A tap
        // reloads with the current carrier and section.
        requireView().findViewById<View>(ViewIds.pricesGridErrorView)
            .findViewById<View>(ViewIds.errorRetryButton)
            .setOnClickListener {
                onRetryClicked(it)
            }

        requireView().findViewById<Toolbar>(ViewIds.carrierPricesToolbar).apply {
            title = topUpPayment.carrierName
            ViewUtils.setToolbarIcon(this, R.drawable.icon_back_arrow)
            // Passes the snapshot, so back behaves as it did when the screen was set up.
            setNavigationOnClickListener { onNavigationClicked(isMainTaeActive, it) }
        }

        // Shared by both listeners and cleared at the start of each selection, so keys from an
        // earlier selection do not remain.
        val children: HashMap<String, Any> = HashMap()

        // Handles taps from the regular list. It resets the shared view model and map, copies the
        // item's amount, name, id, title and the current section type onto topUpPayment, then
        // flattens the perks into flat keys. Keys are overwritten, not accumulated. With two
        // perks, "tile" and "recommended" end up holding the second perk's values, and a later
        // info perk of order 1 replaces the earlier "titleOne".
        val listener: (priceItem: Item) -> Unit = {

            mainTaeViewModel.clear()
            children.clear()
            topUpPayment.topUpAmount = it.amount
            topUpPayment.itemName = it.name
            topUpPayment.itemId = it.item
            topUpPayment.pricePackage = it.title
            topUpPayment.type = type

            var isTaeAvailable = false

            it.perks?.map { perkTitle ->
                children["tile"] = perkTitle.title
                children["recommended"] = perkTitle.recommended
                perkTitle.info_perk.map { infoPerk ->
                    children["title_info"] = infoPerk.title
                    // Order 1 fills the keys ending in One and order 2 those ending in Two. Any
                    // other order only updates title_info, which ends up holding the last info
                    // perk's title. App names outside the listed set are ignored, and map is used
                    // here only for its side effects.
                    when(infoPerk!!.order){
                        1 -> {
                            children["titleOne"] = infoPerk.title
                            children["orderOne"] = infoPerk.order
                            infoPerk.apps_perk.map {  app ->
                                when(app.name){
                                    "Netflix"       -> {children["NetflixOne"]          = app.image; children["NetflixOneName"]     = app.name}

                                    "Instragram"    -> {children["InstragramOne"]       = app.image; children["InstragramOneName"]  = app.name}
                                    "Facebook"      -> {children["FacebookOne"]         = app.image; children["FacebookOneName"]    = app.name}
                                    "Messenger"     -> {children["MessengerOne"]        = app.image; children["MessengerOneName"]   = app.name}

                                    "Free Fire"     -> {children["FreeFireOne"]         = app.image; children["FreeFireOneName"]    = app.name}

                                    "Tiktok"        -> {children["TiktokOne"]           = app.image; children["TiktokOneName"]      = app.name}
                                    "Twitter"       -> {children["TwitterOne"]          = app.image; children["TwitterOneName"]     = app.name}
                                    "Snapchat"      -> {children["SnapchatOne"]         = app.image; children["SnapchatOneName"]    = app.name}

                                    "Youtube"       -> {children["YoutubeOne"]          = app.image; children["YoutubeOneName"]     = app.name}
                                    "Whatsapp"      -> {children["WhatsappOne"]         = app.image; children["WhatsappOneName"]    = app.name}
                                    else            -> {}
                                }
                            }
                        }
                        // Mirrors the order 1 branch with the Two suffix. This when has no else,
                        // so other orders add no keys of their own.
                        2 -> {
                            children["titleTwo"] = infoPerk.title
                            children["orderTwo"] = infoPerk.order

                            infoPerk.apps_perk.map {  app ->
                                when(app.name){
                                    "Netflix"       -> {children["NetflixTwo"]          = app.image; children["NetflixTwoName"]     = app.name}

                                    "Instragram"    -> {children["InstragramTwo"]       = app.image; children["InstragramTwoName"]  = app.name}
                                    "Facebook"      -> {children["FacebookTwo"]         = app.image; children["FacebookTwoName"]    = app.name}
                                    "Messenger"     -> {children["MessengerTwo"]        = app.image; children["MessengerTwoName"]   = app.name}

                                    "Free Fire"     -> {children["FreeFireTwo"]         = app.image; children["FreeFireTwoName"]    = app.name}

                                    "Tiktok"        -> {children["TiktokTwo"]           = app.image; children["TiktokTwoName"]      = app.name}
                                    "Twitter"       -> {children["TwitterTwo"]          = app.image; children["TwitterTwoName"]     = app.name}
                                    "Snapchat"      -> {children["SnapchatTwo"]         = app.image; children["SnapchatTwoName"]    = app.name}

                                    "Youtube"       -> {children["YoutubeTwo"]          = app.image; children["YoutubeTwoName"]     = app.name}
                                    "Whatsapp"      -> {children["WhatsappTwo"]         = app.image; children["WhatsappTwoName"]    = app.name}
                                    else            -> {}
                                }
                            }
                        }
                    }
                    // Stays true once any info perk lists apps.
                    isTaeAvailable = isTaeAvailable || infoPerk.apps_perk.isNotEmpty()
                }
            }

            mainTaeViewModel.data =children
            mainTaeViewModel.hasPackages = isTaeAvailable
            topUpFlowNavigator.showTopUpPhone(topUpPayment)
            mainTaeViewModel.sku = it.sku
        }

        // Handles taps from the recommended list with the same perk flattening. It sets neither
        // topUpPayment.type nor hasPackages. It also writes sku before calling showTopUpPhone,
        // whereas the regular listener writes it after.
        val listenerRe: (priceItem: Item) -> Unit = {
            mainTaeViewModel.clear()
            children.clear()
            topUpPayment.topUpAmount = it.amount
            topUpPayment.itemName = it.name
            topUpPayment.itemId = it.item
            topUpPayment.pricePackage = it.title
            it.perks?.map { perkTitle ->
                children["tile"] = perkTitle.title
                children["recommended"] = perkTitle.recommended
                perkTitle.info_perk.map { infoPerk ->
                    children["title_info"] = infoPerk.title
                    // Same mapping as the regular listener: order 1 to the One keys, order 2 to
                    // the Two keys, and an explicit else ignores other orders.
                    when(infoPerk!!.order){
                        1 -> {
                            children["titleOne"] = infoPerk.title
                            children["orderOne"] = infoPerk.order
                            infoPerk.apps_perk.map {  app ->
                                when(app.name){
                                    "Netflix"       -> {children["NetflixOne"]          = app.image; children["NetflixOneName"]     = app.name}

                                    "Instragram"    -> {children["InstragramOne"]       = app.image; children["InstragramOneName"]  = app.name}
                                    "Facebook"      -> {children["FacebookOne"]         = app.image; children["FacebookOneName"]    = app.name}
                                    "Messenger"     -> {children["MessengerOne"]        = app.image; children["MessengerOneName"]   = app.name}

                                    "Free Fire"     -> {children["FreeFireOne"]         = app.image; children["FreeFireOneName"]    = app.name}

                                    "Tiktok"        -> {children["TiktokOne"]           = app.image; children["TiktokOneName"]      = app.name}
                                    "Twitter"       -> {children["TwitterOne"]          = app.image; children["TwitterOneName"]     = app.name}
                                    "Snapchat"      -> {children["SnapchatOne"]         = app.image; children["SnapchatOneName"]    = app.name}

                                    "Youtube"       -> {children["YoutubeOne"]          = app.image; children["YoutubeOneName"]     = app.name}
                                    "Whatsapp"      -> {children["WhatsappOne"]         = app.image; children["WhatsappOneName"]    = app.name}
                                    else            -> {}
                                }
                            }
                        }
                        2 -> {
                            children["titleTwo"] = infoPerk.title
                            children["orderTwo"] = infoPerk.order
                            infoPerk.apps_perk.map { app ->
                                when (app.name) {
                                    "Netflix" -> { children["NetflixTwo"] = app.image; children["NetflixTwoName"] = app.name
                                    }

                                    "Instragram" -> { children["InstragramTwo"] = app.image; children["InstragramTwoName"] = app.name
                                    }

                                    "Facebook" -> { children["FacebookTwo"] = app.image; children["FacebookTwoName"] = app.name
                                    }

                                    "Messenger" -> { children["MessengerTwo"] = app.image; children["MessengerTwoName"] = app.name
                                    }

                                    "Free Fire" -> { children["FreeFireTwo"] = app.image; children["FreeFireTwoName"] = app.name
                                    }

                                    "Tiktok" -> { children["TiktokTwo"] = app.image; children["TiktokTwoName"] = app.name
                                    }

                                    "Twitter" -> { children["TwitterTwo"] = app.image; children["TwitterTwoName"] = app.name
                                    }

                                    "Snapchat" -> { children["SnapchatTwo"] = app.image; children["SnapchatTwoName"] = app.name
                                    }

                                    "Youtube" -> { children["YoutubeTwo"] = app.image; children["YoutubeTwoName"] = app.name
                                    }

                                    "Whatsapp" -> { children["WhatsappTwo"] = app.image; children["WhatsappTwoName"] = app.name
                                    }

                                    else            -> {}
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }

            mainTaeViewModel.data = children
            mainTaeViewModel.sku = it.sku
            topUpFlowNavigator.showTopUpPhone(topUpPayment)
        }

        // ItemAdapter receives the fragment as its TitleListener together with listenerRe.
        // AmountPaymentAdapter forwards every tap to the regular listener.
        val adapterRe = ItemAdapter(this,listenerRe)
        val adapter = AmountPaymentAdapter {
            listener(it)
        }

        // Both lists use a one-column grid, which lays items out in a single vertical column.
        requireView().findViewById<RecyclerView>(ViewIds.rvPricesListRecommendedList).layoutManager = GridLayoutManager(context, 1)
        requireView().findViewById<RecyclerView>(ViewIds.rvPricesListRecommendedList).adapter = adapterRe
        requireView().findViewById<RecyclerView>(ViewIds.rvPricesList).layoutManager = GridLayoutManager(context, 1)
        requireView().findViewById<RecyclerView>(ViewIds.rvPricesList).adapter = adapter

        // Pull-to-refresh reloads the same carrier and section. The observer turns the spinner off
        // once showProgress is false.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.srlPrices).setOnRefreshListener {
            onRefresh()
        }

        // Without packages, the recommended adapter is never handed to the observer, so that list
        // stays empty and hidden along with its headers. Otherwise both adapters receive every
        // successful result.
        if(!isMainTaeActive){
            observePrices(null, adapter)
            requireView().findViewById<TextView>(ViewIds.titleRecomenderList).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.titleTaeFull).visibility = View.GONE
            requireView().findViewById<RecyclerView>(ViewIds.rvPricesListRecommendedList).visibility = View.GONE
        }else{
            observePrices(adapterRe, adapter)
        }
        // Starts only after the observer is registered. The observer may replace sectionName, so
        // retries and refreshes request the section returned last.
        viewModel.loadPrice(topUpPayment.carrierId, topUpPayment.sectionName)

    }

    /**
     * The clicked view is unused, and the reload matches onRefresh.
     */
    private fun onRetryClicked(view: View) {
        viewModel.loadPrice(topUpPayment.carrierId, topUpPayment.sectionName)
    }

    /**
     * With no packages the whole activity finishes. With packages only the top back-stack entry is
     * popped. Both branches do nothing once activity is null.
     */
    private fun onNavigationClicked(isMainTaeActive: Boolean, view: View) {
        if(!isMainTaeActive){
            activity?.finish()
        }else{
            with(activity) {
                this?.supportFragmentManager?.popBackStack()
            }
        }
    }

    private fun onRefresh() {
        viewModel.loadPrice(topUpPayment.carrierId, topUpPayment.sectionName)
    }

    /**
     * Registers one observer bound to viewLifecycleOwner, so it stops when the view is destroyed.
     * Each event is consumed the first time it is handled, so a state delivered again does not
     * repeat the list update or show an error again. recAdapter is null when the recommended list
     * is disabled.
     */
    private fun observePrices(recAdapter: ItemAdapter?, adapter: AmountPaymentAdapter) {
        viewModel.uiState.observe(viewLifecycleOwner, FunctionObserver {
            // Runs for every state, including ones whose events were already consumed, so the
            // spinner always mirrors showProgress.
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.srlPrices).isRefreshing =
                it.showProgress
            // The value returned by consume() is the loaded price data. Its section supplies the
            // type, items, title and name used below.
            it.showSuccess?.takeUnless { event -> event.consumed }?.consume()?.let { priceItem ->
                type = priceItem.section.type
                requireView().findViewById<RecyclerView>(ViewIds.rvPricesList).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tvCarrierPricesTitle).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tvCarrierPricesSubtitle).visibility =
                    View.VISIBLE
                // Hides the error panel left by an earlier failure. The recommended list and its
                // header are not shown again here; that depends on onRecommendedPerk.
                requireView().findViewById<View>(ViewIds.pricesGridErrorView).visibility = View.GONE

                // Both adapters get the same items with the current hasPackages value, not the
                // value captured when the screen started.
                adapter.updateItems(priceItem.section.items, isMainTaeEnabled)
                if(recAdapter!= null){
                    recAdapter.setItems(requireActivity(),priceItem.section.items, isMainTaeEnabled)
                }

                // A title that is empty or only whitespace hides the title view, even though the
                // view was made visible just above.
                if(priceItem.section.title.isBlank()){
                    requireView().findViewById<TextView>(ViewIds.tvCarrierPricesTitle).visibility =
                        View.GONE
                }else{
                    requireView().findViewById<TextView>(ViewIds.tvCarrierPricesTitle).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.tvCarrierPricesTitle).text =
                        priceItem.section.title
                }

                // Stored so that the next loadPrice from retry or refresh asks for this section.
                topUpPayment.sectionName = priceItem.section.name

                // All three known types set the subtitle to the section name. Any other type
                // leaves the previous subtitle text in place.
                when (priceItem.section.type) {
                    "prepaid" -> {
                        requireView().findViewById<TextView>(ViewIds.tvCarrierPricesSubtitle).text =
                            priceItem.section.name
                    }

                    "internet" -> {
                        requireView().findViewById<TextView>(ViewIds.tvCarrierPricesSubtitle).text =
                            priceItem.section.name
                    }

                    "packages" -> {
                        requireView().findViewById<TextView>(ViewIds.tvCarrierPricesSubtitle).text =
                            priceItem.section.name
                    }
                }
            }

            // Client errors map to the no-connection message and server errors to the generic one.
            // If one state carries both, the server message is written last and stays.
            it.showClientError?.takeUnless { event -> event.consumed }?.let { event ->
                event.consume()
                val errorMessage = getString(R.string.serverError_general_noConnection)
                showErrorMessage(errorMessage)
            }
            it.showServerError?.takeUnless { event -> event.consumed }?.let { event ->
                event.consume()
                val errorMessage = getString(R.string.serverError_general_default)
                showErrorMessage(errorMessage)
            }
        })
    }

    /**
     * Switches the screen to the error panel. It hides the titles, both lists and the recommended
     * header, then shows the message inside the panel. titleTaeFull keeps its current visibility.
     */
    private fun showErrorMessage(errorMessage: String?) {
        requireView().findViewById<View>(ViewIds.pricesGridErrorView).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.tvCarrierPricesTitle).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.tvCarrierPricesSubtitle).visibility = View.GONE
        requireView().findViewById<RecyclerView>(ViewIds.rvPricesList).visibility = View.GONE
        requireView().findViewById<RecyclerView>(ViewIds.rvPricesListRecommendedList).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.titleRecomenderList).visibility = View.GONE
        requireView().findViewById<View>(ViewIds.pricesGridErrorView)
            .findViewById<TextView>(ViewIds.errorMessage).text = errorMessage
    }

    /**
     * TitleListener callback that hides only the header and leaves the recommended list's
     * visibility unchanged.
     */
    override fun onNoPerks() {
        requireView().findViewById<TextView>(ViewIds.titleRecomenderList).visibility = View.GONE
    }

    /**
     * Shows both the header and the recommended list. This is the only shown path that makes that
     * list visible again after showErrorMessage has hidden it.
     */
    override fun onRecommendedPerk() {
        requireView().findViewById<TextView>(ViewIds.titleRecomenderList).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(ViewIds.rvPricesListRecommendedList).visibility = View.VISIBLE
    }

}
