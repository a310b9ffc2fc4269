/*
 * newInstance packs every option into the fragment's arguments, onViewCreated reads them back into
 * the views, and button taps go to whatever CustomDialogListener setListener last stored. The
 * caller then brackets its request with mostrarProgressBar and ocultarProgressBar, passing the
 * same action code to both. The view binding exists only from onCreateView to onDestroyView, so
 * the progress calls do nothing while there is no view.
 */
package com.lannenia.mioxxo.utils

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.ui.binding.ConfirmDeleteAccountDialogBinding
import com.lannenia.mioxxo.R

/**
 * The loyalty card dialog (card activation, blocked user, Premia status): a title, a message, an
 * icon and a confirm button, with a decline button when its text is not empty. While the request a
 * button started runs, that button gives way to its progress bar (mostrarProgressBar).
 */
class ActivacionDialogoFragment : DialogFragment() {

    /**
     * Callbacks for the two buttons; the decline one can only fire when the dialog was given
     * decline text.
     */
    interface CustomDialogListener {
        fun botonPositivoClickListener()
        fun botonNegativoClickListener()
    }

    /**
     * Kept in a plain field, not in the arguments, so a fragment the system re-creates has no
     * listener until setListener is called again, and taps then do nothing.
     */
    private var listener: CustomDialogListener? = null
    private var binding: ConfirmDeleteAccountDialogBinding? = null

    companion object {
        private const val KEY_TITLE = "titulo"
        private const val KEY_MESSAGE = "mensaje"
        private const val KEY_MESSAGE_COLOR = "colorMensaje"
        private const val KEY_ICON = "icono"
        private const val KEY_POSITIVE = "botonPositivo"
        private const val KEY_NEGATIVE = "botonNegativo"
        private const val KEY_CANCELABLE = "cancelable"
        private const val KEY_GUIDE_CENTER = "isGuideCenter"

        /** Action codes of mostrarProgressBar / ocultarProgressBar: the confirm and the decline button. */
        const val ACTION_CONFIRM = 1
        const val ACTION_DECLINE = 2

        /**
         * @param colorMensaje the message colour as "#RRGGBB"; empty keeps the layout's colour
         * @param icono "error", "bloqueo", "alerta" or "exito"
         * @param botonNegativo empty hides the decline button
         * @param isGuideCenter centres the message text
         */
        fun newInstance(
            titulo: String,
            mensaje: String,
            colorMensaje: String,
            icono: String,
            botonPositivo: String,
            botonNegativo: String,
            cancelable: Boolean,
            isGuideCenter: Boolean = false
        ): ActivacionDialogoFragment = ActivacionDialogoFragment().apply {
            // Stored as arguments rather than fields so the fragment manager restores them when it
            // re-creates the dialog.
            arguments = Bundle().apply {
                putString(KEY_TITLE, titulo)
                putString(KEY_MESSAGE, mensaje)
                putString(KEY_MESSAGE_COLOR, colorMensaje)
                putString(KEY_ICON, icono)
                putString(KEY_POSITIVE, botonPositivo)
                putString(KEY_NEGATIVE, botonNegativo)
                putBoolean(KEY_CANCELABLE, cancelable)
                putBoolean(KEY_GUIDE_CENTER, isGuideCenter)
            }
        }
    }

    fun setListener(listener: CustomDialogListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.confirm_delete_account_dialog, container, false)
        binding = ConfirmDeleteAccountDialogBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        val b = binding ?: return
        // A missing flag counts as cancelable.
        isCancelable = args.getBoolean(KEY_CANCELABLE, true)

        b.titleText.text = args.getString(KEY_TITLE, "")
        b.subtitleText.text = args.getString(KEY_MESSAGE, "")
        val color = args.getString(KEY_MESSAGE_COLOR, "")
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as a
        // hex value without the leading '#'.
        if (color.isNotEmpty()) b.subtitleText.setTextColor(Color.parseColor(color))
        if (args.getBoolean(KEY_GUIDE_CENTER, false)) b.subtitleText.gravity = Gravity.CENTER

        // Any other name, including the empty default, hides the icon rather than leaving the
        // layout's image.
        when (args.getString(KEY_ICON, "")) {
            "error" -> b.icon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_error_cactus))
            "bloqueo" -> b.icon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_lock_red))
            "alerta" -> b.icon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_important_alert))
            "exito" -> b.icon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_success_apply_coupon))
            else -> b.icon.visibility = View.GONE
        }

        b.confirmButton.text = args.getString(KEY_POSITIVE, "")
        // The listener is looked up at tap time, so one set after the dialog is shown still gets
        // the click.
        b.confirmButton.setOnClickListener { listener?.botonPositivoClickListener() }
        val negative = args.getString(KEY_NEGATIVE, "")
        // The container is switched together with the button, so the whole decline area appears or
        // goes.
        if (negative.isNotEmpty()) {
            b.declineLayout.visibility = View.VISIBLE
            b.declineButton.visibility = View.VISIBLE
            b.declineButton.text = negative
            b.declineButton.setOnClickListener { listener?.botonNegativoClickListener() }
        } else {
            b.declineLayout.visibility = View.GONE
            b.declineButton.visibility = View.GONE
        }
        // Both progress bars start hidden, whatever the layout sets.
        b.confirmProgress.visibility = View.GONE
        b.declineProgress.visibility = View.GONE
    }

    /** Shows the progress bar of the button that started the request (ACTION_CONFIRM or ACTION_DECLINE), and blocks both buttons. */
    fun mostrarProgressBar(actionCode: Int) = setProgressVisible(actionCode, true)

    fun ocultarProgressBar(actionCode: Int) = setProgressVisible(actionCode, false)

    private fun setProgressVisible(actionCode: Int, visible: Boolean) {
        val b = binding ?: return
        // Any code other than ACTION_DECLINE acts on the confirm button, so ACTION_CONFIRM, 0 and
        // 5 all target confirm.
        val (button, progress) = if (actionCode == ACTION_DECLINE) b.declineButton to b.declineProgress
            else b.confirmButton to b.confirmProgress
        progress.visibility = if (visible) View.VISIBLE else View.GONE
        // INVISIBLE keeps the button's space in the layout while its progress bar shows, and both
        // buttons are disabled so neither starts a second request. Example:
        // mostrarProgressBar(ACTION_DECLINE) shows declineProgress, hides declineButton and
        // disables both; ocultarProgressBar(ACTION_DECLINE) undoes all three.
        button.visibility = if (visible) View.INVISIBLE else View.VISIBLE
        b.confirmButton.isEnabled = !visible
        b.declineButton.isEnabled = !visible
    }

    override fun onDestroyView() {
        // Dropping the binding releases the destroyed views; later progress calls then stop at the
        // null check.
        binding = null
        super.onDestroyView()
    }
}
