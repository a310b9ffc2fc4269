/*
 * Hosts the settings screens. onCreate chooses one from boolean intent extras and asks the
 * injected SettingsNavigator to show it, falling back to the profile screen when no flag is set.
 * It also relays barcode scanner callbacks from CameraPreviewFragment to the
 * BarcodeScannerFragment attached under its simple class name. On back press it reports a
 * cancelled result to its caller.
 */
package com.lannenia.mioxxo.ui.settings

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.coroutines2.CoroutineContextProvider
import app.onboarding.BarcodeScannerFragment
import app.session.AppPreferences
import barcode.scanner.CameraPreviewFragment
import com.eldevex.oxxo_core.profile.model.UserProfile
import com.lannenia.mioxxo.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import settingsnavigation.SettingsNavigator
import tracking.ScreenTrackable

class SettingsActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector,
    CameraPreviewFragment.BarcodeListener {
    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var settingsNavigator: SettingsNavigator

    @Inject
    lateinit var session: AppPreferences

    @Inject
    lateinit var settingsHelper: CoroutineContextProvider

    /**
     * Both listener callbacks look up the scanner fragment by tag and cast it without a null
     * check. They throw unless a BarcodeScannerFragment was added with exactly that tag.
     */
    override fun onScanError() {
        (supportFragmentManager.findFragmentByTag(BarcodeScannerFragment::class.java.simpleName)
                as BarcodeScannerFragment).resetScanner()
    }

    override fun onBarcodeValue(barcode: String) {
        (supportFragmentManager.findFragmentByTag(BarcodeScannerFragment::class.java.simpleName)
                as BarcodeScannerFragment).sendBarcodeResult(barcode)
    }

    override fun onBackPressed() {
        // The result must be set before super, because the default back press finishes the
        // activity and the caller then receives RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        val moveToCardsComponents = intent.getBooleanExtra("GO_TO_ADD_NEW_CARD", false)
        val moveToCardsSettings = intent.getBooleanExtra("GO_TO_MANAGE_CARD", false)
        val moveToMyPremiaCards = intent.getBooleanExtra("GO_TO_MY_PREMIA_CARDS", false)
        val moveToPushNotificationsSettings =
            intent.getBooleanExtra("GO_TO_PUSH_NOTIFICATIONS_SETTINGS", false)

        when {
            moveToCardsComponents -> settingsNavigator.showMainSettings(false)
            moveToCardsSettings -> settingsNavigator.showSubSettings(false)
            moveToMyPremiaCards -> settingsNavigator.showReplacementFragment()
            moveToPushNotificationsSettings -> settingsNavigator.showPushNotificationsSettings()
            else -> intent.getParcelableExtra<UserProfile>("PROFILE_DATA")?.run {
                settingsNavigator.showProfile(this)
            } ?: finish()
        }
    }
}
