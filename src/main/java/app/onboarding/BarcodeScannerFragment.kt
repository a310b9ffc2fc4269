/*
 * Shows a camera preview for barcode scanning during registration and hands a scanned value back
 * to the fragment that opened this screen. The preview is placed as a child fragment once the
 * activity exists, and each resume logs a screen view to Firebase. sendBarcodeResult records a
 * success event, goes back, and then passes the value on.
 */
package app.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import tracking.ScreenTrackable
import barcode.scanner.CameraPreviewFragment
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.lannenia.mioxxo.R
import javax.inject.Inject

class BarcodeScannerFragment : Fragment(), ScreenTrackable {

    @Inject
    lateinit var mTracker: Tracker

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // replace rather than add keeps a single preview in the container if this runs again for a
        // new view.
        val cameraPreviewFragment = CameraPreviewFragment()
        childFragmentManager
                .beginTransaction()
                .replace(R.id.preview, cameraPreviewFragment)
                .commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.scan_camera_layout, container, false)

    override fun onDestroyView() = super.onDestroyView()

    override fun onResume() {
        super.onResume()
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, "registrationBarcodeScanner")
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, BarcodeScannerFragment::class.java.name)
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    fun sendBarcodeResult(barcode: String?) {
        activity?.apply {
            // The work is posted to the UI thread, so sendBarcodeResult may be called from any
            // thread; with no activity attached the result is dropped.
            runOnUiThread {
                mTracker.send(HitBuilders.EventBuilder().setCategory("registration").setAction("scannerSuccess").build())

                // The target fragment is read before going back, then given request code 123,
                // RESULT_OK and the value under "barcode", which may be null.
                val intent = targetFragment
                val result = Intent().apply {
                    putExtra("barcode", barcode)
                }
                activity?.onBackPressed()
                intent?.onActivityResult(123, Activity.RESULT_OK, result)
            }
        }
    }

    fun resetScanner() {
    }
}
