/*
 * Shows the user's saved delivery addresses in a list, filtered and ordered by the cart type
 * stored in shared preferences, and lets the user pick, add, edit or delete one. onCreate reads
 * the intent extras, builds the views and adapter, subscribes to two view-model streams and asks
 * the view model to load. onAddressesState then filters the result, may store a first address
 * through the local DAO, and hands the list to the adapter. Picking an address either opens the
 * edit screen in list mode or writes coverage preferences, saves it and finishes with RESULT_OK.
 * Add and edit screens use request code 16, and deletion runs through a confirm dialog,
 * onDeleteState and a retry snackbar.
 */
package com.lannenia.mioxxo.ui.delivery.location

import app.addresses.ui.AddressAdapter
import app.analytics3.EventTracker
import app.analytics3.OrderCreationEvents
import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldevex.oxxo_core.delivery.addresses.model.Address
import com.eldevex.oxxo_core.core.database.Address as LocalAddress
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.PelletixHelper
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import app.dao.AddressDao
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.alert
import org.jetbrains.anko.design.snackbar
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.textColor
import app.delivery.navigation.onLocationPermissionResult
import app.delivery.navigation.requestLocationPermissions
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import app.pelletix.DialogType
import app.pelletix.PelleTixDialogFragment
import tracking.ScreenTrackable
import addresses.AddressesViewModel

class AddressesListActivity :
    AppCompatActivity(),
    ScreenTrackable,
    HasAndroidInjector,
    CustomDialogFragment.CustomDialogListener {
    /**
     * Returned from androidInjector(), so injection for components hosted by this activity goes
     * through this dispatcher.
     */
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var supportFragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var addressDao: AddressDao

    @Inject
    lateinit var oxxolytics: EventTracker

    /**
     * Assigned in onCreate before initViews. Every lambda and state handler reads the cart type
     * from it, so none of them may run before onCreate.
     */
    private lateinit var prefs: SharedPreferences

    /**
     * Created in initViews. onDeleteState and the delete dialog call notifyItemChanged on it to
     * redraw a row after a delete is cancelled or fails.
     */
    private lateinit var adapter: AddressAdapter
    /**
     * Set only when the user confirms a deletion. The snackbar retry sends it again, and
     * onActivityResult falls back to it when the DAO has no current address.
     */
    private lateinit var addressId: String

    /**
     * An empty string means no selection. It starts from the ADDRESS_ID extra and may then be
     * filled from the DAO in onCreate, from the first filtered address in onAddressesState, or
     * after an edit returns. It is passed to the adapter as the selected id.
     */
    private lateinit var currentSelectedAddressId: String

    /**
     * True when the activity is started with GO_TO_ADDRESSES_LIST. It switches a tap from
     * select-and-finish to edit, toggles the coverage links and the toolbar icon, and is passed
     * inverted as SHOW_CLOSE_BUTTON to DeliveryLocationActivity.
     */
    private var fromAddressesList: Boolean = false
    /**
     * Row index of the latest delete request, redrawn when that delete fails.
     */
    private var adapterPosition: Int = 0

    @Inject
    lateinit var configCatManager: ConfigCatManager

    /**
     * Created on first access with the injected factory, so it must not be read before injection
     * has run.
     */
    private val viewModel: AddressesViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[AddressesViewModel::class.java]
    }

    /**
     * The dialog is shown only when the remote flag is on and the address's hub flag matches the
     * active cart type. Example: with cart "SUPER", the flag on and a super-hub address, the
     * dialog appears; with cart "GO" and the same address, the address is applied directly. A
     * missing preference becomes "", which matches neither type.
     */
    private val onAddressClick: (Address) -> Unit = { address ->
        val activeType = prefs.getString("ACTIVE_CART_TYPE", null) ?: ""

        val shouldShowDialog =
            configCatManager.getFlagValue("jokr_address_restriction_dialog") &&
                ((activeType == "SUPER" && address.isJokrSuperHub) ||
                    (activeType == "GO" && address.isJokrGoHub))

        if (shouldShowDialog) {
            showCouponDialog(address, activeType)
        } else {
            applyAddressSelection(address, activeType)
        }
    }

    /**
     * Opens DeliveryLocationActivity on its location step with request code 16, so a RESULT_OK
     * returns through onActivityResult. It is also called automatically when filtering leaves no
     * address.
     */
    private val onAddAddressClick: () -> Unit = {
        startActivityForResult(
            intentFor<DeliveryLocationActivity>(
                "SHOW_CLOSE_BUTTON" to !fromAddressesList,
                "GO_TO_LOCATION" to true,
            ),
            16,
        )
    }

    /**
     * The position is stored before asking, so onDeleteState can redraw that row if the delete
     * later fails.
     */
    private val onDeleteRequest: (String, Int) -> Unit = { addressId, position ->
        adapterPosition = position
        showDeleteDialog(addressId, position)
    }

    private fun observeViewModel() {
        // Both observers are bound to this activity's lifecycle. Each state carries one-shot
        // events that the handlers consume, so a redelivered state does not repeat its action.
        viewModel.getGetAddressState().observe(this, Observer(::onAddressesState))
        viewModel.getDeleteAddressState().observe(this, Observer(::onDeleteState))
    }

    private fun onDeleteState(uiModel: AddressesViewModel.DeleteAddressScreenUiModel) {
        findViewById<ProgressBar>(ViewIds.pbAddressesLoading).isVisible = uiModel.showProgress
        // On success only the list is reloaded, and the deleted row disappears when
        // onAddressesState receives the new list. The reload is also skipped when consume()
        // returns null.
        uiModel.showSuccess?.let { event ->
            if (!event.consumed && event.consume() != null) {
                viewModel.loadAddress()
            }
        }
        uiModel.showServerError?.let { event ->
            if (!event.consumed) {
                event.consume()
                // Redraws the swiped row so it returns to its normal look, then offers a retry
                // snackbar.
                adapter.notifyItemChanged(adapterPosition)
                showErrorSnackbar(getString(R.string.serverError_general_default))
            }
        }
        uiModel.showClientError?.let { event ->
            if (!event.consumed) {
                event.consume()
                adapter.notifyItemChanged(adapterPosition)
                showErrorSnackbar(getString(R.string.serverError_general_noConnection))
            }
        }
    }

    fun clearState() {
    }

    private fun onAddressesState(uiModel: AddressesViewModel.GetAddressScreenUiModel) {
        findViewById<ProgressBar>(ViewIds.pbAddressesLoading).isVisible = uiModel.showProgress
        uiModel.showSuccess?.let { event ->
            if (!event.consumed) {
                event.consume()?.run {
                    val addresses = this.response.addresses
                    if (!addresses.isNullOrEmpty()) {
                        val filteredAddresses = mutableListOf<Address>()
                        val superAddresses = mutableListOf<Address>()
                        val goAddresses = mutableListOf<Address>()

                        // Only addresses whose feature is not "ecommerce" are kept, split into a
                        // super bucket and a go bucket. With cart "SUPER", an address flagged for
                        // both stores lands in the super bucket because that branch is tested
                        // first. With cart "GO" it lands in the go bucket. Any other cart type
                        // buckets nothing here.
                        addresses.forEach { address ->
                            if (prefs.getString("ACTIVE_CART_TYPE", "") == "SUPER") {
                                when {
                                    address.store_super && address.feature != "ecommerce" -> {
                                        superAddresses.add(address)
                                    }
                                    address.store_go && address.feature != "ecommerce" -> {
                                        goAddresses.add(address)
                                    }
                                }
                            } else if (prefs.getString("ACTIVE_CART_TYPE", "") == "GO") {
                                when {
                                    address.store_go && address.feature != "ecommerce" -> {
                                        goAddresses.add(address)
                                    }
                                    address.store_super && address.feature != "ecommerce" -> {
                                        superAddresses.add(address)
                                    }
                                }
                            }
                        }

                        // The bucket matching the cart type is listed first. Example: cart "GO"
                        // with A (super only), B (go only) and C (both) gives go = [B, C] and
                        // super = [A], shown as B, C, A.
                        if (prefs.getString("ACTIVE_CART_TYPE", "") == "SUPER") {
                            filteredAddresses.addAll(superAddresses)
                            filteredAddresses.addAll(goAddresses)
                        } else if (prefs.getString("ACTIVE_CART_TYPE", "") == "GO") {
                            filteredAddresses.addAll(goAddresses)
                            filteredAddresses.addAll(superAddresses)
                        } else { // sin cart
                            // Without a recognised cart type, every non-"ecommerce" address is
                            // kept in server order.
                            addresses.forEach { address ->
                                if (address.feature != "ecommerce") {
                                    filteredAddresses.add(address)
                                }
                            }
                        }

                        // When filtering removes every address, the add-address screen opens
                        // instead of an empty list. showEmptyState is reached only when the server
                        // list itself is null or empty.
                        if (filteredAddresses.isEmpty()) {
                            onAddAddressClick()
                            return@run
                        }

                        if (fromAddressesList) {
                            findViewById<TextView>(
                                ViewIds.txtZonasCobertura,
                            ).isVisible = true
                        }
                        // With no selection yet, the first filtered address is copied into a local
                        // entity, inserted through the DAO on the IO dispatcher and made the
                        // current selection. showAddresses waits on await, so the adapter receives
                        // the new selected id.
                        if (currentSelectedAddressId.isEmpty()) {
                            GlobalScope.launch(Dispatchers.Main) {
                                async(Dispatchers.IO) {
                                    val firstElement = filteredAddresses.first()
                                    val address = LocalAddress(
                                        addressId = firstElement.id,
                                        street = firstElement.street,
                                        lat = firstElement.lat,
                                        lng = firstElement.lng,
                                        alias = firstElement.alias,
                                        state = firstElement.state,
                                        zip = firstElement.zip,
                                        type = firstElement.type,
                                        country = firstElement.country,
                                        municipality = firstElement.municipality,
                                        neighborhood = firstElement.neighborhood,
                                        interior = firstElement.interior,
                                        exterior = firstElement.exterior,
                                        references = firstElement.references,
                                        coverageAreaId = firstElement.coverage_area_id,
                                        coverageAreaIdSuper = firstElement.coverage_area_id_super,
                                        storeGo = firstElement.store_go,
                                        storeSuper = firstElement.store_super,
                                    )
                                    addressDao.insertAddress(address)
                                    currentSelectedAddressId = address.addressId
                                }.await()
                                showAddresses(addresses = filteredAddresses)
                            }
                        } else {
                            showAddresses(addresses = filteredAddresses)
                        }
                    } else {
                        showEmptyState()
                    }
                }
            }
        }
        // A server or client error replaces the list with the error view; its retry button is
        // wired in showErrorState.
        uiModel.showServerError?.let { event ->
            if (!event.consumed) {
                event.consume()
                val errorMessage = getString(R.string.location_searchaddress_error_text)
                val errorTitle = getString(R.string.location_searchaddress_error_title)
                showErrorState(errorMessage, errorTitle, R.drawable.ic_error)
            }
        }
        uiModel.showClientError?.let { event ->
            if (!event.consumed) {
                event.consume()
                val errorMessage = getString(R.string.location_searchaddress_errorconection_text)
                val errorTitle = getString(R.string.location_searchaddress_errorconection_title)
                showErrorState(errorMessage, errorTitle, R.drawable.pt_error_connection)
            }
        }
    }

    /**
     * Sets RESULT_CANCELED before leaving, so the caller sees a cancellation.
     */
    private fun onNavigationClick(view: View) {
        setResult(Activity.RESULT_CANCELED)
        onBackPressed()
    }

    /**
     * Opens the coverage-area step without a request code, so nothing comes back to
     * onActivityResult.
     */
    private fun onCoverageAreaClick(view: View) {
        startActivity(
            intentFor<DeliveryLocationActivity>(
                "SHOW_CLOSE_BUTTON" to !fromAddressesList,
                "GO_TO_COVERAGE_AREA" to true,
            ),
        )
    }

    /**
     * Same destination and extras as onCoverageAreaClick, wired to the link shown in the empty
     * state.
     */
    private fun onEmptyCoverageClick(view: View) {
        startActivity(
            intentFor<DeliveryLocationActivity>(
                "SHOW_CLOSE_BUTTON" to !fromAddressesList,
                "GO_TO_COVERAGE_AREA" to true,
            ),
        )
    }

    /**
     * Hides both the error and empty views before reloading. The progress bar and the next state
     * arrive through onAddressesState.
     */
    private fun onRetryClick(view: View) {
        findViewById<View>(ViewIds.AddressesErrorView).isVisible = false
        findViewById<View>(ViewIds.flEmptyState).isVisible = false
        viewModel.loadAddress()
    }

    private fun applyAddressSelection(
        address: Address,
        activeType: String,
    ) {
        // In list mode a tap opens the edit screen. Otherwise the coverage preference takes the
        // super coverage id only when the cart is "SUPER" and the address supports the super
        // store, and the regular coverage id in every other case. Example: cart "GO" always stores
        // coverage_area_id. The parent coverage preference is then cleared, the address is saved
        // and the activity finishes with RESULT_OK.
        if (fromAddressesList) {
            navigateToEditAddress(address)
        } else {
            if (activeType == "SUPER" && address.store_super) {
                SharedPrefsHelper
                    .putPreference(prefs, "OXXO_COVERAGE_ID", address.coverage_area_id_super)
            } else {
                SharedPrefsHelper.putPreference(prefs, "OXXO_COVERAGE_ID", address.coverage_area_id)
            }
            SharedPrefsHelper.putPreference(prefs, "OXXO_PARENT_COVERAGE_ID", "")
            viewModel.saveAddress(address)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    // True when neither coarse nor fine location permission has been granted
    private fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION,
            ) != PackageManager.PERMISSION_GRANTED
    }

    private fun navigateToEditAddress(address: Address) {
        GlobalScope.launch(Dispatchers.Main) {
            // Uses request code 16, so in list mode a RESULT_OK from the edit screen reloads this
            // list.
            startActivityForResult(
                intentFor<DeliveryLocationActivity>(
                    "SHOW_CLOSE_BUTTON" to !fromAddressesList,
                    "address" to address,
                    "GO_TO_EDIT_ADDRESS" to true,
                ),
                16,
            )
        }
    }

    private fun initViews() {
        // The permission dialog is shown when neither coarse nor fine location is granted, with
        // this activity as its listener.
        if (hasLocationPermission()) {
            showPermissionDialog(
                title = getString(R.string.permissionmodal_title),
                message = getString(R.string.permissionmodal_text),
                positiveButtonTitle = getString(R.string.permissionmodal_acept_button),
                negativeButtonTitle = getString(R.string.permissionmodal_cancel_button),
                listener = this,
                cancelable = true,
            )
        }
        if (fromAddressesList) {
            findViewById<Toolbar>(ViewIds.addressesToolbar).apply {
                navigationIcon = ContextCompat.getDrawable(this@AddressesListActivity, R.drawable.icon_back_arrow)
                title = getString(R.string.delivery_address_header)
            }
        } else {
            findViewById<Toolbar>(ViewIds.addressesToolbar).apply {
                navigationIcon = ContextCompat.getDrawable(this@AddressesListActivity, R.drawable.ic_close_icon)
            }
        }
        findViewById<Toolbar>(ViewIds.addressesToolbar).setNavigationOnClickListener(::onNavigationClick)

        findViewById<TextView>(ViewIds.tvEmptyStateAddAddress).setOnClickListener { onAddAddressClick() }

        // The adapter gets the three lambdas and calls them for row taps, the add-address row and
        // delete requests.
        adapter =
            AddressAdapter(
                clickListener = onAddressClick,
                addNewAddressClickListener = onAddAddressClick,
                deleteAddressClickListener = onDeleteRequest,
            )

        findViewById<RecyclerView>(ViewIds.rvAddresses).run {
            layoutManager = LinearLayoutManager(this@AddressesListActivity)
            adapter = this@AddressesListActivity.adapter
        }

        findViewById<TextView>(ViewIds.txtZonasCobertura).setOnClickListener(::onCoverageAreaClick)
        findViewById<TextView>(ViewIds.txtZonasCoberturaEmpty).setOnClickListener(::onEmptyCoverageClick)
    }

    private fun showErrorSnackbar(message: String) {
        // The retry action sends the delete again for addressId, the id stored when the delete was
        // confirmed.
        findViewById<ConstraintLayout>(ViewIds.clAddressesContainer).snackbar(
            message,
            getString(R.string.errorView_retryButton),
        ) {
            viewModel.deleteAddress(addressId)
        }
    }

    /**
     * Shows the list and hides the error and empty views. When a cart type is stored it is also
     * passed to the adapter, and hideSelectedAddress follows list mode.
     */
    private fun showAddresses(addresses: List<Address>) {
        findViewById<RecyclerView>(ViewIds.rvAddresses).isVisible = true
        findViewById<View>(ViewIds.AddressesErrorView).isVisible = false
        findViewById<View>(ViewIds.flEmptyState).isVisible = false
        val activeType = prefs.getString("ACTIVE_CART_TYPE", "")
        if (!activeType.isNullOrEmpty()) {
            adapter.updateAddresses(
                addresses = addresses,
                selectedAddressId = currentSelectedAddressId,
                hideSelectedAddress = fromAddressesList,
                activeCar = prefs.getString("ACTIVE_CART_TYPE", ""),
            )
        } else {
            adapter.updateAddresses(
                addresses = addresses,
                selectedAddressId = currentSelectedAddressId,
                hideSelectedAddress = fromAddressesList,
            )
        }
    }

    private fun showDeleteDialog(
        addressId: String,
        position: Int,
    ) {
        // The dialog is not cancelable, so the user must pick a button. Cancel redraws the row at
        // position. Confirm stores addressId for the snackbar retry before deleting.
        alert(
            getString(R.string.select_location_deletemodal_text),
            getString(R.string.select_location_deletemodal_title),
        ) {
            positiveButton(getString(R.string.core_delete_button)) { dialog ->
                this@AddressesListActivity.addressId = addressId
                viewModel.deleteAddress(addressId)
                dialog.dismiss()
            }
            negativeButton(getString(R.string.core_cancel_button)) { dialog ->
                dialog.dismiss()
                adapter.notifyItemChanged(position)
            }
        }.apply { isCancelable = false }
            .show().run {
                // Both buttons are tinted after show(); the safe calls skip a button that is
                // absent.
                getButton(AlertDialog.BUTTON_POSITIVE)?.textColor =
                    ContextCompat.getColor(
                        context,
                        R.color.dark_sky_blue,
                    )
                getButton(AlertDialog.BUTTON_NEGATIVE)?.textColor =
                    ContextCompat.getColor(
                        context,
                        R.color.dark_sky_blue,
                    )
            }
    }

    fun showPermissionDialog(
        title: String,
        message: String,
        positiveButtonTitle: String,
        negativeButtonTitle: String,
        listener: CustomDialogFragment.CustomDialogListener,
        cancelable: Boolean,
    ) {
        val customDialog =
            CustomDialogFragment.newInstance(
                title = title,
                message = message,
                positiveButtonTitle = positiveButtonTitle,
                negativeButtonTitle = negativeButtonTitle,
                cancelable = cancelable,
            )
        customDialog.setListener(listener)
        // The fragment is added under the tag CUSTOM_DIALOG with commitAllowingStateLoss, so the
        // commit does not throw if state has already been saved. The dialog may then be missing
        // after a restore.
        val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        ft.add(customDialog, "CUSTOM_DIALOG")
        ft.commitAllowingStateLoss()
    }

    override fun negativeButtonClickListener() {
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun positiveButtonClickListener() {
        // The positive button of the permission dialog leads into openAppSettings.
        openAppSettings()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun openAppSettings() {
        // When the platform gives no rationale for either permission, the permissions are
        // requested again and the answer arrives in onRequestPermissionsResult. Otherwise the
        // app's details page in system settings is opened by its package URI.
        if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) &&
            !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            requestLocationPermissions()
        } else {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", packageName, null)

            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = uri
            startActivity(intent)
        }
    }

    /**
     * Used only when the server returned no addresses. In list mode the coverage link inside the
     * empty view is shown too.
     */
    private fun showEmptyState() {
        findViewById<View>(ViewIds.flEmptyState).isVisible = true
        if (fromAddressesList) {
            findViewById<TextView>(ViewIds.txtZonasCoberturaEmpty).isVisible = true
        }
        findViewById<RecyclerView>(ViewIds.rvAddresses).isVisible = false
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 16 comes from the add and edit flows. In list mode a RESULT_OK refreshes
        // the selected id from the DAO, falling back to addressId, and reloads. Otherwise the OK
        // is passed up and this screen finishes. RESULT_FIRST_USER also finishes, without setting
        // a result.
        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            if (fromAddressesList) {
                GlobalScope.launch(Dispatchers.Main) {
                    async(Dispatchers.IO) {
                        currentSelectedAddressId = addressDao.getAddress()?.addressId ?: addressId
                        viewModel.loadAddress()
                    }
                }
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }
        } else if (requestCode == 16 && resultCode == Activity.RESULT_FIRST_USER) {
            // Close
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_addresses_list)

        prefs = SharedPrefsHelper.getSharedPreferences(this)

        // A missing extra becomes an empty string. When it is empty, the DAO is read on the IO
        // dispatcher and the selection becomes the current DAO address, or else the first stored
        // one. This coroutine is not ordered with the loadAddress call below.
        currentSelectedAddressId = intent.getStringExtra("ADDRESS_ID") ?: ""
        if (currentSelectedAddressId.isEmpty()) {
            GlobalScope.launch(Dispatchers.Main) {
                val address = withContext(Dispatchers.IO) { addressDao.getAllAddresses() }
                if (address.isNotEmpty()) {
                    currentSelectedAddressId = addressDao.getAddress()?.addressId ?: address.first().addressId
                }
            }
        }
        // Read before initViews, so the toolbar icon and title and the coverage links follow it.
        fromAddressesList = intent.getBooleanExtra("GO_TO_ADDRESSES_LIST", false)
        initViews()
        observeViewModel()
        viewModel.loadAddress()

        val goToSuper = prefs.getBoolean("GO_TO_SUPER", false)
        val goDelivery = prefs.getBoolean("GO_DELIVERY", false)
        // These flags override fromAddressesList only after the views are set up. The toolbar
        // keeps the icon chosen from the intent, while taps and later list updates behave as
        // non-list mode.
        if (goToSuper || goDelivery) {
            fromAddressesList = false
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the request code and grants to the shared location-permission handler.
        onLocationPermissionResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Each resume sends a screen-view event named "locationUserList", then the saved-addresses
        // event to the providers.
        oxxolytics.setEventDetails(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            bundleOf(
                FirebaseAnalytics.Param.SCREEN_NAME to "locationUserList",
                FirebaseAnalytics.Param.SCREEN_CLASS to AddressesListActivity::class.java.name,
            ),
        ).send()
        oxxolytics
            .setEvent(OrderCreationEvents.viewSavedAddresses)
            .sendToProviders(true, true, true, true, true)
    }

    private fun showErrorState(
        errorCause: String,
        errorTitle: String,
        imageResource: Int,
    ) {
        // Hides only the list and leaves the empty view as it was. The error image, texts and
        // retry listener are set on views found inside the error container.
        findViewById<RecyclerView>(ViewIds.rvAddresses).isVisible = false
        findViewById<View>(ViewIds.AddressesErrorView).run {
            findViewById<ImageView>(ViewIds.errorImage).setImageResource(imageResource)
            isVisible = true
            findViewById<TextView>(ViewIds.errorMessage).text = errorCause
            findViewById<TextView>(ViewIds.errorTitle).text = errorTitle
            findViewById<TextView>(ViewIds.errorRetryButton).setOnClickListener(::onRetryClick)
        }
    }

    private fun showCouponDialog(
        address: Address,
        activeType: String,
    ) {
        val dialog = PelleTixDialogFragment.newInstance(DialogType.DELIVERY)

        // The positive button dismisses the dialog and opens an external link through the helper,
        // passing whether the cart is "SUPER"; the address is not applied.
        dialog.setPositiveListener {
            dialog.dialog?.dismiss()
            val cartMode = prefs.getString("ACTIVE_CART_TYPE", null) ?: ""
            PelletixHelper.openPelleTixLink(dialog.requireActivity(), cartMode == "SUPER")
        }

        // The negative button dismisses the dialog and continues with applyAddressSelection, using
        // the cart type captured at tap time.
        dialog.setNegativeListener {
            dialog.dialog?.dismiss()
            applyAddressSelection(address, activeType)
        }

        dialog.show(supportFragmentManager, "couponDialog")
    }
}
