/*
 * Drives fragment navigation inside SettingsActivity's settingsContainer; each method builds and
 * commits its own transaction on the activity's support FragmentManager. The main and sub settings
 * screens can be added on top with a back-stack entry or can replace the current content. The
 * cards and profile screens always replace it, and the barcode scanner is always added with a
 * back-stack entry. Dialogs are added under a fixed tag without a container.
 */
package settingsnavigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.onboarding.BarcodeScannerFragment
import com.eldevex.oxxo_core.profile.model.UserProfile
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.settings.SettingsActivity
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.navigateToSingleFragment
import app.ixnorio.EditProfileFragment
import app.ixnorio.ManageCardFragment
import app.ixnorio.IxnoRioFragment
import app.ixnorio.MyPremiaCardsFragment
import app.ixnorio.PushSettingsFragment
import javax.inject.Inject

class SettingsNavigator @Inject constructor(settingsActivity: SettingsActivity) {
    val fragmentManager: FragmentManager = settingsActivity.supportFragmentManager

    fun showMainSettings(addToBackStack: Boolean) {

        val destinationFragment = IxnoRioFragment()
        val ft = fragmentManager.beginTransaction()

        // When added, the screen sits on top of the current content and back pops it. A replace
        // removes the current fragments and records no back entry, so back cannot return to them.
        if (addToBackStack) {
            ft.add(
                R.id.settingsContainer,
                destinationFragment
            ).addToBackStack(
                IxnoRioFragment::class.java.simpleName
            )
        } else {
            ft.replace(
                R.id.settingsContainer,
                destinationFragment
            )
        }
        // Plain commit throws IllegalStateException if it runs after the activity has saved its
        // state, unlike the commitAllowingStateLoss calls in this class.
        ft.commit()
    }

    fun showLinkedFragment(addNewCardFragment: IxnoRioFragment) {
        val destinationFragment: Fragment = BarcodeScannerFragment()
        // The scanner gets the given IxnoRioFragment as its target fragment, with request code
        // 123.
        destinationFragment.setTargetFragment(addNewCardFragment, 123)
        fragmentManager.beginTransaction().add(
            R.id.settingsContainer,
            destinationFragment,
            BarcodeScannerFragment::class.java.simpleName
        )
            .addToBackStack(BarcodeScannerFragment::class.java.simpleName)
            .commit()
    }

    fun showSubSettings(addToBackStack: Boolean) {

        val destinationFragment = ManageCardFragment()
        val ft = fragmentManager.beginTransaction()

        // The back-stack entry is named after IxnoRioFragment here as well, so popping by
        // that name also matches this entry.
        if (addToBackStack) {
            ft.add(
                R.id.settingsContainer,
                destinationFragment
            ).addToBackStack(
                IxnoRioFragment::class.java.simpleName
            )
        } else {
            ft.replace(
                R.id.settingsContainer,
                destinationFragment
            )
        }
        ft.commit()
    }

    /**
     * Replaces the container and adds no back-stack entry, so back does not return to the previous
     * screen.
     */
    fun showReplacementFragment() {
        val destinationFragment = MyPremiaCardsFragment()
        val ft = fragmentManager.beginTransaction()

        ft.replace(
            R.id.settingsContainer,
            destinationFragment
        )
        ft.commit()
    }

    fun showProfile(profile: UserProfile) {
        val destinationFragment = EditProfileFragment.newInstance(profile)
        fragmentManager.beginTransaction().replace(R.id.settingsContainer, destinationFragment)
            .commit()
    }

    fun showPushNotificationsSettings() {
        fragmentManager.navigateToSingleFragment(
            PushSettingsFragment(),
            "PushNotificationsSettings",
            false,
            R.id.settingsContainer
        ).commitAllowingStateLoss()
    }

    fun showCustomDialog(
        title: String,
        message: String,
        positiveButtonTitle: String = "",
        negativeButtonTitle: String = "",
        listener: CustomDialogFragment.CustomDialogListener,
        cancelable: Boolean = true
    ) {
        val fragment = CustomDialogFragment.newInstance(
            title,
            message,
            positiveButtonTitle,
            negativeButtonTitle,
            true,
            cancelable
        )
        fragment.setListener(listener)
        val ft = fragmentManager.beginTransaction()
        // Adding with a tag but no container id attaches the dialog fragment without placing a
        // view in the layout. The fixed tag lets findFragmentByTag find it.
        ft.add(fragment, "CUSTOM_DIALOG")
        ft.commitAllowingStateLoss()
    }

}
