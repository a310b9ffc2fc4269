/*
 * Shows one send-money QR code and its related withdrawal transactions, driven by results the view
 * model publishes. onViewCreated requests the code's details, builds the transaction adapter and
 * registers observers for details, sender data, the transaction list and delete results; each
 * observer writes its result into fields and views. detailsResponse, senderData,
 * dataTransactionQrs and qrBitmap are shared between these callbacks, so anything read before its
 * result arrives falls back to empty strings or the literal text null. Sender data produces the
 * send QR, a transaction list produces per-transaction QRs, and back, toolbar and successful
 * deletion all pop the whole back stack.
 */
package app.lanrelix.alias

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import app.analytics3.FastPayEvents
import app.payments.adapters.TransactionQrAdapter
import app.briviza.PermissionRequester
import app.briviza.buildRetireJson
import app.briviza.captureScreenshot
import app.briviza.requestTransactionByIdQr
import app.briviza.showRetireCodeLayout
import app.briviza.initDialogRetireView
import app.briviza.jsonEscape
import app.briviza.showSendCodeLayout
import app.briviza.showWithdrawalCodeLayout
import app.session.AppPreferences
import alias.viewmodels.QuickPaymentSenderViewModel
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.eldevex.oxxo_core.core.database.DataSenderSensitive
import com.eldevex.oxxo_core.quick_payments.model.QuickPaymentCodeQr
import com.eldevex.oxxo_core.quick_payments.model.LanreLixSenderDataRequest
import com.eldevex.oxxo_core.quick_payments.model.ResponseDetailsQrSendMoney
import com.eldevex.oxxo_core.quick_payments.model.ResponseListTransactionQrs
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.CreateAliasSendMoney
import com.lannenia.mioxxo.utils.Event
import com.lannenia.mioxxo.utils.UiModel
import java.text.Normalizer
import navigation.AliasNavigator
import topup.TransactionByIdQr
import tracking.ScreenTrackable
import javax.inject.Inject
import errors.ApiError

/**
 * Injected fields must be set before onViewCreated, because its first statement touches the lazy
 * viewModel, which reads viewModelFactory.
 */
class QrSendMoneyFragment : Fragment(), ScreenTrackable {
    /**
     * Filled from the "param1" argument in onCreate, defaulting to "0" when the key is absent;
     * onViewCreated and the toolbar listener path use it with !!, so the fragment needs arguments,
     * as newInstance provides.
     */
    private var qrId: String? = null
    /**
     * Lazy so the injected factory is used on first access rather than at construction; the
     * provider scopes the instance to this fragment.
     */
    internal val viewModel: QuickPaymentSenderViewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(QuickPaymentSenderViewModel::class.java) }
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Assigned in onViewCreated before any observer is registered, so showTransactions always
     * finds it initialised.
     */
    lateinit var adapterListTransaction: TransactionQrAdapter
    /**
     * Set only by showTransactions; the adapter callbacks read it, so they can only work after a
     * transaction list has arrived.
     */
    lateinit var dataTransactionQrs: ResponseListTransactionQrs
    @Inject
    lateinit var session: AppPreferences
    @Inject
    lateinit var oxxolytics: EventTracker
    var infoDialog: Dialog? = null
    /**
     * Built once by setupDeleteDialog, shown from textView4, and dismissed on cancel or after a
     * successful delete.
     */
    private var deleteDialog: Dialog? = null
    var rootView: View? = null

    /**
     * Created as a field so it is bound to the fragment from construction; requestWritePermission
     * routes the screenshot share through it, and the two lambdas show the toasts for its refusal
     * paths.
     */
    private val permissionRequester = PermissionRequester(this,
        android.Manifest.permission.READ_EXTERNAL_STORAGE,
        { Toast.makeText(requireActivity(), "Permiso denegado", Toast.LENGTH_LONG).show() },
        { Toast.makeText(requireActivity(), "Es necesario conseder el permiso para poder compartir el código de retiro", Toast.LENGTH_LONG).show() }
    )

    /**
     * Bound to viewLifecycleOwner so the callback is removed with the view; popping with a null
     * name and the inclusive flag clears every back-stack entry, not just this fragment.
     */
    private fun registerBackCallback() {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {
            requireActivity().supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }
    var isLoaded: Boolean = false
    /**
     * Read only by onToolbarNavigation; while null, toolbar navigation clears the back stack
     * instead of notifying.
     */
    private var aliasListener: CreateAliasSendMoney? = null
    /**
     * Holds the last send payload after accents are stripped.
     */
    private var encodedContent: String = ""
    /**
     * Restores the placeholder image and the pick-a-code prompt; a QR shown earlier stays replaced
     * until a transaction is chosen or a single-entry list renders one.
     */
    private fun showPlaceholder() {
        requireView().findViewById<ImageView>(R.id.imgQrSendMoney).setImageDrawable(requireActivity().getDrawable(R.drawable.qrmark))
        requireView().findViewById<TextView>(R.id.descriptionText).text = getString(R.string.qr_withdrawalCode_sellectCode)
        requireView().findViewById<TextView>(R.id.descriptionText).visibility = View.VISIBLE
    }
    /**
     * Last QR drawn by any path; the share button proceeds only while this is non-null.
     */
    var qrBitmap: Bitmap? = null
    /**
     * Resets to the placeholder, stores the response and refreshes the list, then decides by size:
     * with 3 entries the prompt stays until the user picks one, with exactly 1 that entry's QR is
     * drawn at once and share becomes visible, with 0 the prompt becomes the empty-code text. data
     * must be non-null.
     */
    private fun showTransactions(response: ResponseListTransactionQrs) {
        showPlaceholder()
        showRetireCodeLayout()
        dataTransactionQrs = response
        adapterListTransaction.updateList(dataTransactionQrs.data!!.transactionByIdQR)
        // Despite its name, navigateToTransactions only sends an analytics event, here for any
        // non-empty list.
        if (!dataTransactionQrs.data!!.transactionByIdQR.isNullOrEmpty()) {
            navigateToTransactions()
        }
        if (dataTransactionQrs.data!!.transactionByIdQR.size == 1) {
            response.data!!.transactionByIdQR[0].idFolio
            val bitmap = generateBitmap(buildRetireJson(response.data!!.transactionByIdQR[0]))
            requireView().findViewById<ImageView>(R.id.imgQrSendMoney).setImageBitmap(bitmap)
            qrBitmap = bitmap
            requireView().findViewById<ImageButton>(R.id.sharedQr).visibility = View.VISIBLE
        }
        if (dataTransactionQrs.data!!.transactionByIdQR.isEmpty() == true) {
            requireView().findViewById<TextView>(R.id.descriptionText).text = getString(R.string.qr_withdrawalCode_emptyCode)
        }
    }

    /**
     * Encodes the text into a 1024×1024 QR matrix and copies it pixel by pixel, black for set
     * modules and white otherwise, which is 1,048,576 setPixel calls on the calling thread.
     * RGB_565 has no alpha, so the result is opaque. Content too long for a QR code makes the
     * zxing encoder throw WriterException, which is not caught here.
     */
    private fun generateBitmap(json: String): Bitmap {
        val builder = Bitmap.createBitmap(1024, 1024, Bitmap.Config.RGB_565)
        val qrWriter = QRCodeWriter()
        val bitMatrix = qrWriter.encode(json, BarcodeFormat.QR_CODE, 1024, 1024)
        for (x in 0 until 1024)
            for (y in 0 until 1024)
                builder.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
        return builder
    }

    /**
     * Set by onSenderLoaded and read by showSenderQr to fill the sender half of the payload.
     */
    var senderData: DataSenderSensitive? = null

    /**
     * Set by onDetailsLoaded; submit, delete, withdrawal info and showSenderQr all read it and
     * substitute empty strings or null text until it arrives.
     */
    var detailsResponse: ResponseDetailsQrSendMoney? = null
    /**
     * Becomes true after the first sender data event; onSendInfoClicked only rebuilds the send QR
     * once it is set.
     */
    private var senderLoaded: Boolean = false
    /**
     * Both observers follow viewLifecycleOwner; qrUpdateState carries the result of the delete
     * request.
     */
    private fun observeDetails() {
        viewModel.qrDetailsState.observe(viewLifecycleOwner) { onDetailsLoaded(it) }
        viewModel.qrUpdateState.observe(viewLifecycleOwner) { onDeleteSuccess(it) }
    }
    /**
     * Full-width dialog pinned to the bottom of the window; deleteCodeQr confirms the deletion and
     * continueConserve only closes the dialog.
     */
    private fun setupDeleteDialog() {
        deleteDialog = Dialog(requireContext()).apply {
            setContentView(R.layout.delete_code_qr_confirm_layout)
        }
        deleteDialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        deleteDialog?.window?.setGravity(Gravity.BOTTOM)
        deleteDialog?.window?.setBackgroundDrawable(resources.getDrawable(R.drawable.dialog_radius_ine))

        val continueBtn: AppCompatButton = deleteDialog!!.findViewById(R.id.continueConserve)
        val deleteCode: TextView = deleteDialog!!.findViewById(R.id.deleteCodeQr)
        deleteCode.setOnClickListener { onDeleteConfirmed(it) }
        continueBtn.setOnClickListener { onDeleteCancelled(it) } }

    /**
     * Sends the QR id, or an empty string if details never loaded; the dialog stays open until
     * onDeleteSuccess sees a success.
     */
    private fun onDeleteConfirmed(view: View) {
        val id = detailsResponse?.infoQr?.idQr ?:""
        viewModel.sendQrCodeIfIdle(QuickPaymentCodeQr(id))
    }
    private fun onDeleteCancelled(view: View) {
        deleteDialog?.dismiss()
    }
    private fun observeViewModel() {
        viewModel.localSenderData.observe(viewLifecycleOwner) { onSenderLoaded(it) }
        viewModel.transactionQrsState.observe(viewLifecycleOwner) { onTransactionsResult(it) } }
    /**
     * Reads the payload with peek and checks consumed but never calls consume, so the same event
     * can fill the views again if it is delivered again. The payload is cast to
     * DataSenderSensitive, and any other type throws ClassCastException. The three name parts are
     * joined with single spaces.
     */
    private fun onSenderLoaded(event: Event<Any>?) {
        val data = event?.peek() ?: return
        if (data != null && event.consumed != true) {
            senderData = event.peek() as DataSenderSensitive
            val sender = event.peek() as DataSenderSensitive
            requireView().findViewById<TextView>(R.id.nameSender).text = "${sender.name} ${sender.lastName} ${sender.motherLastName}"
            requireView().findViewById<TextView>(R.id.ineSender).text = sender.numberINE
            requireView().findViewById<TextView>(R.id.senderStreet).text = sender.street
            requireView().findViewById<TextView>(R.id.senderPhone).text = sender.numberTelephone
            requireView().findViewById<TextView>(R.id.senderState).text = sender.state
            requireView().findViewById<TextView>(R.id.senderCity).text = sender.city
            senderLoaded = true
            showSenderQr()
        }
    }
    /**
     * A success is applied only when showProgress is false, and a success whose consume returns
     * null is ignored. Otherwise an error is shown only if its localized message is non-empty:
     * placeholder image, visible description, send layout and a toast. An error with an empty
     * message leaves the screen unchanged.
     */
    private fun onTransactionsResult(model: UiModel<ApiError, ResponseListTransactionQrs>?) {
        model ?: return
        val confirmPaySuccess = model.showSuccess
        val confirmPayServerError = model.showServerError
        if (confirmPaySuccess != null && !model.showProgress) {
            showTransactions(confirmPaySuccess.consume() ?: return)
        } else if (confirmPayServerError != null) {
            confirmPayServerError.consume()?.let {
                if ((it.localizedMessage?.length ?: 0) > 0) {
                    requireView().findViewById<ImageView>(R.id.imgQrSendMoney).setImageDrawable(requireActivity().getDrawable(R.drawable.qrmark))
                    requireView().findViewById<TextView>(R.id.descriptionText).visibility = View.VISIBLE
                    showSendCodeLayout()
                    Toast.makeText(requireActivity(), it.localizedMessage, Toast.LENGTH_LONG).show()
                } }
        } }



    private fun setupClickListeners() {
        requireView().findViewById<TextView>(R.id.textView4).setOnClickListener { showDeleteDialog(it) }
        requireView().findViewById<Button>(R.id.button2).setOnClickListener { submitSendMoney(it) } }
    private fun showDeleteDialog(view: View) {
        deleteDialog?.show()
    }
    @Inject
    lateinit var navigator: AliasNavigator
    /**
     * Every field falls back to an empty string, so tapping before details load navigates with an
     * all-empty request.
     */
    private fun submitSendMoney(view: View) {
        navigator.navigateToSendMoney(
            LanreLixSenderDataRequest(
                id_qr = detailsResponse?.infoQr?.idQr ?:"",
                recipient_name = detailsResponse?.infoQr?.recipientName ?:"",
                paternal_surname = detailsResponse?.infoQr?.paternalSurname ?:"",
                maternal_surname = detailsResponse?.infoQr?.maternalSurname ?:"",
                alias = detailsResponse?.infoQr?.alias ?:"",
                transactionAmount = detailsResponse?.infoQr?.transactionAmount ?:"",
                commission = detailsResponse?.infoQr?.commission ?:""
            )
        )
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolDetailsQr).navigationIcon = ContextCompat.getDrawable(requireActivity(), R.drawable.icon_back_arrow)
        requireView().findViewById<Toolbar>(R.id.toolDetailsQr).title = "Envío de dinero"
        requireView().findViewById<Toolbar>(R.id.toolDetailsQr).setNavigationOnClickListener { onToolbarNavigation(it) }
    }
    /**
     * With a listener, the activity handles back first and then the listener receives qrId;
     * without one, the whole back stack is popped.
     */
    private fun onToolbarNavigation(view: View) {
        if (aliasListener != null) {
            requireActivity().onBackPressed()
            aliasListener?.successCreateAliasSendMoney(qrId!!)
        } else {
            requireActivity().supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }
    /**
     * Does nothing until some path has drawn a QR; otherwise it runs the screenshot share through
     * the permission request.
     */
    private fun onShareClicked(view: View) {
        if (qrBitmap != null) {
            requestWritePermission()
        }
    }
    /**
     * Passes the current QR id, or an empty string before details load.
     */
    private fun onRetiroInfoClicked(view: View) {
        requestTransactionByIdQr(detailsResponse?.infoQr?.idQr ?:"")
    }

    /**
     * The send QR is rebuilt only after sender data has arrived, but the layout switches either
     * way.
     */
    private fun onSendInfoClicked(view: View) {
        if (senderLoaded) {
            showSenderQr()
        }
        showWithdrawalCodeLayout()
    }


    /**
     * Stores the peeked value, then consumes it and fills the views only if nameBeneficiary exists
     * in the layout. The total is the sum of both strings parsed as Double, for example "150.00"
     * and "12.50" give 162.5, shown as "$162.5". A non-numeric amount throws
     * NumberFormatException. Each fill also sends a reference-added analytics event to both
     * providers the call flags.
     */
    private fun onDetailsLoaded(model: UiModel<ApiError, ResponseDetailsQrSendMoney>?) {
        model ?: return
        val details = model.showSuccess
        if (details != null && !details.consumed) {
            detailsResponse = details.peek()
            details.consume().let {response ->
                requireView().findViewById<TextView>(R.id.nameBeneficiary)?.let {
                    it.text = "${response?.infoQr?.recipientName} ${response?.infoQr?.paternalSurname} ${response?.infoQr?.maternalSurname}"
                    requireView().findViewById<TextView>(R.id.amountTransaction).text = "$${response?.infoQr?.transactionAmount}"
                    requireView().findViewById<TextView>(R.id.comission).text = "$${response?.infoQr?.commission}"
                    val total = response!!.infoQr!!.transactionAmount.toDouble() + response.infoQr!!.commission.toDouble()
                    requireView().findViewById<TextView>(R.id.totalAmount).text = "$${total}"
                    val bundleEvent = Bundle()
                    bundleEvent.putString(AnalyticsKeys.typeKey(), AnalyticsKeys.sendTypeValue())
                    bundleEvent.putString(AnalyticsKeys.aliasKey(), response.infoQr?.alias)
                    bundleEvent.putString(AnalyticsKeys.amountKey(), response.infoQr?.transactionAmount)
                    oxxolytics.setEventDetails(FastPayEvents.fastPayReferenceAdded, bundleEvent).sendToProviders(mixpanelAnalytics = true, firebaseAnalytics = true)} }
        }
    }

    /**
     * Checks consumed without consuming, then shows the toast, closes the dialog, logs the
     * deletion with the alias and clears the whole back stack.
     */
    private fun onDeleteSuccess(response: UiModel<ApiError, Any>?) {
        val data = response ?: return
        val success = data.showSuccess
        if (success != null && !success.consumed) {
            Toast.makeText(requireContext(), "Se eliminó el código correctamente", Toast.LENGTH_LONG).show()
            deleteDialog?.dismiss()
            val bundleEvent = Bundle()
            bundleEvent.putString(AnalyticsKeys.typeKey(), AnalyticsKeys.sendTypeValue())
            bundleEvent.putString(AnalyticsKeys.aliasKey(), detailsResponse?.infoQr?.alias)
            oxxolytics.setEventDetails(FastPayEvents.fastPayDeletesReference, bundleEvent).sendToProviders(mixpanelAnalytics = true, firebaseAnalytics = true)
            requireActivity().supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }
    /**
     * Compares o2 with o1, so larger showed strings come first; since "yes" sorts after "Not" ('y'
     * is 121, 'N' is 78), the selected entry moves to the top.
     */
    class DescendingComparator : Comparator<TransactionByIdQr> {
        override fun compare(o1: TransactionByIdQr, o2: TransactionByIdQr): Int {
            return compareValues(o2.showed, o1.showed)
        }
    }

    /**
     * NFD splits "é" into "e" plus a combining acute accent, and the regex drops nonspacing marks,
     * so "Hernández" becomes "Hernandez".
     */
    private fun String.removeAccents(): String {
        return Normalizer.normalize(this, Normalizer.Form.NFD).replace("\\p{Mn}+".toRegex(), "")
    }

    /**
     * Applied after removeAccents to the same text, it also removes any remaining characters from
     * the combining diacritical marks block.
     */
    private fun CharSequence.removeDiacritics(): String {
        return Normalizer.normalize(this, Normalizer.Form.NFD)
            .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
    }

    /**
     * Falls back to "0" when arguments exist without "param1"; qrId stays null when there are no
     * arguments at all.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            qrId = it.getString("param1", "0")
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_detail_qr_send_money, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Order matters: the adapter is created before the observers that call showTransactions, and
     * the delete dialog is built before any click can show it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.fetchQrDetails(qrId!!)
        registerBackCallback()

        adapterListTransaction = TransactionQrAdapter(
            requireContext(),
            {
                // Receives the tapped item's idFolio; the match becomes "yes" and gets its QR
                // drawn, and every other entry becomes "Not". If two entries share an idFolio,
                // both are marked and the last one's bitmap stays on screen.
                dataTransactionQrs.data!!.transactionByIdQR.forEach {d ->
                    if (it == d.idFolio) {
                        d.showed = "yes"
                        val bitmap = generateBitmap(buildRetireJson(d))
                        requireView().findViewById<ImageView>(R.id.imgQrSendMoney).setImageBitmap(bitmap)
                        qrBitmap = bitmap
                    } else {
                        d.showed = "Not" }
                }
                // sortedWith returns a new list, so the adapter shows the selected entry first
                // while dataTransactionQrs keeps its original order.
                val compare = dataTransactionQrs.data!!.transactionByIdQR.sortedWith(DescendingComparator())
                adapterListTransaction.updateList(compare)
                requireView().findViewById<ImageButton>(R.id.sharedQr).visibility = View.VISIBLE
            },
            {
                // Marks every entry "Not"; the placeholder is set inside the loop, so an empty
                // list leaves the current image unchanged.
                dataTransactionQrs.data!!.transactionByIdQR.forEach {
                    it.showed = "Not"
                    requireView().findViewById<ImageView>(R.id.imgQrSendMoney).setImageDrawable(requireActivity().getDrawable(R.drawable.qrmark))
                }
                adapterListTransaction.notifyDataSetChanged()
                // INVISIBLE hides the share button but keeps its space in the layout.
                requireView().findViewById<ImageButton>(R.id.sharedQr).visibility = View.INVISIBLE
            },
            { initDialogRetireView() }
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerListTransactionsQRs).adapter = adapterListTransaction
        requireView().findViewById<RecyclerView>(R.id.recyclerListTransactionsQRs).layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        setupToolbar()
        observeDetails()
        observeViewModel()
        setupClickListeners()
        setupDeleteDialog()
        requireView().findViewById<ImageButton>(R.id.sharedQr).setOnClickListener { onShareClicked(it) }
        requireView().findViewById<TextView>(R.id.infoCodeRetiro).setOnClickListener { onRetiroInfoClicked(it) }
        requireView().findViewById<TextView>(R.id.infoCodeSend).setOnClickListener { onSendInfoClicked(it) }


    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }

    /**
     * Logs the same reference-added event as onDetailsLoaded, but with the transaction type value
     * instead of the send type.
     */
    private fun navigateToTransactions() {
        val bundleEvent = Bundle()
        bundleEvent.putString(AnalyticsKeys.typeKey(), AnalyticsKeys.transactionTypeValue())
        bundleEvent.putString(AnalyticsKeys.aliasKey(), detailsResponse?.infoQr?.alias)
        bundleEvent.putString(AnalyticsKeys.amountKey(), detailsResponse?.infoQr?.transactionAmount)
        oxxolytics.setEventDetails(FastPayEvents.fastPayReferenceAdded, bundleEvent).sendToProviders(mixpanelAnalytics = true, firebaseAnalytics = true)
    }

    /**
     * Sends two events, the plain screen name and the same name with a "|type:" suffix;
     * showSenderQr calls this on every rebuild, so each rebuild logs again.
     */
    private fun trackScreen() {
        val eventName = AnalyticsScreens.screenName()
        oxxolytics.setEvent(eventName).trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)
        val eventNameType = "${AnalyticsScreens.screenName()}|type:${AnalyticsScreens.ScreenType.typeName()}"
        oxxolytics.setEvent(eventNameType).trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)
    }

    private fun showSenderQr() {
        // The payload is built by string interpolation; names and address fields are escaped for
        // JSON, and any null field from senderData or detailsResponse appears as the literal text
        // null. It runs whenever sender data arrives, whether or not the details have loaded yet.
        val json = "{\"prefijo\":\"0008\",\"servicio\":\"ENV\",\"Premia\":\"${session.virtualCard}\",\"IDQR\":\"${detailsResponse?.infoQr?.idAmount}\",\"SKU\":\"101524946\",\"datos\":{\"cliente\":{\"nombre\":\"${jsonEscape(senderData?.name)}\",\"apellidopaterno\":\"${jsonEscape(senderData?.lastName)}\",\"apellidomaterno\":\"${jsonEscape(senderData?.motherLastName)}\",\"telefono\":\"${senderData?.numberTelephone}\",\"noID\":\"${senderData?.numberINE}\",\"calle\":\"${jsonEscape(senderData?.street)}\",\"no_interior\":\"${jsonEscape(senderData?.numberInterior)}\",\"no_exterior\":\"${jsonEscape(senderData?.number)}\",\"CP\":\"${senderData?.codePostal}\",\"colonia\":\"${jsonEscape(senderData?.colony)}\",\"municipio\":\"${jsonEscape(senderData?.city)}\",\"estado\":\"${jsonEscape(senderData?.state)}\",\"pais\":\"Mexico\",\"monto_envio\":\"${detailsResponse?.infoQr?.transactionAmount}\"},\"beneficiario\":{\"nombre\":\"${jsonEscape(detailsResponse?.infoQr?.recipientName)}\",\"apellidopaterno\":\"${jsonEscape(detailsResponse?.infoQr?.paternalSurname)}\",\"apellidomaterno\":\"${jsonEscape(detailsResponse?.infoQr?.maternalSurname)}\",\"telefono\":\"${senderData?.numberTelephone}\"}}}"
        // Stripping runs after the JSON is built, so accented names such as "José" are encoded as
        // "Jose" in the QR.
        encodedContent = json.removeAccents().removeDiacritics()
        val bitmap = generateBitmap(encodedContent)
        requireView().findViewById<ImageView>(R.id.imgQrSendMoney).setImageBitmap(bitmap)
        qrBitmap = bitmap
        trackScreen()
    }

    companion object {
        @JvmStatic
        fun newInstance(idQr: String) = QrSendMoneyFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", idQr)
                } }
    }
    private fun requestWritePermission() {
        // The capture runs only through the requester's callback.
        permissionRequester.requestPermission { captureScreenshot(isShared = true) } }

}
