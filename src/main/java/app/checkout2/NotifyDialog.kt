/*
 * Inflates a notice layout whose button closes the dialog, and hands each dismissal to an optional
 * Listener once the framework's own dismissal handling has run.
 */
package app.checkout2

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lannenia.mioxxo.R

/**
 * One-time notice shown over the suggested products. The listener hears every dismissal, by the
 * button or by cancelling the dialog.
 */
class NotifyDialog : DialogFragment() {

    interface Listener {
        fun onDismiss()
    }

    /**
     * This field lives only on this instance and is not kept in arguments or saved state. When the
     * fragment manager recreates the dialog, for example after rotation, the listener is null
     * until setListener is called again, and dismissals go unreported.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.notify_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.notifyDialogButton).setOnClickListener { dismiss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs after super, so the framework finishes dismissing before the listener reacts.
        // It is reached both from the button's dismiss() and from cancelling.
        listener?.onDismiss()
    }
}
