/*
 * Opens the parcel screens inside the parcel activity. Full-screen fragments are swapped into the
 * activity's container through navigateToSingleFragment, and the bottom sheets are added by tag
 * only. Every call uses the activity's support fragment manager, captured once at construction.
 * Every call commits with state loss allowed, so a call made after the activity saved its state
 * still runs, but the change may be lost on restore.
 */
package app.parcel

import androidx.fragment.app.FragmentManager
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.parcel.ParcelActivity
import com.lannenia.mioxxo.utils.navigateToSingleFragment
import app.parcel2.ParcelDetailFragment
import app.parcel2.ParcelHelpBottomSheetDialogFragment
import app.parcel2.ParcelInvoiceBottomSheetDialogFragment
import app.parcel2.ParcelOrdersFragment
import javax.inject.Inject

class ParcelNavigator @Inject constructor(parcelActivity: ParcelActivity) {
    private val fragmentManager: FragmentManager = parcelActivity.supportFragmentManager

    fun showActiveOrders() {
        fragmentManager.navigateToSingleFragment(
            ParcelOrdersFragment(),
            "ParcelActiveOrderListFragment",
            false,
            R.id.parcelActivityContainer
        ).commitAllowingStateLoss()
    }

    fun showOrderDetail(idService: String, showRatingDialog: Boolean , comeFromPush: Boolean) {
        fragmentManager.navigateToSingleFragment(
            ParcelDetailFragment.newInstance(idService, showRatingDialog, comeFromPush),
            "ParcelActiveOrderListFragment",
            false,
            R.id.parcelActivityContainer
        ).commitAllowingStateLoss()
    }

    fun showHelpBottomSheet(helpPhoneNumber: String, startDate: String, endDate: String, startTime: String, endTime: String) {
        val fragment = ParcelHelpBottomSheetDialogFragment.newInstance(helpPhoneNumber, startDate, endDate, startTime, endTime)
        // No container id is given, so the fragment is added without a parent view and can be
        // found later by this tag.
        fragmentManager.beginTransaction().apply {
            add(fragment, "ParcelHelpBottomSheetDialogFragment")
        }.commitAllowingStateLoss()
    }

    fun showInvoiceBottomSheet() {
        val fragment = ParcelInvoiceBottomSheetDialogFragment()
        fragmentManager.beginTransaction().apply {
            add(fragment, "ParcelInvoiceBottomSheetDialogFragment")
        }.commitAllowingStateLoss()
    }

}
