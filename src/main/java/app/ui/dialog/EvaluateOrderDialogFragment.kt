/*
 * Shows a full-width, bottom-anchored dialog for evaluating an order, with a title, an HTML
 * message, a closing date and one or two buttons. newInstance stores every text and flag in the
 * arguments bundle, onViewCreated reads them back into the layout, and onResume sizes the window.
 * Each button click notifies the DialogActionListener given to setListener and then dismisses the
 * dialog.
 */
package app.ui.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import app.resources.ViewIds
import com.lannenia.mioxxo.R

class EvaluateOrderDialogFragment() : DialogFragment() {

    companion object Factory {
        const val TAG = "CDF"
        /**
         * The keys written here must match the ones read in onViewCreated; for example, the
         * closing date goes under "ordercloded". An empty negativeButtonTitle gives a dialog with
         * only the positive button.
         */
        fun newInstance(title: String, message: String, positiveButtonTitle:String , negativeButtonTitle: String, useAlternativePositiveButton: Boolean, cancelable: Boolean, dateClosedOrder: String): EvaluateOrderDialogFragment {
            val fragment = EvaluateOrderDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("message", message)
            bundle.putString("positiveButtonTitle", positiveButtonTitle)
            bundle.putString("negativeButtonTitle", negativeButtonTitle)
            bundle.putBoolean("useAlternativePositiveButton", useAlternativePositiveButton)
            bundle.putBoolean("cancelableStatus", cancelable)
            bundle.putString("ordercloded", dateClosedOrder)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The host implements this to react to the buttons, and each method is called once per click.
     */
    interface DialogActionListener {
        fun positiveButtonClickListener()
        fun negativeButtonClickListener()
    }

    private lateinit var title: String
    private lateinit var message: String
    private lateinit var positiveButtonTitle: String
    private lateinit var negativeButtonTitle: String
    private lateinit var dateClosedOrder: String
    private var listener: DialogActionListener? = null

    private var buttonClicked = false
    private var cancelable = true

    /**
     * The listener runs before dismiss, so it is called while the dialog is still showing. With no
     * listener set, the click only dismisses.
     */
    private fun onPositiveClick(view: View) {
        listener?.positiveButtonClickListener()
        buttonClicked = true
        dismiss()
    }

    private fun onNegativeClick(view: View) {
        listener?.negativeButtonClickListener()
        buttonClicked = true
        dismiss()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_fragment_evaluar_pedido, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * Makes the window as wide as the display, for example 1080 px on a screen 1080 px wide. The
     * height follows the content, the window is pinned to the bottom, and the transparent
     * background lets the layout's own drawing show.
     */
    override fun onResume() {
        val window = dialog?.window
        val size = Point()
        window?.windowManager?.defaultDisplay?.getSize(size)
        val width = size.x
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        super.onResume()
        buttonClicked = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each !! throws if the fragment has no arguments, so the fragment must be built through
        // newInstance. A missing key falls back to an empty string or to true.
        title = arguments?.getString("title", "")!!
        message = arguments?.getString("message", "")!!
        positiveButtonTitle = arguments?.getString("positiveButtonTitle", "")!!
        negativeButtonTitle = arguments?.getString("negativeButtonTitle", "")!!
        cancelable = arguments?.getBoolean("cancelableStatus", true)!!
        dateClosedOrder = arguments?.getString("ordercloded", "")!!

        // When this is false, back presses and taps outside the dialog do not dismiss it.
        isCancelable = cancelable

        view.findViewById<TextView>(ViewIds.tvEvaluateDialogTitle)!!.text = title
        // Compact mode turns HTML tags in the message into styled text, so callers can pass markup
        // such as bold.
        view.findViewById<TextView>(ViewIds.tvEvaluateDialogMessage)!!.text =
                HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_COMPACT)
        view.findViewById<TextView>(ViewIds.btevaluatedialogpositive)!!.text = positiveButtonTitle
        view.findViewById<TextView>(ViewIds.tvDateclosedorder)!!.text = dateClosedOrder
        view.findViewById<TextView>(ViewIds.btevaluatedialogpositive)!!.setOnClickListener { onPositiveClick(it) }

        // An empty negative title, which is also the default when the key is missing, hides the
        // button with GONE. The button then takes no space and gets no click handler.
        if (negativeButtonTitle.isNotEmpty())
        {
            view.findViewById<TextView>(ViewIds.btnEvaluateDialogNegativeButton)!!.visibility = View.VISIBLE
            view.findViewById<TextView>(ViewIds.btnEvaluateDialogNegativeButton)!!.text = negativeButtonTitle
            view.findViewById<TextView>(ViewIds.btnEvaluateDialogNegativeButton)!!.setOnClickListener { onNegativeClick(it)
            }
        }
        else
        {
            view.findViewById<TextView>(ViewIds.btnEvaluateDialogNegativeButton)!!.visibility = View.GONE
        }
    }


    fun setListener(listener: DialogActionListener) {
        this.listener = listener
    }


}
