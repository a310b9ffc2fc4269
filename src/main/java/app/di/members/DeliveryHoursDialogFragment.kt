/*
 * Shows a dialog anchored to the bottom of the screen with a title, a message and an hours text,
 * and a continue button that closes it. newInstance stores the three strings in the arguments
 * Bundle under "title", "message" and "hours", and onViewCreated reads them back by the same keys,
 * so the keys must stay in step. onCreateView inflates the layout and drops the window title.
 * onResume then sizes the window to the full screen width and lets its height follow the content.
 */
package app.di.members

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

class DeliveryHoursDialogFragment : DialogFragment(), ScreenTrackable {
    companion object {
        /**
         * Null arguments are stored as null and later skipped in onViewCreated, so the matching
         * TextView keeps whatever text the layout gives it.
         */
        fun newInstance(title: String?, message: String?, hours: String?): DeliveryHoursDialogFragment {
            val fragment = DeliveryHoursDialogFragment()
            val args = Bundle()
            args.putString("title", title)
            args.putString("message", message)
            args.putString("hours", hours)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.delivery_hours_dialog_fragment, container, false)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs on every resume, so the width, background and gravity are set again each time the
     * dialog comes back to the foreground.
     */
    override fun onResume() {
        val window = dialog?.window
        val size = Point()
        // Store dimensions of the screen in `size`
        window?.windowManager?.defaultDisplay?.getSize(size)
        // The dialog spans the full screen width
        val width = size.x
        // A transparent window background lets the inflated layout draw its own background instead
        // of the default dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The width comes from the screen width measured above, and WRAP_CONTENT makes the height
        // only as tall as the inflated layout.
        window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleMessage = arguments?.getString("title")
        val message = arguments?.getString("message")
        val hours = arguments?.getString("hours")
        // Each text is set only when its argument is present, so a dialog built with only hours
        // still shows the layout's own title and message.
        if (titleMessage != null) {
            requireView().findViewById<TextView>(ViewIds.tvTitle).text = titleMessage
        }
        if (message != null) {
            requireView().findViewById<TextView>(ViewIds.tvMessage).text = message
        }
        if (hours != null) {
            requireView().findViewById<TextView>(ViewIds.tvHours).text = hours
        }
        // The listener dismisses only when a dialog exists and is showing, so a tap after it has
        // closed does nothing.
        requireView()
            .findViewById<TextView>(ViewIds.buttonContinue)
            .setOnClickListener {
                val dialog = dialog
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
            }
    }
}
