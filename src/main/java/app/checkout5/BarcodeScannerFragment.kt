/*
 * Hosts a camera preview screen for barcode scanning and hands the scanned value back to the
 * fragment that opened it. On activity creation it puts a CameraPreviewFragment into the preview
 * container and wires the close button to back navigation. Each resume logs a Firebase screen
 * view. When sendScanResult is called, it sends an analytics event, leaves this screen, and passes
 * the value to the target fragment through onActivityResult.
 */
package app.checkout5

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import app.resources.ViewIds
import tracking.ScreenTrackable
import barcode.scanner.CameraPreviewFragment
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.lannenia.mioxxo.R
import javax.inject.Inject

class BarcodeScannerFragment : Fragment(), ScreenTrackable {
    val notDetectedTag = "barcodeNotDetected"

    @Inject lateinit var firebaseAnalytics: FirebaseAnalytics
    @Inject lateinit var tracker: Tracker

    /**
     * The view is built by onCreateView before this callback runs, so view!! finds the inflated
     * layout here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val fragment = CameraPreviewFragment()
        // The preview goes through childFragmentManager, so its lifecycle is nested in this
        // fragment's and it is removed along with it.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.preview, fragment)
            .commit()

        view!!.findViewById<AppCompatImageView>(ViewIds.btnCloseCamera).setOnClickListener { activity?.onBackPressed() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.scan_reference_camera_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This runs on every resume, so coming back to this screen from another one logs a second
     * screen view.
     */
    override fun onResume() {
        super.onResume()

        val b = Bundle()
        b.putString(FirebaseAnalytics.Param.SCREEN_NAME, "registrationBarcodeScanner")
        b.putString(FirebaseAnalytics.Param.SCREEN_CLASS, BarcodeScannerFragment::class.java.name)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, b)
    }

    /**
     * When activity is null the whole block is skipped, so neither the analytics event nor the
     * result is sent.
     */
    fun sendScanResult(displayValue: String?) {
        // The work is posted to the UI thread, so callers on other threads can call this method.
        activity?.runOnUiThread {
            tracker.send(
                HitBuilders.EventBuilder()
                    .setCategory("registration")
                    .setAction("scannerSuccess")
                    .build()
            )

            // The target is read before onBackPressed pops this screen. The result then goes to it
            // with request code 123, RESULT_OK, and the value under the extra "barcode". A null
            // displayValue is put in unchanged.
            val target = targetFragment
            val intent = Intent()
            intent.putExtra("barcode", displayValue)
            activity?.onBackPressed()
            target?.onActivityResult(123, Activity.RESULT_OK, intent)
        }
    }

    fun onBarcodeNotDetected() {
    }
}
