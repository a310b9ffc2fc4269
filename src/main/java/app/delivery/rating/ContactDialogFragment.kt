/*
 * Shows a full-width contact dialog at the bottom of the screen with a title, an HTML message, a
 * phone option and an optional chat option. Callers build it with newInstance, which stores the
 * texts and the cancelable setting in the fragment arguments, and they attach a
 * ContactDialogListener through setListener. Choosing an option calls the listener, sets
 * dismissedByAction and closes the dialog. dismissedByAction is cleared on each resume.
 */
package app.delivery.rating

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
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import com.lannenia.mioxxo.R
import kotlinx.android.synthetic.main.contact_dialog_fragment.*

class ContactDialogFragment: DialogFragment() {

    companion object {
        val TAG = "CDF"

        /**
         * The values go in the arguments Bundle so they are restored if the fragment is recreated.
         * The listener is a plain field, so it is not restored.
         */
        fun newInstance(title: String, message: String, phoneButtonTitle: String, chatButtonTitle: String, cancelable: Boolean = true): ContactDialogFragment {
            val dialog = ContactDialogFragment()
            val arguments = Bundle()
            arguments.putString("title", title)
            arguments.putString("message", message)
            arguments.putString("phoneButtonTitle", phoneButtonTitle)
            arguments.putString("chatButtonTitle", chatButtonTitle)
            arguments.putBoolean("cancelableStatus", cancelable)
            dialog.arguments = arguments
            return dialog
        }
    }

    private lateinit var title: String
    private lateinit var message: String
    private lateinit var phoneButtonTitle: String
    private lateinit var chatButtonTitle: String
    private var cancelable = true
    private var listener: ContactDialogListener? = null

    // Becomes true only when a phone or chat tap closes the dialog. onResume resets it to false,
    // so it reflects the latest showing.
    var dismissedByAction: Boolean = false

    interface ContactDialogListener {
        fun onPhoneSelected()
        fun onChatSelected()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.contact_dialog_fragment, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onResume() {
        val dialog = dialog
        val window = dialog?.window
        // The width comes from the display size, so the dialog spans the full screen width at
        // wrap-content height. It sits at the bottom on a transparent window background, and all
        // of this is applied before super.onResume.
        val size = Point()
        window?.windowManager?.defaultDisplay?.getSize(size)
        val width = size.x
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(width,  WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)

        super.onResume()
        dismissedByAction = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws when no arguments were set. When arguments exist, a missing key gives the
        // empty-string default.
        title = arguments?.getString("title", "")!!
        message = arguments?.getString("message", "")!!
        phoneButtonTitle = arguments?.getString("phoneButtonTitle", "")!!
        chatButtonTitle = arguments?.getString("chatButtonTitle", "")!!
        cancelable = arguments?.getBoolean("cancelableStatus", true)!!

        // Decides whether the back button and touches outside the dialog can dismiss it.
        isCancelable = cancelable

        tvContactUsTitle.text = title
        tvContactUsMessage.text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_COMPACT)
        tvviatelefonica.text = phoneButtonTitle
        clPhone.setOnClickListener { onPhoneClicked(it) }

        // An empty chat title hides the chat row entirely, leaving only the phone option.
        if (chatButtonTitle.isNotEmpty()) {
            clChat.visibility = View.VISIBLE
            tvChat.text = chatButtonTitle
            clChat.setOnClickListener { onChatClicked(it) }
        } else {
            clChat.visibility = View.GONE
        }
    }

    private fun onPhoneClicked(view: View) {
        // The listener runs before the flag is set and the dialog is dismissed. With no listener,
        // the dialog still closes.
        listener?.onPhoneSelected()
        dismissedByAction = true
        dismiss()
    }

    private fun onChatClicked(view: View){
        listener?.onChatSelected()
        dismissedByAction = true
        dismiss()
    }

    fun setListener(listener: ContactDialogListener?) {
        this.listener = listener
    }
}
