/*
 * Builds a one-button information dialog from two Bundle arguments. newInstance stores a title and
 * an optional message, and onViewCreated reads them back after the custom_dialog_fragment layout
 * is inflated. The layout also has an icon, an alternative positive button and a negative button;
 * all three are hidden. The remaining positive button is relabelled with the platform OK string
 * and dismisses the dialog. The message view is hidden when there is no message text, so the
 * dialog can show a title alone.
 */
package app.checkout5

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lannenia.mioxxo.R

/**
 * Shows a coupon's terms (or title) and its code or description, with one button that closes it.
 * Callers: CouponsActivity (terms and code), CouponFragment (title and description) and the
 * delivery home (message and code).
 */
class CustomCouponDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.custom_dialog_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments Bundle or title key shows blank text rather than throwing.
        val title = arguments?.getString(ARG_TITLE).orEmpty()
        val message = arguments?.getString(ARG_MESSAGE)
        view.findViewById<TextView>(R.id.tvCustomDialogTitle).text = title
        view.findViewById<TextView>(R.id.tvCustomDialogMessage).apply {
            text = message.orEmpty()
            // With a null or empty message the view is GONE, so the layout closes up around the
            // title. Any other message is shown.
            visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<ImageView>(R.id.imgCustomDialogIcon).visibility = View.GONE
        view.findViewById<TextView>(R.id.btnCustomDialogPositiveButtonAlternative).visibility = View.GONE
        view.findViewById<TextView>(R.id.btnCustomDialogNegativeButton).visibility = View.GONE
        view.findViewById<TextView>(R.id.btnCustomDialogPositiveButton).apply {
            setText(android.R.string.ok)
            // dismissAllowingStateLoss lets the click close the dialog even after the host has
            // saved its state. A plain dismiss would throw in that window.
            setOnClickListener { dismissAllowingStateLoss() }
        }
    }

    companion object {
        private const val ARG_TITLE = "CUSTOM_COUPON_TITLE"
        private const val ARG_MESSAGE = "CUSTOM_COUPON_MESSAGE"

        /**
         * Values go into arguments rather than fields, so they survive the fragment manager
         * recreating the dialog. A null message is stored and later hides the message view.
         */
        fun newInstance(title: String, message: String?): CustomCouponDialog =
            CustomCouponDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_MESSAGE, message)
                }
            }
    }
}
