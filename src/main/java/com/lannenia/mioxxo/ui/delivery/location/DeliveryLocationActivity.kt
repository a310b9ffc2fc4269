/*
 * Opens one delivery-location screen chosen from intent extras through the injected
 * DeliveryLocationNavigator. onCreate reads an optional Address and five boolean flags and checks
 * them in a fixed order: GO_TO_LOCATION first, then edit address, then coverage area, with the
 * location screen as the fallback. The activity also listens to the location notice and
 * out-of-range dialogs. onLocationBack passes the notice's back action to whichever location
 * fragment it finds by tag.
 */
package com.lannenia.mioxxo.ui.delivery.location

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.eldevex.oxxo_core.delivery.addresses.model.Address
import com.eldevex.oxxo_core.core.database.Address as CoverageAddress
import app.delivery.navigation.DeliveryLocationNavigator
import app.location.GeolocationFragment
import app.location.LocationNoticeDialog
import app.location.LocationPickerFragment
import app.location.OutOfRangeDialogFragment
import com.lannenia.mioxxo.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import tracking.ScreenTrackable

class DeliveryLocationActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector,
    LocationNoticeDialog.LocationNoticeListener,
    OutOfRangeDialogFragment.OutOfRangeListener{

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    @Inject
    lateinit var deliveryLocationNavigator: DeliveryLocationNavigator

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_location)

        val address = intent.getParcelableExtra<Address>("address")
        val showCloseButton = intent.getBooleanExtra("SHOW_CLOSE_BUTTON", false)
        val goToLocation = intent.getBooleanExtra("GO_TO_LOCATION", false)
        val goToEditAddress = intent.getBooleanExtra("GO_TO_EDIT_ADDRESS", false)
        val goToCoverageArea = intent.getBooleanExtra("GO_TO_COVERAGE_AREA", false)
        val comeFromEcommerce = intent.getBooleanExtra("COME_FROM_ECOMMERCE_BEHAVIOR", false)

        // GO_TO_LOCATION and the final fallback make the same call. So GO_TO_LOCATION=true
        // together with GO_TO_COVERAGE_AREA=true still opens the location screen.
        if (goToLocation) {
            deliveryLocationNavigator.showLocationDelivery(showCloseButton, comeFromEcommerce)
        } else {
            // Both conditions are needed. If GO_TO_EDIT_ADDRESS is true but the address extra is
            // missing, control falls through to the coverage-area check.
            if (goToEditAddress && address != null) {
                deliveryLocationNavigator.showEditAddress(address)
            } else if (goToCoverageArea) {
                // Fixed starting point for the coverage map
                val coverageAddress = CoverageAddress()
                coverageAddress.lat = 24.578834
                coverageAddress.lng = -102.553369
                // The three positional booleans have the meaning DeliveryLocationNavigator gives
                // them. Only the coverage path passes a fixed address instead of one from the
                // intent.
                deliveryLocationNavigator.showCoverageMap(coverageAddress, false, false, true)
            } else {
                deliveryLocationNavigator.showLocationDelivery(showCloseButton, comeFromEcommerce)
            }
        }
    }

    override fun onLocationBack() {
        // LOCATION_DELIVERY is looked up first. MAP_FRAGMENT is checked only when no fragment
        // carries that tag, so if both exist only the first is notified.
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag("LOCATION_DELIVERY")
        if (fragment == null) {
            fragment = supportFragmentManager.findFragmentByTag("MAP_FRAGMENT")
        }
        if (fragment != null) {
            // Only these two fragment types react. A fragment of any other type found under either
            // tag is left untouched.
            when (fragment) {
                is GeolocationFragment -> fragment.requestPermissionOrOpenSettings()
                is LocationPickerFragment -> fragment.handlePermissionDenied()
            }
        }
    }

    override fun onTryAnotherLocation() {
    }

    override fun onMapReady() {
    }

    override fun onShowCoverageZones() {
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
