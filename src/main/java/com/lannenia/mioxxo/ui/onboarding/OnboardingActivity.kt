/*
 * Hosts the onboarding flow. onCreate reads a set of boolean intent extras and has the injected
 * navigator show the screen for the first extra that is true, so their order in the when block
 * sets their priority. Barcode callbacks from the camera preview are passed to the
 * BarcodeScannerFragment found by its class-name tag. A RESULT_OK for request code 12 or 16 closes
 * this activity with RESULT_OK, and leaving by back press sets RESULT_CANCELED. A blocked-account
 * listener is registered with the application in onCreate and removed in onDestroy; when it fires,
 * it shows a dialog that cannot be cancelled.
 */
package com.lannenia.mioxxo.ui.onboarding

import app.analytics3.EventTracker
import app.analytics3.SignupEvents
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.navigation.BackPressHandler
import com.lannenia.mioxxo.BaseApplication
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.MainActivity
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity
import app.onboarding.BarcodeScannerFragment
import com.lannenia.mioxxo.utils.getRegisterVariable
import com.lannenia.mioxxo.utils.saveAdvertisingId
import app.coroutines2.CoroutineContextProvider
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import app.dao.AddressDao
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.onboarding2.OnboardingNavigator
import org.jetbrains.anko.alert
import org.jetbrains.anko.intentFor
import barcode.scanner.CameraPreviewFragment
import app.session.AppPreferences
import tracking.ScreenTrackable

class OnboardingActivity: AppCompatActivity(), ScreenTrackable, HasAndroidInjector, CameraPreviewFragment.BarcodeListener {

    /**
     * Returned by androidInjector(), which is how HasAndroidInjector hands this injector to dagger
     * for child components.
     */
    @Inject lateinit var androidInjector: DispatchingAndroidInjector<Any>
    @Inject lateinit var onboardingNavigator: OnboardingNavigator

    @Inject lateinit var stampsSession: AppPreferences

    @Inject lateinit var coroutineContext: CoroutineContextProvider

    @Inject lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var addressDao: AddressDao

    @Inject
    lateinit var oxxolytics: EventTracker

    /**
     * Assigned near the end of onCreate. onDestroy checks isInitialized so that it does not throw
     * if that assignment was never reached.
     */
    lateinit var onBlockedAccountListener: BaseApplication.OnBlockedAccountListener

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onScanError() {
        // The cast to a non-null type throws if no fragment with this tag is attached, so this
        // callback expects the scanner fragment to be present.
        val barcodeFragment : BarcodeScannerFragment = supportFragmentManager.findFragmentByTag(BarcodeScannerFragment::class.java.simpleName) as BarcodeScannerFragment

        barcodeFragment.resetScanner()
    }

    override fun onBarcodeValue(barcode: String?) {
        val barcodeFragment : BarcodeScannerFragment = supportFragmentManager.findFragmentByTag(BarcodeScannerFragment::class.java.simpleName) as BarcodeScannerFragment

        // The barcode may be null and is passed on unchanged; the fragment decides how to handle
        // it.
        barcodeFragment.sendBarcodeResult(barcode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Close onboarding once a flow started for result finished successfully
        when {
            // Request codes 12 and 16 are handled the same way: a successful child flow ends
            // onboarding and reports RESULT_OK to the caller.
            requestCode == 12 && resultCode == Activity.RESULT_OK -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            requestCode == 16 && resultCode == Activity.RESULT_OK -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.onboarding_container)
        // When the fragment in the container handles back presses, a true return lets the activity
        // close with RESULT_CANCELED, and a false return keeps it open.
        if (fragment is BackPressHandler) {
            if (fragment.handleBackPress()) {
                setResult(Activity.RESULT_CANCELED)
                super.onBackPressed()
            }
        } else {
            setResult(Activity.RESULT_CANCELED)
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        saveAdvertisingId(this, stampsSession)
        setContentView(R.layout.onboarding_activity)

        // Each extra defaults to false. If several are true, only the first matching branch runs;
        // for example, GO_TO_LOGIN and GO_TO_REGISTER both set shows only the confirm fragment. If
        // none is true, no fragment is requested.
        val isGoToLogin = intent.getBooleanExtra("GO_TO_LOGIN", false)
        val isGoToRegisterAnonymousPremia = intent.getBooleanExtra("GO_TO_ANONYMOUS_PREMIA", false)
        val isGoToRegister = intent.getBooleanExtra("GO_TO_REGISTER", false)
        val isGoToRegisterWithPremia = intent.getBooleanExtra("GO_TO_REGISTER_WITH_PREMIA", false)
        val isUserWithPendingPremia = intent.getBooleanExtra("GO_TO_PREMIA_ARRIVED", false)
        val isUserWithPendingPremiaAlt = intent.getBooleanExtra("GO_TO_PREMIA_NOT_ARRIVED", false)
        val isUserWithPendingDelivery = intent.getBooleanExtra("GO_TO_DELIVERY_ARRIVED", false)
        val isUserWithPendingDeliveryAlt = intent.getBooleanExtra("GO_TO_DELIVERY_NOT_ARRIVED", false)
        val isUserWithPendingDeliveryChange = intent.getBooleanExtra("SHOW_DELIVERY_ARRIVED", false)
        val isUserWithPendingRegister = intent.getBooleanExtra("GO_TO_COMPLETE_REGISTER", false)
        val isUserGoToRegisterNotAvailable = intent.getBooleanExtra("GO_TO_REGISTER_NOT_AVAILABLE", false)

        when {
            isGoToLogin -> onboardingNavigator.showConfirmFragment(false)

            isGoToRegisterAnonymousPremia -> onboardingNavigator.showWelcomeFragment()

            isGoToRegister -> {
                // The stored register flag decides the path: true shows the phone banner screen
                // and logs the event, false shows the info screen.
                if ( getRegisterVariable(this, "PremiaActivation.allowRegister") ) {
                    onboardingNavigator.showBannerFragment(false, false, getString(R.string.registrationPhoneNumberScreen_description))
                    // The tracker is given this activity as its context before the event is built,
                    // and the event is then sent to three destinations.
                    oxxolytics.setContext(this)
                    oxxolytics.createEvent(eventDefinition = SignupEvents.clicksCreateAccountEvent, label = "Signup - Clicks Create Account AF").sendEvent(isBranch = true, isConcentrix = true, isAppsflyer = true)
                } else {
                    onboardingNavigator.showInfoFragment()
                }
            }

            isGoToRegisterWithPremia -> {
                if ( getRegisterVariable(this, "PremiaActivation.allowRegister") ) {
                    onboardingNavigator.showIxnoRioFragment(false)
                } else {
                    onboardingNavigator.showInfoFragment()
                }
            }
            isUserWithPendingPremia -> onboardingNavigator.showIntroFragment()

            isUserWithPendingPremiaAlt -> onboardingNavigator.showOnboardingFragment()

            isUserWithPendingDelivery -> {
                // The setup screen is shown only on the first delivery visit. Otherwise the
                // delivery location screen is opened with request code 16 and onboarding closes
                // right away.
                if(stampsSession.isFirstTimeDeliveryOpened()) onboardingNavigator.showSetupFragment()
                else {
                    startActivityForResult(intentFor<DeliveryLocationActivity>(), 16)
                    finish()
                }
            }

            isUserWithPendingDeliveryAlt -> onboardingNavigator.showSetupFragmentAlt()

            isUserWithPendingDeliveryChange -> onboardingNavigator.showSetupFragmentWithFlag()

            isUserWithPendingRegister -> onboardingNavigator.showPhoneFragment(true,stampsSession.getPhoneNumber())

            isUserGoToRegisterNotAvailable -> onboardingNavigator.showInfoFragment()
        }

        onBlockedAccountListener = object : BaseApplication.OnBlockedAccountListener {
            override fun onBlockedAccount() {
                // Runs on the provider's main context so the dialog is built there whatever thread
                // invoked the callback.
                GlobalScope.launch(coroutineContext.mainContext) {
                    openBlockedDialog()
                }
            }
        }
        (application as BaseApplication).addBlockedAccountListener(onBlockedAccountListener)
    }

    override fun onDestroy() {
        // The check is needed if onCreate ended before the listener was assigned.
        if (::onBlockedAccountListener.isInitialized) {
            (application as BaseApplication).removeBlockedAccountListener(onBlockedAccountListener)
        }
        super.onDestroy()
    }

    private fun openBlockedDialog() {
        val message = getString(R.string.blockedAccountDialog_message_callingDisabled)
        val title = getString(R.string.blockedAccountDialog_title_callingEnabled)
        val dialog = alert(message = message, title = title)
        dialog.isCancelable = false
        dialog.positiveButton(getString(R.string.blockedAccountDialog_ok_buttonTitle)) {
            // The address deletion runs in the background on IO. The session clear and navigation
            // below do not wait for it to finish.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    addressDao.deleteAllAddresses()
                }
            }
            stampsSession.clearAllData()
            // CLEAR_TOP combined with finishAffinity leaves MainActivity as the screen the user
            // returns to once the blocked account's data is cleared.
            startActivity(intentFor<MainActivity>().apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) })
            finishAffinity()
        }
        // The dialog is not shown while the activity is finishing, since there would be no live
        // window to attach it to.
        if (!isFinishing) {
            dialog.show()
        }
    }
}
