/*
 * Non-cancelable, bottom-anchored dialog offering two choices for an out-of-range location: try
 * another location or show coverage zones. The host Context must implement OutOfRangeListener,
 * which is held from attach to detach. Each button calls its listener method and then dismisses
 * the dialog if it is still showing.
 */
package app.location

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.resources.ViewIds
import tracking.ScreenTrackable
import com.lannenia.mioxxo.R

class OutOfRangeDialogFragment : DialogFragment(), ScreenTrackable {

    private var listener: OutOfRangeListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws when the host does not implement OutOfRangeListener, since both buttons need it.
        listener = if (context is OutOfRangeListener) {
            context
        } else {
            throw IllegalArgumentException("$context debe de implementar en onAttach")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.location_outrange_dialog_fragment, container, false)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside taps cannot close it, so the user must pick a button.
        isCancelable = false
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Dropped on detach, so any later click does nothing.
        listener = null
    }

    override fun onResume() {
        // Shows the dialog full width, anchored to the bottom, with a light dim
        val window = this.dialog?.window
        val size = Point()
        // Display width in pixels feeds setLayout; a null window skips every step here.
        window?.windowManager?.defaultDisplay?.getSize(size)
        val width = size.x
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)

        window?.attributes?.let {
            it.dimAmount = 0.1f
            // Reassigning attributes applies the new dimAmount.
            window.attributes = it
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(ViewIds.buttonTryAnotherLocation).setOnClickListener(::onTryAnotherLocationClicked)
        requireView().findViewById<TextView>(ViewIds.buttonShowCoverageZones).setOnClickListener(::onShowCoverageZonesClicked)
    }

    interface OutOfRangeListener {
        fun onShowCoverageZones()
        fun onTryAnotherLocation()
    }

    private fun onTryAnotherLocationClicked(view: View) {
        // The callback runs before dismissal, and only while a listener is attached.
        listener?.run {
            onTryAnotherLocation()
            val dialog = dialog
            if (dialog?.isShowing == true) {
                dialog.dismiss()
            }
        }
    }

    private fun onShowCoverageZonesClicked(view: View) {
        listener?.run {
            onShowCoverageZones()
            val dialog = dialog
            if (dialog?.isShowing == true) {
                dialog.dismiss()
            }
        }
    }

}
