/*
 * Shows a bottom-anchored confirmation dialog whose texts, cancelability, button layout and icon
 * all come from the arguments Bundle that newInstance fills. onViewCreated reads those arguments
 * back and binds them to the inflated views. Each button click first calls the matching
 * CustomDialogListener method, then sets onDismissInvokedExplicit to true and dismisses. onDismiss
 * then reports that flag to OnDialogDismissListener, so the dismiss listener can tell a button
 * dismissal from a back press or outside tap. onResume resets the flag to false each time the
 * dialog comes back.
 */
package com.lannenia.mioxxo.utils

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import app.resources.ViewIds
import com.lannenia.mioxxo.R

class CustomDialogFragment : DialogFragment() {

    /**
     * The JvmName on the setter keeps the generated setter from clashing on the JVM with the
     * explicit setCustomDialogListener function below. Listeners are not put in the arguments, so
     * a recreated fragment starts with them null until a caller sets them again.
     */
    @set:JvmName("assignCustomDialogListener")
    var customDialogListener: CustomDialogListener? = null

    /** The same listener, under the name most callers use. */
    var listener: CustomDialogListener?
        get() = customDialogListener
        /**
         * Renamed for the same reason: a plain setter would clash with
         * setListener(CustomDialogListener) at the end of the class.
         */
        @JvmName("assignListener") set(value) { customDialogListener = value }

    private lateinit var title: String
    private lateinit var message: String
    private lateinit var positiveButtonTitle: String
    private lateinit var negativeButtonTitle: String
    private var icon: String? = null
    private var setCancelableVar = true
    var onDialogDismissListener:OnDialogDismissListener? = null
    /**
     * Set to true only by the button handlers, just before dismiss(). Any other way of closing
     * leaves it false when onDismiss passes it on.
     */
    var onDismissInvokedExplicit:Boolean = false
    private val REFUND_WORD: String = "reembolsado"
    private val start = 73
    private val end = 84

    companion object {
        val TAG = "CDF"
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"
        private const val KEY_POSITIVE_BUTTON_TITLE = "positiveButtonTitle"
        private const val KEY_NEGATIVE_BUTTON_TITLE = "negativeButtonTitle"
        private const val KEY_CANCELABLE = "cancelableStatus"
        private const val KEY_USE_ALTERNATIVE_POSITIVE_BUTTON =
            "useAlternativePositiveButton"
        private const val KEY_ICON_DIALOG = "icon"

        /**
         * Method to get an instance of CustomDialogFragment
         *
         * @param useAlternativePositiveButton receive true to hide the positive button
         *                                     and show its alternative layout instead
         */
        fun newInstance(
            title: String,
            message: String,
            positiveButtonTitle: String,
            negativeButtonTitle: String,
            useAlternativePositiveButton: Boolean = false,
            cancelable: Boolean = true,
            icon: String = ""
        ): CustomDialogFragment {
            // All settings go into the fragment arguments rather than fields, so the fragment
            // framework keeps them and onViewCreated can read them again after recreation.
            val customDialogFragment = CustomDialogFragment()
            val bundle = Bundle()
            bundle.apply {
                putString(KEY_TITLE, title)
                putString(KEY_MESSAGE, message)
                putString(KEY_POSITIVE_BUTTON_TITLE, positiveButtonTitle)
                putString(KEY_NEGATIVE_BUTTON_TITLE, negativeButtonTitle)
                putBoolean(KEY_USE_ALTERNATIVE_POSITIVE_BUTTON, useAlternativePositiveButton)
                putBoolean(KEY_CANCELABLE, cancelable)
                putString(KEY_ICON_DIALOG, icon)
            }
            customDialogFragment.arguments = bundle
            return customDialogFragment
        }
    }

    interface CustomDialogListener {
        fun positiveButtonClickListener()
        fun negativeButtonClickListener()
    }

    interface OnDialogDismissListener {
        fun onCustomDialogDismiss(dismissInvokedExplicit: Boolean)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.custom_dialog_fragment, container, false)
    }

    /**
     * super.onDismiss runs first, so the dialog is already closing when the listener learns
     * whether a button caused it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDialogDismissListener?.onCustomDialogDismiss(onDismissInvokedExplicit)
    }

    /**
     * The window is configured before super.onResume: the width is the full screen width read from
     * the default display, the height wraps the content, and the dialog is pinned to the bottom.
     * The transparent background lets the layout's own background show instead of the default
     * dialog frame.
     */
    override fun onResume() {
        // ScreenWidth
        val window = dialog?.window
        val size = Point()
        window?.windowManager?.defaultDisplay?.getSize(size)
        val screenWidth = size.x
        // Set Window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)

        super.onResume()

        // Clears any true value left from an earlier button dismissal, so each resumed showing
        // starts as not explicitly dismissed.
        onDismissInvokedExplicit = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These reads require arguments set by newInstance; with no arguments the !! throws.
        // Missing keys fall back to "" or true.
        title = arguments?.getString(KEY_TITLE, "")!!
        message = arguments?.getString(KEY_MESSAGE, "")!!
        positiveButtonTitle = arguments?.getString(KEY_POSITIVE_BUTTON_TITLE, "")!!
        negativeButtonTitle = arguments?.getString(KEY_NEGATIVE_BUTTON_TITLE, "")!!
        setCancelableVar = arguments?.getBoolean(KEY_CANCELABLE, true)!!
        icon = arguments?.getString(KEY_ICON_DIALOG, "")!!

        // Passing false here means back presses and outside taps do not close the dialog, so only
        // the buttons can dismiss it.
        setCancelable(setCancelableVar)

        // Show the alternative positive button instead of the default one
        if (arguments?.getBoolean(KEY_USE_ALTERNATIVE_POSITIVE_BUTTON) == true) {
            // Only one positive button is visible at a time. Both get the same title and the same
            // click handler below, so whichever one is shown behaves the same way.
            requireView().findViewById<TextView>(ViewIds.btnCustomDialogPositiveButton)
                .visibility = View.GONE

            requireView().findViewById<TextView>(ViewIds.btnCustomDialogPositiveButtonAlternative)
                .visibility = View.VISIBLE
        }

        // Fill dialog with arguments passed on the bundle
        requireView().findViewById<TextView>(ViewIds.tvCustomDialogTitle).text = title
        // The message is parsed as HTML in compact mode, so markup such as <b>Total</b> is shown
        // bold instead of as literal tags.
        requireView().findViewById<TextView>(ViewIds.tvCustomDialogMessage).text = HtmlCompat.fromHtml(message,HtmlCompat.FROM_HTML_MODE_COMPACT)
        // For the positive buttons
        requireView().findViewById<TextView>(ViewIds.btnCustomDialogPositiveButton).text = positiveButtonTitle
        requireView().findViewById<TextView>(ViewIds.btnCustomDialogPositiveButtonAlternative).text = positiveButtonTitle
        // For the positive buttons onClickListener
        requireView().findViewById<TextView>(ViewIds.btnCustomDialogPositiveButton).setOnClickListener {
            customDialogListener?.positiveButtonClickListener()

            // The flag must be set before dismiss(), because dismiss() leads to onDismiss, which
            // reads it.
            onDismissInvokedExplicit = true
            this@CustomDialogFragment.dismiss()
        }
        requireView().findViewById<TextView>(ViewIds.btnCustomDialogPositiveButtonAlternative).setOnClickListener {
            customDialogListener?.positiveButtonClickListener()

            onDismissInvokedExplicit = true
            this@CustomDialogFragment.dismiss()
        }
        // For the negative button
        if (negativeButtonTitle.isNotEmpty()) {
            requireView().findViewById<TextView>(ViewIds.btnCustomDialogNegativeButton).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.btnCustomDialogNegativeButton).text = negativeButtonTitle
            // For the negative button onClickListener
            requireView().findViewById<TextView>(ViewIds.btnCustomDialogNegativeButton).setOnClickListener {
                customDialogListener?.negativeButtonClickListener()

                onDismissInvokedExplicit = true
                this@CustomDialogFragment.dismiss()
            }
        } else {
            requireView().findViewById<TextView>(ViewIds.btnCustomDialogNegativeButton).visibility = View.GONE
        }
        // Icon dialog
        if (!icon.isNullOrEmpty()) {
            requireView().findViewById<ImageView>(ViewIds.imgCustomDialogIcon).visibility = View.VISIBLE
            when(icon){
                "error" -> requireView().findViewById<ImageView>(ViewIds.imgCustomDialogIcon).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_cactus))
                "bloqueo" -> requireView().findViewById<ImageView>(ViewIds.imgCustomDialogIcon).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_lock_red))
                "alerta" -> requireView().findViewById<ImageView>(ViewIds.imgCustomDialogIcon).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_important_alert))
                "exito" -> requireView().findViewById<ImageView>(ViewIds.imgCustomDialogIcon).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_success_apply_coupon))
            }
        }

    }

    /**
     * Method to set the CustomDialogListener
     */
    fun setListener(listener: CustomDialogListener) {
        this.customDialogListener = listener
    }

    fun setCustomDialogListener(listener: CustomDialogListener?) {
        this.customDialogListener = listener
    }
}
