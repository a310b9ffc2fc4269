/*
 * Shows a bottom-anchored confirmation dialog for deleting one RFC and reflects the deletion's
 * progress and result. newInstance stores the RFC in the arguments, and onCreate reads it back.
 * onViewCreated subscribes to the delete LiveData of the activity-scoped InvoiceRfcViewModel and
 * wires both buttons. A confirm tap asks the view model to delete the RFC, and the observer then
 * switches the buttons between a busy state and restoreButtons until success dismisses the dialog.
 * Views are looked up through a cache that lives only as long as the fragment's view.
 */
package app.filter

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.billing.InvoiceRfcViewModel
import errors.ApiError
import app.resources.BottomNavigationVariant
import app.resources.ViewIds
import tracking.ScreenTrackable
import com.eldevex.oxxo_core.invoices.model.DeleteRFCModelResponse
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.showErrorToast
import com.lannenia.mioxxo.utils.showSuccessToast
import com.lannenia.mioxxo.utils.visible
import javax.inject.Inject

class ConfirmDeleteRfcDialog : DialogFragment(), ScreenTrackable {

    companion object Factory {

        @JvmStatic
        fun newInstance(
            rfcValue: String
        ): ConfirmDeleteRfcDialog = ConfirmDeleteRfcDialog().apply {
            arguments = Bundle().apply {
                // The key "RFCValue" must match the one read in onCreate; the stored value is a
                // String, so getString returns it.
                putSerializable("RFCValue", rfcValue)
            }
        }
    }

    /**
     * Must be set before viewModel is first read, which happens in onViewCreated through
     * observeViewModel.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    // Recibimos el valor del rfc a borrar
    private var rfcValue: String? = null

    // HashMap de views en caché
    private val cachedViews: MutableMap<Int, View> =
        mutableMapOf()

    // Regresamos la view desde la caché
    fun findCachedViewById(id: Int): View? {
        // Obtenemos la view del map
        var view: View? = cachedViews[id]
        // A miss falls back to findViewById on the current view; before onCreateView or after
        // onDestroyView that view is null, so null is returned and nothing is cached.
        if (view == null) {
            // Obtenemos la view a través del contenedor principal
            view = this.view?.findViewById(id)
            // La ponemos en el cache
            if (view != null) {
                cachedViews[id] = view
            }
        }
        return view
    }

    // Obtenemos el InvoiceRfcViewModel compartido con la actividad
    private val viewModel: InvoiceRfcViewModel by lazy {
        // Scoping to requireActivity() means this dialog shares the view model instance, and its
        // delete LiveData, with the activity and its other fragments.
        ViewModelProviders.of(requireActivity(), viewModelFactory)[InvoiceRfcViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Obtenemos los datos que contienen el rfc a eliminar
        arguments?.apply {
            // If arguments are absent, rfcValue stays null and a confirm tap does nothing.
            rfcValue = getString("RFCValue")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_confirm_delete_r_f_c, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing drops references to the destroyed view tree, so a recreated view is looked up
        // fresh instead of returning stale widgets.
        cachedViews.clear()
    }

    override fun onResume() {
        // Obtenemos el display
        val display = dialog?.window?.windowManager?.defaultDisplay
        // Obtenemos lo que mide el point en coordenadas x, y
        val point = Point()
        // The display size fills point, and point.x is the full screen width in pixels used for
        // the dialog width below.
        display?.getSize(point)
        // Nos quedamos con el valor de x
        val dialogWidh = point.x
        // Dejamos el fondo transparente
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Definimos el tamaño que tendrá en x y en y
        dialog?.window?.setLayout(dialogWidh, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Lo colocamos en la parte inferior
        dialog?.window?.setGravity(Gravity.BOTTOM)
        // Width, background and gravity are reapplied on every resume, so the dialog keeps its
        // full-width bottom layout after returning from the background.
        super.onResume()
    }

    /**
     * The callers cast the lookup results to non-null types, so they rely on the inflated layout
     * containing these ids; a missing view throws here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setupClickListeners()
    }

    /**
     * Undoes the busy state set when showProgress is true: both buttons become clickable, the
     * confirm text is white again and the progress bar is hidden.
     */
    private fun restoreButtons() {
        (findCachedViewById(ViewIds.btnConfirmDeleteRFCDialog) as TextView).apply {
            isClickable = true
        }
        (findCachedViewById(ViewIds.btnCancelDeleteRFCDialog) as TextView).apply {
            isClickable = true
        }
        (findCachedViewById(ViewIds.btnConfirmDeleteRFCDialog) as TextView)
            .setTextColor(
                resources.getColor(
                    R.color.white
                )
            )
        (findCachedViewById(ViewIds.pbConfirmDeleteRFC) as ProgressBar).apply {
            gone()
        }
    }

    private fun onConfirmClick(v: View) {
        // Invocamos el viewModel para que borre el rfc
        rfcValue?.apply {
            // Only the view model is called here; all UI feedback arrives through the observer in
            // observeViewModel.
            viewModel.deleteRfc(
                this
            )
        }
    }

    private fun onCancelClick(v: View) {
        // Solo ocultamos esta ConfirmDeleteRfcDialog
        dismiss()
    }

    private fun observeViewModel() {
        viewModel.getDeleteRfcLiveData().apply {
            // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed
            // and re-added on recreation, which redelivers the last UiModel.
            observe(viewLifecycleOwner, FunctionObserver { uiModel: UiModel<*, *>? ->
                uiModel?.apply {
                    (uiModel as UiModel<ApiError, DeleteRFCModelResponse>).run {
                        // While busy, both buttons ignore taps and the confirm label turns
                        // transparent, leaving the progress bar visible in its place.
                        if (showProgress) {
                            (findCachedViewById(ViewIds.btnConfirmDeleteRFCDialog) as TextView).apply {
                                isClickable = false
                            }
                            (findCachedViewById(ViewIds.btnCancelDeleteRFCDialog) as TextView).apply {
                                isClickable = false
                            }
                            (findCachedViewById(ViewIds.btnConfirmDeleteRFCDialog) as TextView)
                                .setTextColor(
                                    resources.getColor(
                                        R.color.transparent
                                    )
                                )
                            (findCachedViewById(ViewIds.pbConfirmDeleteRFC) as ProgressBar).apply {
                                visible()
                            }
                        }

                        showSuccess?.let {
                            // The consumed check keeps a redelivered success from showing the
                            // toast and dismissing a second time.
                            if (!it.consumed)
                                it.consume()?.let { deleteRFCModelResponse ->
                                    // Mostramos que la operación de eliminar rfc ha sido exitosa
                                    requireActivity().showSuccessToast(
                                        "El RFC fue eliminado exitosamente.",
                                        BottomNavigationVariant.NOT_HAS_BOTTOM_NAVIGATION.padding
                                    )
                                    viewModel.pulseLoading()

                                    // Ocultamos esta ConfirmDeleteRfcDialog
                                    dismiss()
                                }
                        }

                        // The buttons are restored before consume, so they are re-enabled even if
                        // consume returns null.
                        showServerError?.let {
                            if (!it.consumed) {
                                restoreButtons()
                                it.consume()?.apply {
                                    // Mostramos el mensaje de error enviado
                                    this.localizedMessage.let { message ->
                                        if (!message.isNullOrEmpty()) {
                                            requireActivity().showErrorToast(
                                                message,
                                                false
                                            )
                                        } else {
                                            requireActivity().showErrorToast(
                                                getString(R.string.errorServer_AccountScreen_label),
                                                false
                                            )
                                        }
                                    }
                                }
                            }
                        }

                        showClientError?.let {
                            // Here the event is consumed first, and then the buttons are restored
                            // and a connectivity error is shown regardless of the error's content.
                            if (!it.consumed) {
                                it.consume()
                                restoreButtons()
                                requireActivity().showErrorToast(
                                    getString(R.string.internetError_editProfile),
                                    false
                                )
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * With isCancelable false, back presses and outside taps do not close the dialog, so only
     * cancel or a successful delete dismisses it.
     */
    private fun setupClickListeners() {
        // Solo podremos hacer dismiss pulsando en confirmar o cancelar
        isCancelable = false
        (findCachedViewById(ViewIds.btnConfirmDeleteRFCDialog) as TextView).setOnClickListener {
            onConfirmClick(it)
        }
        (findCachedViewById(ViewIds.btnCancelDeleteRFCDialog) as TextView).setOnClickListener {
            onCancelClick(it)
        }
    }
}
