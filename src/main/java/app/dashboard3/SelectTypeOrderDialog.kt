/*
 * Shows a full-width dialog at the bottom of the screen that lists order types, resolves a
 * coverage area for the chosen type and opens the featured-products screen. onViewCreated requests
 * the order types, and handleUiModel fills the adapter; when the GO_TO_SUPER or GO_DELIVERY
 * preference is set, applyStores picks a type by itself. Picking a type, by the adapter callback
 * or by applyStores, sets orderType, stores ACTIVE_CART_TYPE and asks for addresses, whose result
 * reaches handleAddresses. That handler either starts the products screen with a matching address
 * or opens the location picker under request code 16, which onActivityResult resumes.
 */
package app.dashboard3

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldevex.oxxo_core.dashboard.model.OrderTypeModelResponse
import com.eldevex.oxxo_core.dashboard.model.Stores
import com.eldevex.oxxo_core.delivery.addresses.model.Address
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity
import com.lannenia.mioxxo.ui.delivery.products.FeaturedProductsActivity
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.visible

import app.adapters3.StoreOrderAdapter
import app.dao.AddressDao
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import app.viewmodel.DashboardViewModel2
import addresses.AddressesViewModel

import java.util.Locale
import javax.inject.Inject

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

import tracking.ScreenTrackable

import intents.IntentFactory

class SelectTypeOrderDialog : DialogFragment(), ScreenTrackable {

    /**
     * Scoped to this fragment; the first access happens in onViewCreated, so viewModelFactory must
     * already be injected by then.
     */
    private val typeOrderViewModel: DashboardViewModel2 by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(DashboardViewModel2::class.java)
    }

    /**
     * Both lazy view models read this factory on first use, so injection has to finish before
     * onViewCreated.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    private val addressViewModel: AddressesViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(AddressesViewModel::class.java)
    }


    private lateinit var ordersTypeAdapter: StoreOrderAdapter
    /**
     * handleAddresses sends every value other than "SUPER" down the go branch.
     */
    private var orderType = "GO"
    /**
     * Passed as the ESTIMATED_TIME extra; stays empty until a type is picked.
     */
    private var estimatedTime = ""

    /**
     * Assigned in onViewCreated before any observer is attached, because every handler reads or
     * writes it.
     */
    private lateinit var prefs: SharedPreferences

    /**
     * Fallback source of an address when the view model's response holds none.
     */
    @Inject
    lateinit var addressDao: AddressDao

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.select_type_order_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays visible until handleUiModel receives the order types or an error.
        requireView().findViewById<ProgressBar>(ViewIds.pbTypeorderProgressBar).visible()
        prefs = SharedPrefsHelper.getSharedPreferences(requireContext())
        typeOrderViewModel.requestOrderTypes()

        setupRecyclerView()
        observeViewModels()
    }

    /**
     * Stretches the window to the display width with wrap-content height at the bottom, with a
     * transparent background; on a 1080 px wide display the call becomes setLayout(1080,
     * WRAP_CONTENT).
     */
    override fun onResume() {
        val window = dialog?.window
        val point = Point()
        val display = window?.windowManager?.defaultDisplay
        display?.getSize(point)
        val width = point.x
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        super.onResume()
    }

    private fun setupRecyclerView() {
        // orderType is assigned before saveActiveCartType, because the address result that the
        // call requests branches on it.
        ordersTypeAdapter = StoreOrderAdapter { type, time ->
            orderType = type
            saveActiveCartType(type)
            estimatedTime = time
        }
        requireView().findViewById<RecyclerView>(ViewIds.rvOrdersType).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = ordersTypeAdapter
        }
    }

    private fun observeViewModels() {
        // Tied to viewLifecycleOwner, so no update reaches the handlers after the view is
        // destroyed.
        typeOrderViewModel.getOrderTypesLiveData().observe(viewLifecycleOwner, ::handleUiModel)
        addressViewModel.getGetAddressState()
            .observe(viewLifecycleOwner) {
                state ->
                handleAddresses(state)
            }
    }

    /**
     * Each event is consumed once, so a re-delivered state does not navigate a second time.
     */
    private fun handleAddresses(c: AddressesViewModel.GetAddressScreenUiModel){
        c.showSuccess?.takeIf { !it.consumed }?.consume()?.let {
            val addresses = it.response.addresses
            if (!addresses.isNullOrEmpty()) {
                if (orderType == "SUPER") {
                    // First address served by the super store that is not an ecommerce one
                    var found = false
                    var defaultAddressSuper: Address? = null
                    // The found flag keeps the first match; for addresses [not super, super with
                    // feature "ecommerce", super with another feature], the third is chosen.
                    addresses.forEachIndexed { index, address ->
                        if (addresses[index].store_super && !found && address.feature != "ecommerce") {
                            defaultAddressSuper = addresses[index]
                            found = true
                        }
                    }
                    val selectedAddress = defaultAddressSuper
                    if (selectedAddress != null) {
                        // Stores the super coverage id and clears GO_TO_SUPER, so a later load of
                        // order types does not pick SUPER by itself again.
                        SharedPrefsHelper.putPreference(
                            prefs,
                            "OXXO_COVERAGE_ID",
                            selectedAddress.coverage_area_id_super
                        )
                        SharedPrefsHelper.putPreference(prefs, "OXXO_PARENT_COVERAGE_ID", "")
                        addressViewModel.saveAddress(selectedAddress)
                        SharedPrefsHelper.putPreference(prefs, "GO_TO_SUPER", false)
                        startProductsActivity(selectedAddress.coverage_area_id_super, orderType)
                    } else {
                        // No usable address: the progress bar is hidden and the location picker
                        // opens; its result returns to onActivityResult under code 16.
                        requireView().findViewById<ProgressBar>(ViewIds.pbTypeorderProgressBar).gone()
                        startActivityForResult(
                            IntentFactory.createIntent(requireActivity(), DeliveryLocationActivity::class.java, arrayOf<Pair<String, Any?>>()),
                            16
                        )
                    }
                } else {
                    // First address served by the go store that is not an ecommerce one
                    var found = false
                    var defaultAddressGo: Address? = null
                    addresses.forEachIndexed { index, address ->
                        if (addresses[index].store_go && !found && address.feature != "ecommerce") {
                            defaultAddressGo = addresses[index]
                            found = true
                        }
                    }
                    val selectedAddress = defaultAddressGo
                    if (selectedAddress != null) {
                        // Mirrors the super branch with the go coverage id, and clears GO_DELIVERY
                        // instead.
                        SharedPrefsHelper.putPreference(
                            prefs,
                            "OXXO_COVERAGE_ID",
                            selectedAddress.coverage_area_id
                        )
                        SharedPrefsHelper.putPreference(prefs, "OXXO_PARENT_COVERAGE_ID", "")
                        addressViewModel.saveAddress(selectedAddress)
                        SharedPrefsHelper.putPreference(prefs, "GO_DELIVERY", false)
                        startProductsActivity(selectedAddress.coverage_area_id, orderType)
                    } else {
                        requireView().findViewById<ProgressBar>(ViewIds.pbTypeorderProgressBar).gone()
                        startActivityForResult(
                            IntentFactory.createIntent(requireActivity(), DeliveryLocationActivity::class.java, arrayOf<Pair<String, Any?>>()),
                            16
                        )
                    }
                }
            } else {
                // With a null or empty list, the first address stored by the DAO is used inside a
                // coroutine tied to the view lifecycle; this path writes no coverage preference
                // and clears no flag.
                viewLifecycleOwner.lifecycleScope.launch {
                    // If the DAO holds no address here either, the location picker opens.
                    val address = addressDao.getAllAddresses().firstOrNull() ?: run {
                        requireView().findViewById<ProgressBar>(ViewIds.pbTypeorderProgressBar).gone()
                        startActivityForResult(
                            IntentFactory.createIntent(requireActivity(), DeliveryLocationActivity::class.java, arrayOf<Pair<String, Any?>>()),
                            16
                        )
                        return@launch
                    }
                    when (orderType) {
                        "SUPER" -> {
                            startProductsActivity(address.coverageAreaIdSuper, orderType)
                        }

                        "GO" -> {
                            startProductsActivity(address.coverageAreaId, orderType)
                        }
                    }
                }
            }
        }
        // Errors only hide the progress bar; the dialog stays open so the user can pick again.
        c.showServerError?.takeIf { !it.consumed }?.let {
            it.consume()
            requireView().findViewById<ProgressBar>(ViewIds.pbTypeorderProgressBar).gone()
        }
        c.showClientError?.takeIf { !it.consumed }?.let {
            it.consume()
            requireView().findViewById<ProgressBar>(ViewIds.pbTypeorderProgressBar).gone()
        }
    }

    /**
     * A null model is ignored.
     */
    private fun handleUiModel(model: UiModel<*, *>?) {
        model ?: return

        model.showSuccess?.takeIf { !it.consumed }?.let { event ->
            val listOrders = arrayListOf<Stores>()
            // A null response or a null store list yields an empty list, so the adapter shows no
            // rows.
            val response = event.consume() as OrderTypeModelResponse?
            listOrders.addAll(response?.data?.stores ?: emptyList())
            requireView().findViewById<ProgressBar>(ViewIds.pbTypeorderProgressBar).gone()
            ordersTypeAdapter.setOrders(listOrders)
            val showStoreSuper = readPreference<Boolean>("GO_TO_SUPER") ?: false
            val showStoreDelivery = readPreference<Boolean>("GO_DELIVERY") ?: false
            // A pending flag from elsewhere in the app picks the matching store without a tap.
            if (showStoreSuper || showStoreDelivery){
                applyStores(listOrders, showStoreSuper, showStoreDelivery)
            }
        }

        model.showServerError?.takeIf { !it.consumed }?.let {
            it.consume()
            // A server error still opens the products screen, with no extras, and leaves this
            // dialog open.
            startActivity(IntentFactory.createIntent(requireActivity(), FeaturedProductsActivity::class.java, arrayOf<Pair<String, Any?>>()))
            requireView().findViewById<ProgressBar>(ViewIds.pbTypeorderProgressBar).gone()
        }

        model.showClientError?.takeIf { !it.consumed }?.let {
            requireView().findViewById<ProgressBar>(ViewIds.pbTypeorderProgressBar).gone()
        }
    }

    // Reads a stored value by its type; missing values come back as null, -1 or false
    private inline fun <reified T : Any> readPreference(key: String): T? =
        when (T::class) {
            // T is reified, so the branch is chosen by the requested type; any type not listed
            // throws.
            String::class -> prefs.getString(key, null) as T?
            Int::class -> prefs.getInt(key, -1) as T?
            Boolean::class -> prefs.getBoolean(key, false) as T?
            Float::class -> prefs.getFloat(key, -1.0F) as T?
            Long::class -> prefs.getLong(key, -1L) as T?
            else -> throw UnsupportedOperationException("Not yet implemented")
        }

    /**
     * When the fragment has no context, no activity is started, yet the dialog is still dismissed.
     */
    private fun startProductsActivity(coverageAreaId: String, typeOrder: String) {
        context?.apply {
            startActivity(
                context?.let {
                    IntentFactory.createIntent(
                        it,
                        FeaturedProductsActivity::class.java,
                        arrayOf<Pair<String, Any?>>(
                            "COVERAGE_ID_ORDER" to coverageAreaId,
                            "TYPE_ORDER" to typeOrder,
                            "ESTIMATED_TIME" to estimatedTime
                        )
                    )
                }
            )
        }

        // Closes the dialog once navigation is requested, so it does not stay under the products
        // screen.
        dismissDialog()
    }

    /**
     * Shows the progress bar while addresses load; loadAddress feeds getAddressState, which the
     * observer hands to handleAddresses.
     */
    private fun saveActiveCartType(typeOrder: String) {
        requireView().findViewById<ProgressBar>(ViewIds.pbTypeorderProgressBar).visible()
        SharedPrefsHelper.putPreference(prefs, "ACTIVE_CART_TYPE", typeOrder)
        addressViewModel.loadAddress()
    }

    /**
     * Every matching store triggers a selection: with stores [SUPER, GO] and both flags true,
     * addresses are requested twice and orderType and estimatedTime end on "GO", the last match.
     */
    private fun applyStores(listOrders: List<Stores>,showStoreSuper: Boolean, showStoreDelivery: Boolean){
        listOrders.map { stores: Stores ->
            when{
                (stores.type == "SUPER" && showStoreSuper) -> {
                    orderType = stores.type.toString()
                    saveActiveCartType(stores.type.toString())
                    estimatedTime = formatTime(stores.time.toString())
                }
                (stores.type == "GO" && showStoreDelivery) -> {
                    orderType = stores.type.toString()
                    saveActiveCartType(stores.type.toString())
                    estimatedTime = formatTime(stores.time.toString())
                }
            }
        }
    }

    /**
     * Example: "25 MIN" becomes "25 min aprox.", lowercased in the default locale.
     */
    private fun formatTime(time: String): String {
        return "${time.lowercase(Locale.getDefault())} aprox."
    }

    private fun dismissDialog() {
        dismiss()
    }

    /**
     * Code 16 is the location picker; a result other than OK leaves the dialog open, and any other
     * request code dismisses it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            16 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // getBoolean defaults to false, so this read never yields null.
                        if (readPreference<Boolean>("GO_TO_SUPER")!!){
                            // With GO_TO_SUPER set, the stored GO_TO_SUPER_ONELINK string is used
                            // as the coverage id, and the flag is cleared afterwards.
                            val oneLink = readPreference<String>("GO_TO_SUPER_ONELINK")
                            startProductsActivity(oneLink!!, orderType)
                            SharedPrefsHelper.putPreference(prefs, "GO_TO_SUPER", false)
                        } else {
                            // Without the super flag, the go flag is cleared and the products
                            // screen starts with an empty coverage id.
                            SharedPrefsHelper.putPreference(prefs, "GO_DELIVERY", false)
                            startProductsActivity("", orderType)
                        }
                    }
                }
            }
            else -> {
                dismissDialog()
            }
        }
    }
}
