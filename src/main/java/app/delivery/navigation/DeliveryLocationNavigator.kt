/*
 * Drives the screens of the delivery-location activity by swapping fragments in its
 * location_delivery_frame_container and attaching dialog fragments through that activity's
 * fragment manager. Each show method builds its fragment with a newInstance factory and passes it
 * with a fixed tag to navigateToSingleFragment. It then commits the returned transaction with
 * state loss allowed, so a call made after the activity saved its state does not throw, though the
 * change may be lost on restore. goBack clears the whole back stack at once, and the dialog
 * methods add their fragment by tag alone.
 */
package app.delivery.navigation

import androidx.fragment.app.FragmentManager
import app.location.AddAddressFragment
import app.location.AddAddressFragment2
import app.location.CoverageMapFragment
import app.location.GeolocationFragment
import app.location.LocationNoticeDialog
import app.location.LocationPickerFragment
import com.google.android.gms.maps.model.LatLng
import com.eldevex.oxxo_core.core.database.Address
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.navigateToSingleFragment
import javax.inject.Inject

class DeliveryLocationNavigator @Inject constructor(deliveryLocationActivity: DeliveryLocationActivity) {
    /**
     * Taken once from the injected activity, so this navigator is tied to that activity instance
     * and its lifetime.
     */
    private val fragmentManager: FragmentManager = deliveryLocationActivity.supportFragmentManager

    fun goBack() {
        // A null name with the inclusive flag pops every entry on the back stack, not just the top
        // one, and the pop runs asynchronously.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    fun showConfirmAddress(address: Address, comeFromECommerceBehavior: Boolean) {
        fragmentManager.navigateToSingleFragment(
            AddAddressFragment2.newInstance(
                address,
                comeFromECommerceBehavior
            ),
            "CONFIRM_ADDRESS",
            true,
            R.id.location_delivery_frame_container
        ).commitAllowingStateLoss()
    }

    fun showCoverageMap(
        address: Address?, showCoverageDialog: Boolean,
        addToBackStack: Boolean = true, comeFromAddressList: Boolean = false
    ) {
        val coverageMap = CoverageMapFragment.newInstance(
            address,
            showCoverageDialog,
            comeFromAddressList
        )
        // The caller's addToBackStack flag goes in as the third argument; it defaults to true, and
        // comeFromAddressList defaults to false.
        fragmentManager.navigateToSingleFragment(
            coverageMap,
            "COVERAGE_MAP_LOCATION",
            addToBackStack,
            R.id.location_delivery_frame_container
        ).commitAllowingStateLoss()
    }

    /**
     * Uses the fully qualified delivery model Address, a different class from the database Address
     * that showConfirmAddress takes.
     */
    fun showEditAddress(address: com.eldevex.oxxo_core.delivery.addresses.model.Address) {
        fragmentManager.navigateToSingleFragment(
            AddAddressFragment.newInstance(address),
            "EDIT_ADDRESS",
            false,
            R.id.location_delivery_frame_container
        ).commitAllowingStateLoss()
    }

    fun showLocationDelivery(cameFromAddresses: Boolean, comeFromECommerceBehavior: Boolean) {
        fragmentManager.navigateToSingleFragment(
            GeolocationFragment.newInstance(
                cameFromAddresses,
                comeFromECommerceBehavior
            ),
            "LOCATION_DELIVERY",
            false,
            R.id.location_delivery_frame_container
        ).commitAllowingStateLoss()
    }

    fun showMapFragment(latLng: LatLng) {
        fragmentManager.navigateToSingleFragment(
            LocationPickerFragment.newInstance(latLng),
            "MAP_FRAGMENT",
            true,
            R.id.location_delivery_frame_container
        ).commitAllowingStateLoss()
    }

    fun showLocationNotice() {
        LocationNoticeDialog().also { dialog ->
            fragmentManager.beginTransaction().run {
                // Added without a container id, so the dialog takes no place in the frame
                // container and is tracked only by its tag.
                add(dialog, "GET_LOCATION_NOTICE")
                commitAllowingStateLoss()
            }
        }
    }

    fun showCustomDialog(
        title: String,
        message: String,
        positiveButtonTitle: String,
        negativeButtonTitle: String,
        listener: CustomDialogFragment.CustomDialogListener
    ) {
        CustomDialogFragment
            .newInstance(
                title,
                message,
                positiveButtonTitle,
                negativeButtonTitle
            )
            .also { customDialogFragment ->
                customDialogFragment.setCustomDialogListener(listener)
                // The listener is set before the commit, so it is already attached when the dialog
                // fragment is added.
                fragmentManager.beginTransaction().run {
                    add(customDialogFragment, "CUSTOM_DIALOG")
                    commitAllowingStateLoss()
                }
            }
    }
}
