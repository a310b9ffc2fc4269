package app.filter

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.invoices.nav.InvoicesNavigator
import app.resources.ViewIds
import tracking.ScreenTrackable
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eldevex.oxxo_core.invoices.model.RFCData
import com.lannenia.mioxxo.R
import javax.inject.Inject

class RfcDetailBottomSheet : BottomSheetDialogFragment(), ScreenTrackable {

    companion object Factory {

        @JvmStatic
        fun newInstance(
            rfcData: RFCData
        ): RfcDetailBottomSheet = RfcDetailBottomSheet().apply {
            arguments = Bundle().apply {
                putSerializable("RFCData", rfcData)
            }
        }
    }

    @Inject lateinit var navigator: InvoicesNavigator

    // Recibimos el contenido del RFC
    private var rfc: RFCData? = null

    // HashMap de views en caché
    private val cachedViews: MutableMap<Int, View> =
        mutableMapOf()

    // Regresamos la view desde la caché
    fun findCachedViewById(id: Int): View? {
        // Obtenemos la view del map
        var view: View? = cachedViews[id]
        // Only views that are found get cached. Before the view exists or after it is destroyed
        // this returns null and caches nothing.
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

    // Obtenemos los datos que recibiremos a través de Datos Serializables
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // The non-null cast needs the "RFCData" entry that newInstance always puts. Arguments
            // without it throw here.
            rfc = getSerializable("RFCData") as RFCData
        }
    }

    // Diseñamos la forma del buttomSheet que tendrá
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            // Al mostrarse el buttomSheet le decimos que lo tiene que expandir
            setOnShowListener { dialogInterface -> expandBottomSheet(dialogInterface) }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.fragment_r_f_c_detail_bottom_sheet_dialog,
            container,
            false
        )
    }

    /**
     * Cached views belong to the destroyed hierarchy, so the cache is cleared here. A recreated
     * view would otherwise get the old instances.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Liberamos los datos
        cachedViews.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Mostramos los datos del RFC en la UI
        bindRfcData()
    }

    /**
     * Runs on show, once the dialog's Material container with id design_bottom_sheet exists.
     * Forcing the expanded state shows all content without dragging.
     */
    private fun expandBottomSheet(dialogInterface: DialogInterface) {
        // Lo expande para que muestre todo el contenido
        (dialogInterface as BottomSheetDialog)
            .findViewById<View>(R.id.design_bottom_sheet)!!
            .let { bottomSheet ->
                BottomSheetBehavior.from(bottomSheet)
                    .state = BottomSheetBehavior.STATE_EXPANDED
            }
    }

    private fun onDeleteClick(v: View) {
        rfc?.apply {
            // Inside apply, this is the RFCData, so this.rfc is its RFC field, not this fragment's
            // property. The sheet is dismissed only when rfc is set.
            navigator
                .showConfirmDeleteRfcDialog(
                    this.rfc
                )
            // Ocultamos este RfcDetailBottomSheet
            dismiss()
        }
    }

    private val physicalPersonType = "fisica"
    private val moralPersonType = "moral"
    private val foreignPersonType = "extranjero"
    private val physicalPersonLabel = "Persona física"
    private val moralPersonLabel = "Persona moral"
    private val foreignPersonLabel = "Extranjero"

    private fun bindRfcData() {
        (findCachedViewById(ViewIds.txtVwFiscalName) as TextView).text = rfc?.razonsocial
        (findCachedViewById(ViewIds.txtVwRFCContent) as TextView).text = rfc?.rfc
        (findCachedViewById(ViewIds.txtVwTaxRegimeContent) as TextView).text = rfc?.regimenfiscal
        (findCachedViewById(ViewIds.txtVwAddressContent) as TextView).text = rfc?.address
        (findCachedViewById(ViewIds.txtVwEmailContent) as TextView).text = rfc?.email
        // Traducimos el tipo de contribuyente a su etiqueta visible
        (findCachedViewById(ViewIds.txtVwTypeOfTaxpayerContent) as TextView).text = rfc?.persona.let {
            // let is not a safe call, so a null persona still reaches when and falls to else,
            // leaving the text null. Unknown codes are shown as received.
            when (it) {
                physicalPersonType -> physicalPersonLabel
                moralPersonType -> moralPersonLabel
                foreignPersonType -> foreignPersonLabel
                else -> rfc?.persona
            }
        }
        (findCachedViewById(ViewIds.imgVwDeleteRFCButton) as ImageView).setOnClickListener { onDeleteClick(it) }
    }
}
