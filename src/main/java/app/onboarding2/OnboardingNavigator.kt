/*
 * Drives the onboarding screens by swapping fragments inside onboarding_container through the
 * injected activity's support fragment manager. Two patterns are used. A plain replace with no
 * back-stack entry is used for screens that become the new base. An add plus addToBackStack, named
 * by the fragment's class simple name, is used for screens the user can back out of to the one
 * beneath. Several methods take a backStack flag to choose between the two, and popBackStack
 * clears every entry at once.
 */
package app.onboarding2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.dashboard3.PremiaNotAvailableFragment
import app.forgotpassword.ForgotPasswordPhoneFragment
import app.forgotpassword.ResetPasswordFragment
import app.forgotpassword.VerifyPhoneFragment
import app.onboarding.BarcodeScannerFragment
import app.onboarding.DeliveryAvailabilityFragment
import app.onboarding.IxnoRioFragment
import app.onboarding.PremiaArrivedFragment
import app.onboarding.RegisterUnavailableFragment
import app.onboarding.RegistrationWelcomeFragment
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity
import com.lannenia.mioxxo.utils.CustomDialogFragment
import javax.inject.Inject

class OnboardingNavigator @Inject constructor(onboardingActivity: OnboardingActivity) {

    /**
     * Tied to the activity passed in at construction, and every transaction in this class goes
     * through it.
     */
    val fragmentManager = onboardingActivity.supportFragmentManager

    fun popBackStack() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry. The pop is queued
        // rather than run at once, so it takes effect in order with commits made after it.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    fun showWelcomeFragment() {
        val registrationWelcomeFragment = RegistrationWelcomeFragment()
        fragmentManager.beginTransaction()
            .replace(R.id.onboarding_container, registrationWelcomeFragment)
            .commit()
    }

    /**
     * Adds the scanner over the given fragment instead of replacing it, so that fragment stays in
     * the container beneath. The class-name tag lets the scanner be found with findFragmentByTag,
     * and a back press removes only the scanner.
     */
    fun showBarcodeFragmentFor(onboardingIxnoRioFragment: IxnoRioFragment) {
        val barcodeScannerFragment: Fragment = BarcodeScannerFragment()
        // request code under which the scanner reports back to the target fragment
        barcodeScannerFragment.setTargetFragment(onboardingIxnoRioFragment,
                123)

        fragmentManager.beginTransaction()
            .add(R.id.onboarding_container, barcodeScannerFragment,
                BarcodeScannerFragment::class.java.simpleName)
            .addToBackStack(BarcodeScannerFragment::class.java.simpleName)
            .commit()
    }

    fun showSetupFragment() {
        val deliveryAvailabilityFragment = DeliveryAvailabilityFragment()
        // Not closable here; showSetupFragmentWithFlag builds the same onboarding screen with
        // closable set to true.
        deliveryAvailabilityFragment.setClosable(false)
        fragmentManager.beginTransaction()
                .replace(R.id.onboarding_container, deliveryAvailabilityFragment)
                .commit()
    }

    fun showSetupFragmentAlt() {
        // Uses the DeliveryAvailabilityFragment from the dashboard3 package, not the onboarding
        // one, created through newInstance(false).
        fragmentManager.beginTransaction()
            .replace(R.id.onboarding_container,
                app.dashboard3.DeliveryAvailabilityFragment.newInstance(false))
            .commit()
    }

    fun showIxnoRioFragment(backStack: Boolean) {
        val fragment = IxnoRioFragment()
        val fragmentTransaction = fragmentManager.beginTransaction()
        // With backStack true the screen is stacked over the current one and back returns to it.
        // With false it replaces whatever is in the container and leaves no entry to return to.
        if(backStack) {
            fragmentTransaction.add(R.id.onboarding_container, fragment)
                .addToBackStack(IxnoRioFragment::class.java.simpleName)
        } else {
            fragmentTransaction.replace(R.id.onboarding_container, fragment)
        }
        fragmentTransaction.commit()
    }


    /**
     * comeFromRegistration defaults to false and is passed through to the forgot-password
     * VerifyPhoneFragment.
     */
    fun showPhoneVerification(phoneNumber: String, comeFromRegistration: Boolean = false) {
        val verifyPhoneFragment =
            VerifyPhoneFragment.newInstance(phoneNumber,
            comeFromRegistration)

        fragmentManager.beginTransaction()
            .add(R.id.onboarding_container, verifyPhoneFragment)
            .addToBackStack(VerifyPhoneFragment::class.java.simpleName)
            .commit()
    }

    /**
     * Opens ForgotPasswordPhoneFragment as a stacked screen in the container, not as a dialog.
     */
    fun showInfoDialog() {
        val phoneInut = ForgotPasswordPhoneFragment()
        fragmentManager.beginTransaction()
            .add(R.id.onboarding_container, phoneInut)
            .addToBackStack(ForgotPasswordPhoneFragment::class.java.simpleName)
            .commit()
    }

    fun showPhoneVerificationAlt(phoneNumber: String, comeFromRegistration: Boolean) {
        val verifyPhoneFragment =
            ResetPasswordFragment.createInstance(phoneNumber, comeFromRegistration)

        fragmentManager.beginTransaction()
            .add(R.id.onboarding_container, verifyPhoneFragment)
            .addToBackStack(ResetPasswordFragment::class.java.simpleName)
            .commit()

    }

    fun showConfirmFragment(backStack: Boolean) {
        val fragment = app.onboarding.LoginFragment2()
        val fragmentTransaction = fragmentManager.beginTransaction()
        if(backStack) {
            fragmentTransaction.add(R.id.onboarding_container, fragment)
                .addToBackStack(app.onboarding.LoginFragment2::class.java.simpleName)
        } else {
            fragmentTransaction.replace(R.id.onboarding_container, fragment)
        }
        fragmentTransaction.commit()
    }

    fun showPhoneFragment(backStack: Boolean, phoneNumber: String) {
        val phoneFragment = app.onboarding.RegistrationNameEmailFragment.newInstance(phoneNumber)
        // Clears the whole back stack before the replace, so back will not return to earlier
        // onboarding steps from this screen.
        popBackStack()
        fragmentManager.beginTransaction()
            .replace(R.id.onboarding_container, phoneFragment)
            .commit()
    }

    fun showTokenFragment(phoneNumber: String, token: String) {
        val fragment = app.onboarding.PasswordLoginFragment.newInstance(phoneNumber, token)
        fragmentManager.beginTransaction()
            .add(R.id.onboarding_container, fragment)
            .addToBackStack(app.onboarding.CreatePasswordFragment::class.java.simpleName)
            .commit()
    }

    fun showNextStepFragment(backStack: Boolean) {
        val fragment = app.onboarding.RegistrationNameFragment()
        val fragmentTransaction = fragmentManager.beginTransaction()
        if(backStack) {
            fragmentTransaction.add(R.id.onboarding_container, fragment)
                .addToBackStack(app.onboarding.RegistrationNameFragment::class.java.simpleName)
        } else {
            fragmentTransaction.replace(R.id.onboarding_container, fragment)
        }
        fragmentTransaction.commit()
    }

    fun showMigrationFragment(migrated: String) {
        val createPasswordFragment = app.onboarding.CreatePasswordFragment.newInstance(migrated)
        fragmentManager.beginTransaction()
            .add(R.id.onboarding_container, createPasswordFragment)
            .addToBackStack(app.onboarding.CreatePasswordFragment::class.java.simpleName)
            .commit()
    }

    fun showBannerFragment(backstack: Boolean, migrated: Boolean, headerText: String) {
        val fragment = app.onboarding.PhoneInputFragment.newInstance(migrated, headerText)
        val fragmentTransaction = fragmentManager.beginTransaction()
        if(backstack) {
            fragmentTransaction.add(R.id.onboarding_container, fragment)
                .addToBackStack(app.onboarding.PhoneInputFragment::class.java.simpleName)
        } else {
            fragmentTransaction.replace(R.id.onboarding_container, fragment)
        }
        fragmentTransaction.commit()
    }

    /**
     * migrated and predicate default to empty strings and are passed as given to the
     * VerifyPhoneFragment in app.onboarding, which differs from the forgot-password one used by
     * showPhoneVerification.
     */
    fun showValidationFragment(phoneNumber: String,
                               migrated: String = "",
                               predicate: String = "") {

        val verifyPhoneFragment =
            app.onboarding.VerifyPhoneFragment.newInstance(
                phoneNumber, migrated, predicate)
        fragmentManager.beginTransaction()
            .add(R.id.onboarding_container, verifyPhoneFragment)
            .addToBackStack(app.onboarding.VerifyPhoneFragment::class.java.simpleName)
            .commit()
    }

    /**
     * Like showOnboardingFragment and showInfoFragment, this only replaces the container's content
     * and leaves existing back-stack entries as they are.
     */
    fun showIntroFragment() {
        val introFragment = PremiaArrivedFragment()
        fragmentManager.beginTransaction()
            .replace(R.id.onboarding_container, introFragment)
            .commit()
    }

    fun showOnboardingFragment() {
        val premiaNotAvailableFragment = PremiaNotAvailableFragment()
        fragmentManager.beginTransaction()
            .replace(R.id.onboarding_container, premiaNotAvailableFragment)
            .commit()
    }

    fun showInfoFragment() {
        val registerUnavailableFragment = RegisterUnavailableFragment()
        fragmentManager.beginTransaction()
            .replace(R.id.onboarding_container, registerUnavailableFragment)
            .commit()
    }

    /**
     * Adds the dialog fragment without a container, under the tag CUSTOM_DIALOG. It commits
     * allowing state loss, so the call does not throw after the activity has saved its state, but
     * the dialog can then be lost when state is restored.
     */
    fun showCustomDialog(title: String, message: String, positiveButtonTitle: String = "",
                         negativeButtonTitle: String = "",
                         listener: com.lannenia.mioxxo.utils.CustomDialogFragment.CustomDialogListener,
                         cancelable: Boolean = true) {
        val fragment = CustomDialogFragment.newInstance(title, message,
                positiveButtonTitle, negativeButtonTitle, cancelable)
        fragment.setCustomDialogListener(listener)
        val ft = fragmentManager.beginTransaction()
        ft.add(fragment, "CUSTOM_DIALOG")
        ft.commitAllowingStateLoss()
    }

    fun showSetupFragmentWithFlag() {
        val fragment = DeliveryAvailabilityFragment()
        fragment.setClosable(true)
        fragmentManager.beginTransaction()
            .replace(R.id.onboarding_container, fragment)
            .commit()
    }
}
