/*
 * Shows a stored payment alias as a scannable QR code, in one of two modes chosen by the comeAs
 * argument: a phone top-up or a bank deposit. Once the view exists, loadAliasData asks the
 * activity-scoped AliasDetailViewModel for the alias, and LiveData observers draw the result.
 * onAliasDetailChanged draws a QR from the top-up fields and asks HomeScreenViewModel for points.
 * onBankAliasChanged decrypts the account number and draws a deposit QR. Deletion passes through a
 * confirmation dialog to AliasViewModel, whose results leave the screen and notify the AliasStore
 * listener; the window is kept at full brightness until onDestroy restores it.
 */
package app.lanrelix.alias

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.QRCodeWriter
import com.eldevex.oxxo_core.quick_payments.model.FastPaymentsAliasDetailResponse
import com.eldevex.oxxo_core.quick_payments.model.FastPaymentsAliasDetailResponseData
import com.eldevex.oxxo_core.quick_payments.model.QRAlias
import com.eldevex.oxxo_core.stamps.model.Attributes
import com.eldevex.oxxo_core.stamps.model.Products
import com.eldevex.oxxo_core.stamps.model.RequestPointsPremia
import com.eldevex.oxxo_core.stamps.model.ResponsePointsPremia
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.CreateAliasTAEFastPaymentsListener
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.Encryptor
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import com.lannenia.mioxxo.utils.gone
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import app.analytics3.FastPayEvents
import app.session.AppPreferences
import app.carrier.PhoneFormatViewModel
import app.viewmodel.HomeScreenViewModel
import alias.viewmodels.AliasDetailViewModel
import alias.viewmodels.AliasViewModel
import navigation.AliasNavigator
import tracking.ScreenTrackable
import com.bumptech.glide.Glide
import com.journeyapps.barcodescanner.BarcodeEncoder
import kotlinx.android.synthetic.main.fragment_quick_payments_alias_qr_display.*
import okhttp3.ResponseBody
import java.util.ArrayList
import javax.inject.Inject

/**
 * Implements CreateAliasTAEFastPaymentsListener so it can react itself to a successful alias
 * creation; the injected fields must be filled before onViewCreated, since the lazy view models
 * read viewModelFactory on first use.
 */
class AliasQrDisplayFragment:Fragment(),ScreenTrackable,CreateAliasTAEFastPaymentsListener{
    companion object{
        private const val ALIAS_ID_PARAM = "ALIAS_ID_PARAM"
        private const val COME_AS_BEHAVIOR = "COME_AS_BEHAVIOR"
        /**
         * The values accepted for comeAs. Every when on comeAs branches on only these two, so any
         * other value loads nothing and leaves the default layout texts.
         */
        private const val COME_AS_TOPUP = "COME_AS_TOPUP"
        private const val COME_AS_BANK = "COME_AS_BANK"

        /**
         * The arguments go into a Bundle, so they survive fragment recreation and are read back in
         * onCreate.
         */
        fun newInstance(aliasID:String,comeAs:String):AliasQrDisplayFragment{
            val fragment = AliasQrDisplayFragment()
            val args = Bundle()
            args.putString(ALIAS_ID_PARAM, aliasID)
            args.putString(COME_AS_BEHAVIOR, comeAs)
            fragment.arguments = args
            return fragment
        }
    }

    //region Private fields
    private var aliasId:String? = null
    private var comeAs:String? = null
    /**
     * Set by setScreenBrightness just before it changes the window; each call overwrites it, so it
     * holds whatever level was in place before the most recent call.
     */
    private var originalBrightness:Float = 0F
    /**
     * Filled only by onAliasDetailChanged in top-up mode; the share, edit and delete-result paths
     * that read it throw UninitializedPropertyAccessException if they run first.
     */
    private lateinit var alias: FastPaymentsAliasDetailResponseData
    /**
     * Set through setListener2 and called after a successful delete, so it must be set before any
     * delete completes.
     */
    private lateinit var listener: AliasStore
    /**
     * Carrier name of a bank alias, kept from onBankAliasChanged for the share and delete
     * analytics; stays empty until that result arrives.
     */
    private var providerName = ""
    //endregion

    //region View model fields

    @Inject
    lateinit var viewModelFactory:ViewModelProvider.Factory

    @Inject
    lateinit var navigator:AliasNavigator

    @Inject
    lateinit var encryptor:Encryptor

    @Inject
    lateinit var oxxolytics: EventTracker

    @Inject
    lateinit var session: AppPreferences
    //endregion

    //region Private view model properties
    private val premiaViewModel:HomeScreenViewModel by lazy{ViewModelProviders.of(this,viewModelFactory).get(HomeScreenViewModel::class.java) }
    /**
     * aliasViewModel and bankViewModel are scoped to the activity, so they and their LiveData are
     * shared with other fragments of that activity and outlive this one; premiaViewModel and
     * qrViewModel belong to this fragment alone.
     */
    private val aliasViewModel:AliasDetailViewModel by lazy {ViewModelProviders.of(requireActivity(),viewModelFactory).get(AliasDetailViewModel::class.java)}
    private val qrViewModel:PhoneFormatViewModel by lazy {ViewModelProviders.of(this,viewModelFactory).get(PhoneFormatViewModel::class.java)}
    private val bankViewModel:AliasViewModel by lazy {ViewModelProviders.of(requireActivity(),viewModelFactory).get(AliasViewModel::class.java)}
    //endregion

    //region Private lazy properties
    private val deleteDialog by lazy {
            // Built on first use and reused for every delete click; the keep text is the positive
            // button and the delete text the negative one, which is why onDeleteClick deletes on
            // the negative callback.
            CustomDialogFragment.newInstance(
                getString(R.string.inStore_deleteQRmodal_title),
                getString(R.string.inStore_deleteQRmodal_text),
                getString(R.string.inStore_deleteQRmodal_keepButton),
                getString(R.string.inStore_deleteQRmodal_deleteButton),true)
        }
    //endregion

    //region Lifecycle methods
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_quick_payments_alias_qr_display, container, false)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Without arguments, aliasId and comeAs stay null, and loadAliasData then fetches nothing.
        arguments?.let {
            aliasId = it.getString(ALIAS_ID_PARAM)
            comeAs = it.getString(COME_AS_BEHAVIOR)
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading before observing still works because LiveData hands each new observer its latest
        // value; configureToolbar touches the synthetic views, which exist only from this callback
        // on.
        loadAliasData()
        configureToolbar()
        observeViewModels()
        observePremiaPoints()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onDestroy() {
        // Puts back the brightness recorded when configureToolbar raised the window to full.
        setScreenBrightness(originalBrightness)
        super.onDestroy()
    }
    //endregion


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes only the request code and the grant results on to onStorageRequestResult.
        onStorageRequestResult(requestCode, grantResults)
    }
    override fun successCreateAliasTAE() {
        // Leaves the screen first, then shows the confirmation on a Snackbar anchored to
        // btnEditAlias, with the snack bar colour and 8-pixel padding.
        requireActivity().onBackPressed()
        val snackbar = Snackbar.make(
            btnEditAlias,
            R.string.inStore_addQR_successfully,
            Snackbar.LENGTH_LONG
        )
        val snacView = snackbar.view
        snacView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_snack_bar))
        snacView.setPadding(8,8,8,8)
        snackbar.show()
    }

    fun shareQrImage(bitmap:Bitmap){
        // insertImage writes the bitmap into the shared image collection under the title "title"
        // and returns its content URI as a string, which is parsed and attached as EXTRA_STREAM.
        val bitmapPath = MediaStore.Images.Media.insertImage(requireContext().contentResolver,bitmap,"title",null)
        val bitmapUri =  Uri.parse(bitmapPath)
        val sendIntent  = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "image/*"

        // The same text becomes subject, body and title; for any comeAs other than the two modes
        // it is empty.
        val message = when(comeAs){
            COME_AS_BANK->getString(R.string.inStore_QRdeposit_label)
            COME_AS_TOPUP->getString(R.string.inStore_QRtopup_label)
            else -> ""
        }
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, message)
        sendIntent.putExtra(Intent.EXTRA_TEXT, message)
        sendIntent.putExtra(Intent.EXTRA_TITLE, message)
        sendIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri)

        // A chooser with no title lets the user pick the receiving app on each share.
        val intent = Intent.createChooser(sendIntent, null)
        requireContext().startActivity(intent)
    }

    private fun configureToolbar(){
        // Set texts
    when(comeAs){
        COME_AS_BANK->{
            lanreLixToolBar.title = getString(R.string.inStore_QRdeposit_header)
            txtEmpresaLabelCardView.text = getString(R.string.inStore_QRdeposit_carrier)
            txtPhoneLabelCardView.text = getString(R.string.inStore_QRdeposit_account)
            txtInstructionTileQRAlias.text = getString(R.string.inStore_QRdeposit_label)

            //Hide necessary views
            btnEditAlias.gone()
            pointsTowin.visibility = View.GONE
            txtTypeRecharge.visibility = View.GONE
            txtTypeRechargeValue.visibility = View.GONE
            cvDividerRecharge.visibility = View.GONE
        }
        COME_AS_TOPUP->{
            lanreLixToolBar.title = getString(R.string.inStore_QRtopup_header)
            txtEmpresaLabelCardView.text = getString(R.string.inStore_QRtopup_carrier)
            txtPhoneLabelCardView.text = getString(R.string.inStore_QRtopup_phoneNumber)
            txtInstructionTileQRAlias.text = getString(R.string.inStore_QRtopup_label)
            btnEditInfoBank.visibility = View.GONE
        }
    }
        // Window brightness goes to full here; setScreenBrightness stores the previous level,
        // which onDestroy restores.
        setScreenBrightness(1f)
        //Configure toolbar
        lanreLixToolBar.run{
            navigationIcon = ContextCompat.getDrawable(requireActivity(), R.drawable.icon_back_arrow)
            setNavigationOnClickListener{onNavigationClick(it)}
            // The inflated menu supplies the share item handled by onMenuItemClick.
            inflateMenu(R.menu.in_store_coupon_detail_menu)
            setOnMenuItemClickListener{onMenuItemClick(it)}
        }
        txtDeleteAliasButton.setOnClickListener{onDeleteClick(it)}
        btnEditAlias.setOnClickListener{onEditClick(it)}
        btnEditInfoBank.setOnClickListener{onEditBankClick(it)}

    }
    /**
     * Bound to the retry button of the error view by showError; hides the error, shows the content
     * again and refetches through fetchAlias.
     */
    private fun onRetryClick(view: View) {
        flLanreLixAliasDetailErrors.visibility = View.GONE
        nsContainerLanreLixAliasList.visibility = View.VISIBLE
        aliasId?.let{aliasViewModel.fetchAlias(it)}
    }
    private fun onNavigationClick(view: View) {
        activity?.onBackPressed()
    }
    /**
     * Returns true for every item, so each click counts as handled even when it is not the share
     * item.
     */
    private fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.icon_share -> {
                val eventData = Bundle()
                // Top-up events carry the provider name from alias, bank events the providerName
                // kept from onBankAliasChanged; the event is sent before sharing starts.
                when(comeAs){
                    COME_AS_TOPUP->{
                        eventData.putString(AnalyticsKeys.type, AnalyticsKeys.topUp)
                        eventData.putString(AnalyticsKeys.name, alias.provider.name)
                    }
                    COME_AS_BANK->{
                        eventData.putString(AnalyticsKeys.type, AnalyticsKeys.deposit)
                        eventData.putString(AnalyticsKeys.carrier, providerName)
                    }
                }
                oxxolytics.setEventDetails(FastPayEvents.fastPaySharesReference,eventData).sendToProviders(toAnalytics = true, toMarketing = true)
                shareQr()
            }
        }
        return true
    }

    private fun onDeleteClick(view: View) {
       // Does nothing when aliasId is null. The listener is set again on each click, replacing the
       // earlier one on the shared dialog instance.
       aliasId?.let{ id ->
           deleteDialog.show(requireActivity().supportFragmentManager, "DIALOG_DELETE_ALIAS")
           deleteDialog.setListener(object :CustomDialogFragment.CustomDialogListener{
               override fun positiveButtonClickListener() {
                   deleteDialog.dismiss()
               }
               override fun negativeButtonClickListener() {
                   // The delete call depends on the mode: top-up aliases go to deleteAlias, bank
                   // aliases to deleteQrAlias; an unknown comeAs deletes nothing.
                   when(comeAs){
                       COME_AS_TOPUP->bankViewModel.deleteAlias(id)
                       COME_AS_BANK->   bankViewModel.deleteQrAlias(id)
                   }

               }
           })
       }

    }
    private fun onEditClick(view: View) {
        // Hands the loaded alias to the edit screen with a callback that, on success, shows the
        // confirmation Snackbar and refetches by alias.id so the QR and card texts are redrawn
        // from the new data.
        navigator.openAliasEdit(alias,object:CreateAliasTAEFastPaymentsListener{
            override fun successCreateAliasTAE() {
                val snackbar = Snackbar.make(
                    btnEditAlias,
                    R.string.inStore_addQR_successfully,
                    Snackbar.LENGTH_LONG
                )
                val snacView = snackbar.view
                snacView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_snack_bar))
                snacView.setPadding(8,8,8,8)
                snackbar.show()
                aliasViewModel.fetchAlias(alias.id)
            }

        })

    }
    private fun onEditBankClick(view: View) {
        navigateToAliasList()
    }
    private fun observeViewModels(){
        // All four streams are observed whatever the mode; tying them to viewLifecycleOwner drops
        // the observers when the view is destroyed and attaches fresh ones for a new view.
        aliasViewModel.fastPaymentsDetailState.observe(viewLifecycleOwner, Observer (::onAliasDetailChanged))
        aliasViewModel.qrAliasState.observe(viewLifecycleOwner, Observer (::onBankAliasChanged))
        bankViewModel.getResponseLiveData().observe(viewLifecycleOwner, Observer (::onAliasDeleteChanged))
        bankViewModel.getRowCountLiveData().observe(viewLifecycleOwner, Observer (::onAliasDeleted))
    }

    private fun observePremiaPoints(){
        premiaViewModel.premiaResult.observe(viewLifecycleOwner, Observer (::onPremiaPointsChanged))
    }
    private fun onPremiaPointsChanged(model:UiModel<ApiError, ResponsePointsPremia>?){
        model ?: return
        // While loading, the error container is hidden and the spinner shown; on success the
        // spinner becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
        if(model.showProgress){
            llPremiaPointsErrorContainer.visibility = View.GONE
            prPointsToWinTopUp.visibility = View.VISIBLE
        }
        // Only a success not yet consumed is drawn; consume() then yields its payload, which may
        // be null, hence the safe calls on pointsData.
        model.showSuccess?.takeIf { !it.consumed }?.let{showSuccess->
            val pointsData = showSuccess.consume()
            val textPoints =  "Esta compra te dará ${pointsData?.data?.points} Puntos Premia"
           val textToBold =  SpannableStringBuilder(textPoints)

            // Offset 20 is where the points start, right after "Esta compra te dará ". The end is
            // the end of the text. With 150 points the bold run is "150 Puntos Premia". The text
            // always extends past offset 20, so the span stays in bounds.
            textToBold.setSpan(
                StyleSpan(Typeface.BOLD),
                20,
                textPoints.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            // The badge shows the points with a plus sign, for 150 points "+150", and is empty
            // when the response has no points.
            tvPointsToWinTopUp.text = pointsData?.data?.points?.let { "+$it" } ?: ""
            tvPremiaPointsToEarnTopUp.text=textToBold
            prPointsToWinTopUp.visibility = View.INVISIBLE
            tvPremiaPointsToEarnTopUp.visibility = View.VISIBLE
            tvPointsToWinTopUp.visibility = View.VISIBLE
        }
    }
    private fun getPremiaPoints(responseData:FastPaymentsAliasDetailResponseData){
        val listProducts = ArrayList<Products>()
        // A single product, quantity 1, identified by the provider SKU.
        listProducts.add(Products(1, responseData.provider.sku))
        // drop(1) removes the first character of the amount and two zeros are appended, so an
        // amount of "$50" becomes "5000"; parseInt then throws NumberFormatException if any other
        // character remains or the value overflows an Int.
        val sku_amount_without_decimals = responseData.provider.amount.drop(1)+"00"
        val attributesV = Attributes(listProducts, "", "card", Integer.parseInt(sku_amount_without_decimals))
        // The alias type is passed along, and the answer returns through premiaResult to
        // onPremiaPointsChanged.
        val requestPointsPremia  = RequestPointsPremia("", "", responseData.type, attributesV)
        premiaViewModel.requestPointsPremia(requestPointsPremia )
    }
    private fun onAliasDetailChanged(model :UiModel<ApiError, FastPaymentsAliasDetailResponse>?){
        //parse alias
        model ?: return
        model.showSuccess?.takeIf { !it.consumed }?.let{showSuccess->
            val aliasAux = showSuccess.consume()
            aliasAux?.let {
                // From here alias is initialised, which the share, edit and top-up delete handlers
                // rely on.
                alias = aliasAux.response
                // The QR content is a JSON object string built by interpolation from the session
                // card number, the provider idqr and SKU and the account number; createQrBitmap
                // renders it at 1024 by 1024.
                val bitmap = createQrBitmap("{\"prefijo\":\"0007\",\"servicio\":\"TAE\",\"Premia\":\"${session.premiaCardNumber()}\",\"IDQR\":\"${aliasAux.response.provider.idqr}\",\"SKU\":\"${aliasAux.response.provider.sku}\",\"telefono\":\"${aliasAux.response.account_number}\"}")
                imgAliasQrCode.setImageBitmap(bitmap)
                // The phone number is formatted for display by the fragment-scoped
                // PhoneFormatViewModel.
                txtPhoneCardView.text = qrViewModel.formatLocalPhone(alias.account_number)
                txtAliasCardView.text = alias.name
                txtTypeRechargeValue.text = alias.provider.description
                Glide.with(this).load(alias.provider.image).into(imgTAECarrieCardView)
                // Points are requested only after a successful detail, from the provider SKU and
                // amount just received.
                getPremiaPoints(aliasAux.response)
                val evetData = Bundle()
                evetData.putString(AnalyticsKeys.type, AnalyticsKeys.topUp)
                evetData.putString(AnalyticsKeys.name, alias.provider.name)
                // Sends the reference event, then two screen events: a plain one and one tagged
                // with the top-up type.
                oxxolytics.setEventDetails(FastPayEvents.fastPayReferenceAdded,evetData).sendToProviders(toAnalytics = true, toMarketing = true)
                oxxolytics.setEvent(AnalyticsScreens.screenName).trackAppEvent(requireActivity(), AnalyticsScreens.EventType.TRACKSCREENNAME)
                oxxolytics.setEvent("${AnalyticsScreens.screenName}|type:${AnalyticsKeys.topUp}").trackAppEvent(requireActivity(),AnalyticsScreens.EventType.TRACKSCREENNAME)
            }
              }
        model.showServerError?.takeIf { !it.consumed }?.let{
            // The container is hidden first, then showError makes it visible again with the server
            // error texts and icon.
            flLanreLixAliasDetailErrors.visibility = View.GONE
            val title = getString(R.string.location_searchaddress_error_title)
            val description = getString(R.string.location_searchaddress_error_text)
            val errorImage = ContextCompat.getDrawable(requireContext(),R.drawable.ic_error)
            showError(View.VISIBLE,description, title,errorImage)
        }

        // Same path as the server error, with the connection error texts and icon.
        model.showClientError?.takeIf { !it.consumed }?.let{
            flLanreLixAliasDetailErrors.visibility = View.GONE

            val title = getString(R.string.location_searchaddress_errorconection_title)
            val description = getString(R.string.location_searchaddress_errorconection_text)
            val errorImage = ContextCompat.getDrawable(requireContext(),R.drawable.pt_error_connection)

            showError(View.VISIBLE,description,title,errorImage)
        }
    }


    private fun onBankAliasChanged(model :UiModel<ApiError, QRAlias?>){
        model.showSuccess?.consume()?.let {
            providerName = it.providerName
            val eventData = Bundle()
            eventData.putString(AnalyticsKeys.type, AnalyticsKeys.deposit)
            eventData.putString(AnalyticsKeys.carrier, it.providerName)
            oxxolytics.setEventDetails(FastPayEvents.fastPayReferenceAdded,eventData).sendToProviders(toAnalytics = true, toMarketing = true)

            oxxolytics.setEvent(AnalyticsScreens.screenName).trackAppEvent(requireActivity(), AnalyticsScreens.EventType.TRACKSCREENNAME)
            oxxolytics.setEvent("${AnalyticsScreens.screenName}|type:${AnalyticsScreens.ScreenTypes.bankType}").trackAppEvent(requireActivity(), AnalyticsScreens.EventType.TRACKSCREENNAME)

            Glide.with(this).load(it.providerImage).into(imgTAECarrieCardView)
            // The account number arrives encrypted together with its IV; after decrypting, all
            // whitespace is removed so the digits can be sliced and embedded.
            val decrypted = encryptor.decrypt(requireContext(), it.accountNumber, it.iv)
            val number = encryptor.getStringFromByteArray(decrypted).replace("\\s".toRegex(), "")
            // Masks everything before index 12; for "1234567812345678" the card shows "**** ****
            // **** 5678". substring throws StringIndexOutOfBoundsException if the number is
            // shorter than 12 characters.
            txtPhoneCardView.text = "**** **** **** ${number.substring(12)}"
            txtAliasCardView.text = it.alias
            // The full, unmasked number goes into the QR content that showBarcode draws into
            // imgAliasQrBankCode.
            showBarcode("QRCORRESP={\"No\":\"${number}\"}")
        }
    }

    private fun onAliasDeleteChanged(model: UiModel<ApiError, ResponseBody>?){
        model ?: return
        // On success the analytics event is sent, the screen is left and the listener notified, in
        // that order; listener must already be set through setListener2.
        model.showSuccess?.takeIf { !it.consumed }?.let{ showSuccess ->
            showSuccess.consume()?.let {
                val eventData = Bundle()
                eventData.putString(AnalyticsKeys.type, AnalyticsKeys.topUp)
                eventData.putString(AnalyticsKeys.name, alias.provider.name)
                oxxolytics.setEventDetails(FastPayEvents.fastPayDeletesReference,eventData).sendToProviders(toAnalytics = true, toMarketing = true)
                requireActivity().onBackPressed()
                listener.onAliasDeleted()
            }
        }
        // Server and client failures show the same generic message and keep the user on the
        // screen.
        model.showServerError?.takeIf { !it.consumed }?.let{
            Snackbar.make(requireView(), R.string.serverError_general_default, Snackbar.LENGTH_SHORT).show()
        }
        model.showClientError?.takeIf { !it.consumed }?.let{
            Snackbar.make(requireView(), R.string.serverError_general_default, Snackbar.LENGTH_SHORT).show()
        }
    }
    private fun onAliasDeleted(aliasRowCount:UiModel<ApiError, Int>){
        // The success carries a row count whose value is not read; its presence alone triggers the
        // delete event, the back navigation and the listener.
        aliasRowCount.showSuccess?.consume()?.let{

            val eventData = Bundle()
            eventData.putString(AnalyticsKeys.type, AnalyticsKeys.deposit)
            eventData.putString(AnalyticsKeys.carrier, providerName)
            oxxolytics.setEventDetails(FastPayEvents.fastPayDeletesReference,eventData).sendToProviders(toAnalytics = true, toMarketing = true)

            requireActivity().onBackPressed()
            listener.onAliasDeleted()
        }
    }
    /**
     * The visibility argument goes to the error container, and the texts, image and retry handler
     * are written into the included error layout on every call.
     */
    fun showError(visibility: Int, errorMessage: String, errorTitle: String, errorImage:Drawable?) {
        flLanreLixAliasDetailErrors.visibility = visibility
        error_generic_quick_payments_alias_detail_view.run{
            findViewById<TextView>(R.id.errorMessage).text=errorMessage
            findViewById<TextView>(R.id.errorTitle).text=errorTitle
            findViewById<ImageView>(R.id.errorImage).setImageDrawable(errorImage)
            findViewById<TextView>(R.id.errorRetryButton).setOnClickListener {onRetryClick(it)}
        }
    }
    /**
     * Both branches end in requestStorageAndSaveBitmap with a capture of the card container,
     * unless requestStoragePermissionOrShare opens the app settings instead.
     */
    fun shareQr(){
        if(!hasStoragePermissions()){
            requestStorageAndSaveBitmap(captureScreenshot(nsContainerLanreLixAliasList))
        }else{
            requestStoragePermissionOrShare()
        }
    }
    // True only when neither storage permission has been granted
    fun hasStoragePermissions(): Boolean {
        return (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
    }
    fun showBarcode(barcode:String) {
        // An empty content string skips drawing and leaves the image as it was.
        if(barcode.isNotEmpty()){
            val writer = MultiFormatWriter()
            // MultiFormatWriter encodes a 1080 by 1080 QR matrix and BarcodeEncoder turns it into
            // a bitmap; encode throws WriterException on content it cannot encode.
            val matrix = writer.encode(barcode, BarcodeFormat.QR_CODE, 1080, 1080)
            val bitmapEncoder = BarcodeEncoder()
            val bitmap = bitmapEncoder.createBitmap(matrix)
            imgAliasQrBankCode.setImageBitmap(bitmap)
        }
    }
    fun createQrBitmap(content: String): Bitmap {
        val writer = QRCodeWriter()
        val size = 1024

        val bitMatrix = writer.encode(content,
            BarcodeFormat.QR_CODE, size, size)
        // RGB_565 holds the two colours at 2 bytes per pixel; the loop makes 1024 times 1024,
        // about 1.05 million, setPixel calls on the calling thread.
        val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        for (x in 0 until size) {
            for (y in 0 until size) {
                bmp.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
            }
        }
        return bmp
    }
    private fun requestStoragePermissionOrShare(){
        // When the system would show a rationale, which it does after the user has declined
        // before, the settings page for this package opens instead of a new request; otherwise the
        // screenshot is captured and passed on.
        if(shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
            shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) ){
            val intent =  Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri =  Uri.fromParts("package", requireContext().packageName, null)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = uri
            startActivity(intent)
        }else{
            requestStorageAndSaveBitmap(captureScreenshot(nsContainerLanreLixAliasList))
        }
    }
    fun captureScreenshot(view: View) :Bitmap{
        // The buttons are hidden only while drawing, so they are absent from the image; afterwards
        // the delete button always returns, but the edit button only in top-up mode, matching
        // configureToolbar hiding it for bank.
        btnEditAlias.visibility = View.GONE
        txtDeleteAliasButton.visibility =  View.GONE

        // createBitmap throws IllegalArgumentException if the view has not been laid out yet and
        // has zero width or height.
        val bitmap = Bitmap.createBitmap(
            view.width, view.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas =  Canvas(bitmap)
        view.draw(canvas)
        if(comeAs?.equals(COME_AS_TOPUP) == true)
         btnEditAlias.visibility = View.VISIBLE
        txtDeleteAliasButton.visibility =  View.VISIBLE
        return bitmap
    }

    fun setScreenBrightness(brightness:Float){
        // Changes this activity window's attributes, not the system setting; the previous value,
        // -1 when the window has no override, is saved before being replaced.
        val layout = (requireActivity() as AppCompatActivity).window.attributes
        originalBrightness = layout.screenBrightness
        layout.screenBrightness = brightness
       (requireActivity() as AppCompatActivity).window.attributes = layout
    }
    /**
     * Must be called before a delete result arrives, since both delete handlers call
     * listener.onAliasDeleted().
     */
    fun setListener2(listener: AliasStore){
        this.listener =  listener
    }
    fun loadAliasData(){
        // Top-up aliases are fetched with fetchAlias and bank aliases with fetchQrAlias; with a
        // null aliasId or an unknown comeAs nothing is fetched.
        aliasId?.let {
            when(comeAs){
                COME_AS_TOPUP -> aliasViewModel.fetchAlias(it)
                COME_AS_BANK-> aliasViewModel.fetchQrAlias(it)
            }
        }
    }
    fun navigateToAliasList(){
        // Passes this fragment to the navigator to open the alias list; reached from the bank edit
        // button.
        navigator.navigateToAliasList(this)
    }
}
