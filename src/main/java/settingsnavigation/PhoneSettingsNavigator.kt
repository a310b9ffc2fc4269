/*
 * Switches the phone-update activity's container between the phone entry screen and the
 * verification screen for a given number. It uses the activity's support FragmentManager, taken
 * once at construction. Both transactions use commitAllowingStateLoss, so they do not throw if
 * issued after the activity has saved its state, but they can be lost when the activity is
 * restored.
 */
package settingsnavigation

import androidx.fragment.app.FragmentManager
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.settings.SettingsUpdatePhoneNumberActivityFlow
import com.lannenia.mioxxo.utils.navigateToSingleFragment
import app.ixnorio.ChangePhoneFragment
import app.ixnorio.VerifyPhoneFragment
import javax.inject.Inject

class PhoneSettingsNavigator @Inject constructor(activity: SettingsUpdatePhoneNumberActivityFlow) {
    val fragmentManager: FragmentManager = activity.supportFragmentManager

    fun showPhoneInput() {
        fragmentManager.navigateToSingleFragment(
            ChangePhoneFragment(),
            "ProfilePhoneInputFragment",
            false,
            R.id.clPhoneVerificationContainer
        ).commitAllowingStateLoss()
    }

    /**
     * Passes the number to VerifyPhoneFragment.newInstance and passes true where showPhoneInput
     * passes false.
     */
    fun showPhoneVerification(phoneNumber: String) {
        fragmentManager.navigateToSingleFragment(
            VerifyPhoneFragment.newInstance(phoneNumber),
            "ProfileVerificationPhoneFragment",
            true,
            R.id.clPhoneVerificationContainer
        ).commitAllowingStateLoss()
    }
}
