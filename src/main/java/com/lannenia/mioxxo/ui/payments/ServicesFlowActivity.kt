/*
 * Runs the services payment flow in servicesFlowContainer. onCreate needs the provider id, name
 * and image extras and starts the reference-number step through ServicesNavigator, finishing at
 * once if any of them is missing. As the camera preview's BarcodeListener, it forwards scan
 * results and errors to the BarcodeScannerFragment tagged with its simple class name, so that
 * fragment must have been added under that tag. Back presses go first to the top fragment, and
 * every resume sends a services screen analytics event.
 */
package com.lannenia.mioxxo.ui.payments

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.analytics3.AnalyticsKeys
import app.analytics3.Oxxolytics
import app.analytics3.ServicesEvents
import app.checkout5.BarcodeScannerFragment
import com.lannenia.mioxxo.R
import app.navigation.BackPressHandler
import app.navigation.ServicesNavigator
import barcode.scanner.CameraPreviewFragment
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import tracking.ScreenTrackable

class ServicesFlowActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector, CameraPreviewFragment.BarcodeListener {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var servicesNavigator: ServicesNavigator

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var oxxolytics: Oxxolytics

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    /**
     * The scanner is looked up by tag on each callback instead of being held as a field, so a
     * recreated fragment with the same tag is still found.
     */
    override fun onScanError() {
        (supportFragmentManager.findFragmentByTag(BarcodeScannerFragment::class.java.simpleName) as BarcodeScannerFragment).onBarcodeNotDetected()
    }

    override fun onBarcodeValue(barcode: String) {
        (supportFragmentManager.findFragmentByTag(BarcodeScannerFragment::class.java.simpleName) as BarcodeScannerFragment).sendScanResult(barcode)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The default back behaviour runs when the top fragment is not a BackPressHandler, is hidden,
     * or returns false from handleBackPress. The checks short-circuit, so handleBackPress is
     * called only on a visible handler, and a true return consumes the press.
     */
    override fun onBackPressed() {
        val currentTop = supportFragmentManager.findFragmentById(R.id.servicesFlowContainer)
        if (currentTop !is BackPressHandler || !currentTop.isVisible || !currentTop.handleBackPress()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.services_flow_activity)
        val providerId = intent.getStringExtra("SERVICE_PROVIDER_ID")
        val providerName = intent.getStringExtra("SERVICE_PROVIDER_NAME")
        val providerImage = intent.getStringExtra("SERVICE_PROVIDER_IMAGE")
        // All three extras must be non-null to start the flow. If any one is missing, the activity
        // closes without showing a step.
        if (providerId != null && providerName != null && providerImage != null) {
            servicesNavigator.showServiceReferenceNumber(providerId, providerName, providerImage)
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // The provider name is read again from the intent rather than kept from onCreate.
        val providerName = intent.getStringExtra("SERVICE_PROVIDER_NAME")
        val map = Bundle()
        map.putString(AnalyticsKeys.serviceProviderNameKey(), providerName)
        val oxxolyticsEvent = oxxolytics.setEventBundle(ServicesEvents.servicesScreen(), map)
        // The event is sent on each resume, so returning to this screen records it again. Both
        // analytics flags are enabled.
        oxxolyticsEvent.sendEvent(facebookAnalytics = true, tapbuddyAnalytics = true)
    }
}
