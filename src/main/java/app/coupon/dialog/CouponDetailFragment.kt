/*
 * Shows one in-store coupon on a detail screen and lets the user share it, activate (redeem) it,
 * save it as an image or archive it. The coupon comes serialized in the fragment arguments; when
 * it is absent, it is fetched by id through CouponsViewModel. Three observed streams carry the
 * state of each request: the coupon fetch, the redeem and the delete. They feed
 * onCouponDetailState, onActivateState and onArchiveState, and each of those consumes one-shot
 * success and error events. The views are bound and the click listeners wired only once a coupon
 * is known, so in the fetch path that happens from the success branch. Activate and archive
 * outcomes reach the host activity through setResult with codes 1 and 2, and the injected
 * EventTracker receives analytics built in the shared trackingBundle.
 */
package app.coupon.dialog

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.eldevex.oxxo_core.in_store.coupons.model.DeleteInStoreCouponResponse
import com.eldevex.oxxo_core.in_store.coupons.model.RedeemInStoreCouponResponse
import com.eldevex.oxxo_core.in_store.coupons.model.StoreCoupon
import com.eldevex.oxxo_core.in_store.coupons.model.StoreCouponResponse
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.home.HomeActivity
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.getShareableLink
import com.lannenia.mioxxo.utils.getShortShareableLink
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.openAnyUrlControlledException
import com.lannenia.mioxxo.utils.showErrorToast
import com.lannenia.mioxxo.utils.showSuccessToast
import com.lannenia.mioxxo.utils.visible

import java.io.ByteArrayOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

import app.analytics3.AnalyticsKeys
import app.analytics3.AppEvents
import app.analytics3.CouponEvents
import app.analytics3.EventTracker
import com.journeyapps.barcodescanner.BarcodeEncoder
import intents.IntentFactory
import helpers.ShareUtils
import com.bumptech.glide.Glide
import errors.ApiError
import app.resources.BottomNavigationVariant
import app.resources.ViewIds
import app.session.AppPreferences
import tracking.ScreenTrackable
import app.viewmodel.CouponsViewModel
import javax.inject.Inject

/**
 * The injected fields must be set before onViewCreated runs, because that method reads session and
 * forces the lazy couponViewModel, which needs viewModelFactory.
 */
class CouponDetailFragment : Fragment(), ScreenTrackable {

    /**
     * Read only when couponViewModel is first accessed, so injection may happen any time before
     * that first use.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject lateinit var session: AppPreferences
    /**
     * Shared tracker: setEventDetails and setEvent are chained straight into a send call each
     * time, so no earlier event's details are relied on.
     */
    @Inject lateinit var oxxolytics: EventTracker
    /**
     * Null until the arguments supply a coupon or the fetch succeeds. It is later changed in
     * place: archived_at on archive, barcode on redeem, before being sent back in the result
     * intent.
     */
    var coupon: StoreCoupon? = null
    /**
     * Null when the caller passed null or -1. The activate and archive handlers attach extras to
     * their result only when this and coupon are both non-null.
     */
    var listPosition: Int? = null
    /**
     * Scratch bundle shared by trackEvent and buildTrackingData. Each of them clears it first, so
     * it holds only what the latest of the two put in.
     */
    private val trackingBundle = Bundle()
    /**
     * Each buildTrackingData call copies the bundle's entries in; put replaces an existing key, so
     * "_id" holds the latest value.
     */
    private val trackingJson = JSONObject()

    /**
     * Scoped to this fragment by ViewModelProviders.of(this, ...), so the requests in flight and
     * their last results belong to this fragment rather than to the activity.
     */
    private val couponViewModel: CouponsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CouponsViewModel::class.java)
    }

    /**
     * Built once and reused for every share tap; it forwards the generated short link to
     * onShareLinkReceived.
     */
    private val shareSuccessListener: OnSuccessListener<ShortDynamicLink> by lazy {
        OnSuccessListener<ShortDynamicLink> { dynamicLink ->
            onShareLinkReceived(dynamicLink)
        }
    }

    /**
     * Any failure to build the short link falls back to the long link in onShareLinkFailed.
     */
    private val shareFailureListener: OnFailureListener by lazy {
        OnFailureListener {
            onShareLinkFailed(it)
        }
    }

    /**
     * Lazy because getString needs an attached context; the same dialog instance is shown on every
     * download attempt that lacks permission.
     */
    private val permissionDialog: CustomDialogFragment by lazy {
        CustomDialogFragment.newInstance(
            getString(R.string.coupon_permissionsapp_title),
            getString(R.string.coupon_permissionsapp_text),
            getString(R.string.permissionmodal_acept_button),
            getString(R.string.permissionmodal_cancel_button),
            true
        )
    }

    companion object {
        /**
         * Builds the fragment's argument bundle. COUPON_ID is always written, even when null.
         * LIST_POSITION is omitted for null or -1, so onCreate later reads listPosition as null;
         * for example, a position of 3 is stored and read back as 3.
         */
        fun createInstance(
            selectedCoupon: StoreCoupon?,
            couponId: String?,
            selectedListPosition: Int?
        ): CouponDetailFragment {
            val fragment =
                CouponDetailFragment()
            val args = Bundle()
            // Only a non-null coupon is stored, which lets onCreate use key presence to tell the
            // two launch modes apart.
            if (selectedCoupon != null) {
                args.putSerializable(
                    "COUPON_PARAM",
                    selectedCoupon
                )
            }
            args.putString("COUPON_ID", couponId )
            // -1 is treated like null, so a caller with no list row gets no list position back in
            // the result intent.
            if (selectedListPosition != -1 && selectedListPosition != null) {
                args.putInt(
                    "LIST_POSITION",
                    selectedListPosition
                )

            }


            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Restores coupon and listPosition from the arguments. The containsKey checks turn a missing
     * key into null instead of getInt's default of 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            coupon =  if(it.containsKey("COUPON_PARAM")) it.getSerializable("COUPON_PARAM") as StoreCoupon else null
            listPosition = if(it.containsKey("LIST_POSITION")) it.getInt("LIST_POSITION") else null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The fragment reports that it takes part in the options menu before its layout is
        // inflated.
        setHasOptionsMenu(true)
        return inflater.inflate(
            R.layout.fragment_in_store_coupons_detail,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The rationale check below runs after the grant results arrive, so
        // shouldShowRequestPermissionRationale reflects the user's latest answer.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onPermissionsResult(requestCode, grantResults)
        // A denial with no rationale to show is one for good, which Android answers without
        // asking: the app's settings page is offered, the only place left to grant it.
        if (grantResults.any { it != PackageManager.PERMISSION_GRANTED } && noStorageRationale()) openAppSettings()
    }

    /**
     * Takes one of two paths. With no coupon, it requests the coupon by id and waits for
     * onCouponDetailState. With a coupon already passed in, it binds and wires listeners at once.
     * The observers are registered in both cases.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if(coupon == null) {
            // A missing id becomes an empty string and is still sent to the view model.
            val couponId = arguments?.getString("COUPON_ID") ?: ""
            couponViewModel.storeCouponIfIdle(session.getCityId(), couponId)
        }else {
            bindCouponDetails()
            setupListeners()

        }
        // The observers use viewLifecycleOwner, so they are dropped with the view and registered
        // again on the next onViewCreated.
        observeViewModels()
    }

    /**
     * Resets the bundle to a single "_id" entry holding the coupon id as text, then mirrors every
     * bundle entry into trackingJson. For example, coupon id 42 gives "_id" = "42"; a null coupon
     * gives the text "null".
     */
    private fun buildTrackingData() {
        trackingBundle.clear()
        trackingBundle.putString("_id", coupon?.id.toString())
        for (key in trackingBundle.keySet()) {
            trackingBundle[key]?.let { value ->
                trackingJson.put(key, value)
            }
        }
    }

    /**
     * Entry point for saving the coupon image. Without storage permission it shows the explanatory
     * dialog, whose positive button leads to handlePermissionDenied. Otherwise it collects the app
     * bar, the coupon card and the root frame for the capture.
     */
    private fun startSaveCouponImage() {
        if(lacksStoragePermissions()) {
            // activity!! throws if the fragment is detached, so this must run only from the UI
            // while the fragment is attached.
            permissionDialog.show(activity!!.supportFragmentManager, "STOREPERMISSIONDIALOG")
        }else {
            val toolbar = requireView().findViewById<AppBarLayout>(ViewIds.couponDetailAppbarLayout)
            val contenouch = requireView().findViewById<CardView>(ViewIds.cardViewCouponDetail)
            val contenttoSave = requireView().findViewById<FrameLayout>(ViewIds.couponDetailRootContent)
            showCouponsWhenPermitted(toolbar, contenouch, contenttoSave)
        }
    }

    // True only when neither storage permission has been granted
    private fun lacksStoragePermissions() : Boolean {
        return ContextCompat.checkSelfPermission(activity!!,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(activity!!,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
    }

    /**
     * Does nothing for a null or empty code. Otherwise it reveals the barcode block, renders the
     * text as a CODE_128 bitmap at a requested 1920x1080, shows the raw text under it and raises
     * the window brightness to its maximum of 1.0.
     */
    private fun showBarcode(strBarcode: String?) {
        strBarcode?.let { barcode ->
            if(barcode.isNotEmpty()){

                requireView().findViewById<LinearLayout>(ViewIds.layoutBarcodeCouponDetail).visible()
                // MultiFormatWriter throws for input that CODE_128 cannot encode; this path has no
                // handler around it.
                val bitMatrix = MultiFormatWriter().encode(
                    barcode,
                    BarcodeFormat.CODE_128,
                    1920,
                    1080
                )
                val bitmap = BarcodeEncoder().createBitmap(bitMatrix)

                requireView().findViewById<ImageView>(ViewIds.imageBarcodeCouponDetail).setImageBitmap(bitmap)
                requireView().findViewById<TextView>(ViewIds.txtVwBarcodeCouponDetail).text = barcode
                (activity as AppCompatActivity).window.attributes = (activity as AppCompatActivity).window.attributes.apply { screenBrightness = 1.0f }
            }
        }


    }

    /**
     * Stacks the toolbar and the content into one white bitmap and stores it in the device
     * gallery. Example: root width 1080, toolbar height 150, content 1000x1200. The toolbar is
     * drawn at (0,0), the content at x = (1080-1000)/2 = 40 and y = 150+200 = 350, on a canvas
     * 1080 wide and 1200+150+200 = 1550 tall.
     */
    fun saveCouponImage(toolBarview: View, viewSettings: View, rootView: View ) {
        // This is the fixed vertical offset, in pixels, at which the content bitmap is drawn below
        // the toolbar in the saved image.
        val topMargin = 200f
        // Views are drawn into bitmaps on the main dispatcher because view drawing belongs on the
        // UI thread. Any exception is printed and an error toast is shown.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Each part is captured at the root view's width, so a narrower content view
                // leaves a transparent strip that shows the white background once drawn onto the
                // final canvas.
                val toolbar = Bitmap.createBitmap(rootView.width, toolBarview.height, Bitmap.Config.ARGB_8888)
                val canvasToolbar = Canvas(toolbar)
                toolBarview.draw(canvasToolbar)
                // Views that have not been laid out have width or height 0, and createBitmap
                // throws for a zero size; the catch below turns that into the error toast.
                val bitmap = Bitmap.createBitmap(rootView.width, viewSettings.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                viewSettings.draw(canvas)
                val joinedBitmap = Bitmap.createBitmap(rootView.width, viewSettings.height + toolBarview.height + topMargin.toInt(), Bitmap.Config.ARGB_8888)
                val canvasFinal = Canvas(joinedBitmap)
                canvasFinal.drawColor(Color.WHITE)
                canvasFinal.drawBitmap(toolbar, 0f, 0f, null)
                // Integer division centres the content horizontally; when the content is wider
                // than the root, the offset is negative and the content is shifted left.
                val sizeWap = (rootView.width - viewSettings.width)/2
                // The content starts 200 px below the toolbar, with the toolbar drawn from the
                // top-left corner.
                canvasFinal.drawBitmap(bitmap, sizeWap.toFloat(), toolBarview.height + topMargin, null)

                val stream = ByteArrayOutputStream()
                joinedBitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    100,
                    stream
                )

                // insertImage returns null when saving fails; the non-null type skips the success toast then
                val savedImage: String =
                        MediaStore.Images.Media.insertImage(
                            context!!.contentResolver,
                            joinedBitmap,
                            requireView().findViewById<TextView>(ViewIds.txtVwBarcodeCouponDetail).text.toString(),
                            requireView().findViewById<TextView>(ViewIds.txtVwBarcodeCouponDetail).text.toString()
                        )

                // Reached only when insertImage returned a non-null path.
                activity?.let { showSuccessToast(it, getString(R.string.savecoupon_successful_toast) ,BottomNavigationVariant.NOT_HAS_BOTTOM_NAVIGATION.padding) }
                    }catch (e : Exception){
                        e.printStackTrace()
                        // Any failure in the capture or the save shows the general server error
                        // toast.
                        activity?.let { it.showErrorToast(getString(R.string.serverError_general_default), false) }
                    }
        }
    }

    /**
     * Fills the bundle with the coupon's id, its name and the fixed screen name "coupon_detail";
     * with a null coupon the bundle goes out empty. It then sends the event through the tracker,
     * with Firebase and Facebook delivery controlled by the flags.
     */
    private fun trackEvent(
        trackingKey: String,
        trackingEvent: String? = null,
        onFacebook: Boolean = false,
        firebaseEvent: String? = null,
        onFirebase: Boolean = false
    ) {
        trackingBundle.clear()
        coupon?.let {
            // The id goes in as an Int here, while buildTrackingData stores its "_id" as a String.
            trackingBundle.putInt(AnalyticsKeys.couponId, it.id)
            trackingBundle.putString(AnalyticsKeys.couponName, it.name)
            trackingBundle.putString(AnalyticsKeys.screenName, "coupon_detail")

        }
        oxxolytics.setEventDetails(trackingKey, trackingBundle, trackingEvent, firebaseEvent)
            .sendToProviders(onFirebase, true, true, onFacebook)

        // This second send, made only for the detail view, uses a fixed AppsFlyer label.
        if (trackingKey == CouponEvents.viewCouponDetail) {
            // The tracker is given the context before the second send, which is made only for the
            // coupon detail view event.
            oxxolytics.setContext(requireContext())
            oxxolytics.setEventDetails(trackingKey, trackingBundle, null, null,"coupons - view detail coupon af")
                .sendToProviders(onAppsFlyerEvent = true)
        }
    }

    private fun handlePermissionDenied() {
        // shouldShowRequestPermissionRationale is false both before the first request and after a
        // permanent denial. In that case the save flow is retried, and onRequestPermissionsResult
        // offers the settings page if it is denied for good. Otherwise the user is sent to this
        // app's system settings page.
        if(noStorageRationale()) {
            val toolbar = requireView().findViewById<AppBarLayout>(ViewIds.couponDetailAppbarLayout)
            val contenouch = requireView().findViewById<CardView>(ViewIds.cardViewCouponDetail)
            val contenttoSave = requireView().findViewById<FrameLayout>(ViewIds.couponDetailRootContent)
            showCouponsWhenPermitted(toolbar, contenouch, contenttoSave)
        }else {
            openAppSettings()
        }

    }

    /**
     * True when the system asks for a rationale for neither storage permission. That is both
     * before the first request and after a denial for good.
     */
    private fun noStorageRationale() =
        !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)

    /** This app's page in the system settings, where a storage permission can still be granted. */
    private fun openAppSettings() {
        // Opens the system's details page for this package through an
        // ACTION_APPLICATION_DETAILS_SETTINGS intent with a "package:" URI.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", requireContext().packageName, null)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * Does nothing without a coupon. It sends the view analytics first, then fills the legals
     * text, the image, the card colour and, when present, the barcode. Calling it again after a
     * fetch rebinds over whatever was shown before.
     */
    private fun bindCouponDetails() {
        coupon?.let { coupon ->
            trackEvent(CouponEvents.viewCouponDetail)
            buildTrackingData()
            // For id 7 and name "Promo", this gives "Viewed Detail
            // Coupon|coupon_id:7|coupon_name:Promo"; a null name appears as "null".
            val eventAppsFlyer =
                "Viewed Detail Coupon|coupon_id:" + coupon.id + "|coupon_name:" + coupon.name

            // The same event text is sent twice, once as a screen-name event and once as a coupons
            // event.
            oxxolytics
                .setEvent(eventAppsFlyer)
                .trackAppEvent(requireActivity(), AppEvents.Type.TRACKSCREENNAME)


            oxxolytics
                .setEvent(eventAppsFlyer)
                .trackAppEvent(requireActivity(), AppEvents.Type.COUPONS)
            requireView().findViewById<TextView>(ViewIds.txtVwCouponDetailLegals).text = coupon.legals
            Glide.with(requireContext()).load(coupon.image_url)
                .into(requireView().findViewById<ImageView>(ViewIds.imageCouponDetail))
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and a few colour
            // names; any other non-empty text throws IllegalArgumentException.
            coupon.color?.let { strColor ->
                if (strColor.isNotEmpty()) {
                    val parsedColor = Color.parseColor(strColor)
                    requireView().findViewById<CardView>(ViewIds.cardViewCouponDetail).setCardBackgroundColor(parsedColor)
                }

            }
            // A non-empty barcode means the coupon is already active. The screen then switches to
            // the redeemed layout: the download button and redeem steps appear and the activate
            // button container is hidden.
            coupon.barcode?.let { barcode ->
                if (barcode.isNotEmpty()) {
                    showBarcode(barcode)

                    requireView().findViewById<ConstraintLayout>(ViewIds.layoutButtonDownloadCoupon).visible()
                    requireView().findViewById<RelativeLayout>(ViewIds.viewActiveCouponButton).gone()
                    requireView().findViewById<LinearLayout>(ViewIds.layoutCouponRedeemSteps).visible()

                }
            }
        }
    }

    /**
     * Wires the toolbar close icon, the share, activate, download and archive buttons, and the
     * permission dialog's buttons. setOnClickListener replaces any earlier listener, so calling
     * this again after a fetch does not stack handlers.
     */
    private fun setupListeners() {
        (activity as AppCompatActivity).also { appCompatActivity ->
            requireView().findViewById<Toolbar>(ViewIds.couponDetailToolbar).navigationIcon =
                ContextCompat.getDrawable(appCompatActivity, R.drawable.ic_close_icon)
        }
        requireView().findViewById<Toolbar>(ViewIds.couponDetailToolbar).setNavigationOnClickListener {
            onNavigateBackClick(it)
        }

        requireView().findViewById<FloatingActionButton>(ViewIds.shareCouponButton).setOnClickListener {
            onShareClick(it)
        }

        requireView().findViewById<AppCompatButton>(ViewIds.activateCouponButton).setOnClickListener {
            onActivateClick(it)
        }


        requireView().findViewById<FloatingActionButton>(ViewIds.downloadCouponButton).setOnClickListener {
            onDownloadClick(it)
        }

        requireView().findViewById<FloatingActionButton>(ViewIds.archiveCouponButton).setOnClickListener {
            onArchiveClick(it)
        }

        // The positive button runs handlePermissionDenied, which either retries the save flow or
        // opens the app settings; the negative button only closes the dialog.
        permissionDialog.setListener(object : CustomDialogFragment.CustomDialogListener {
            override fun positiveButtonClickListener() {
                handlePermissionDenied()
            }

            override fun negativeButtonClickListener() {
                permissionDialog.dismiss()
            }
        })

        // Spin-exclusive coupons get a different button label, and onActivateClick opens their
        // deep link instead of redeeming them.
        if(coupon?.isSpinExclusive == true) {
            requireView().findViewById<AppCompatButton>(ViewIds.activateCouponButton).text = getString(R.string.iWantIt_button)
        }
    }

    private fun onNavigateBackClick(v: View) {
        activity?.onBackPressed()
    }

    /**
     * Disables the button and shows the spinner before the link request. Both share listeners
     * enable it again and hide the spinner, whichever way the request ends.
     */
    private fun onShareClick(v: View) {
        v.isEnabled = false
        requireView().findViewById<ProgressBar>(ViewIds.pbLoadingCouponDetail).visible()
        coupon?.let { coupon ->
            trackEvent(CouponEvents.couponShared)
            buildTrackingData()

            oxxolytics
                .setEventDetails("Página Cupones|Shared Coupon", trackingBundle)
                .trackAppEvent(requireActivity(), AppEvents.Type.SHARE)

            // A null coupon name is passed as an empty string to the short-link builder.
            coupon.getShortShareableLink(
                getString(R.string.share_url_text),
                coupon.name ?: "",
                shareSuccessListener,
                shareFailureListener
            )
        }
    }

    /**
     * A spin-exclusive coupon opens its deepLink through an ACTION_VIEW intent. Any other coupon
     * sends the activate analytics and asks the view model to redeem it for the current city; the
     * result arrives in onActivateState.
     */
    private fun onActivateClick(v: View) {
        val response =(
                coupon != null
                        &&
                        coupon!!.isSpinExclusive
                )
        if (response) {
            val intent =
                Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(coupon?.deepLink)
            requireActivity().openAnyUrlControlledException(intent)
        } else {
            // The bundle is rebuilt here so that the event carries only this coupon's "_id".
            buildTrackingData()

            oxxolytics
                .setEventDetails("Página Cupones|Activate Coupon", trackingBundle)
                .trackAppEvent(requireActivity(), AppEvents.Type.FAVORITE)
            couponViewModel.redeemCouponIfIdle(
                session.getCityId(),
                coupon?.id.toString()
            )
        }
    }

    /**
     * Tracking runs before the save flow, so the download is counted even when permission is then
     * refused.
     */
    private fun onDownloadClick(v: View) {
        trackEvent(CouponEvents.couponDownloaded)
        buildTrackingData()

        oxxolytics
            .setEventDetails("Página Cupones|Download Coupon", trackingBundle)
            .trackAppEvent(requireActivity(), AppEvents.Type.FAVORITE)
        startSaveCouponImage()
    }

    /**
     * Sends the archive analytics, then requests deletion; the button state and the activity
     * result are handled in onArchiveState.
     */
    private fun onArchiveClick(v: View) {
        buildTrackingData()

        oxxolytics
            .setEventDetails("Página Cupones|Archived Coupon", trackingBundle)
            .trackAppEvent(requireActivity(), AppEvents.Type.TRACKSCREENNAME)
        couponViewModel
            .deleteCouponIfIdle(
                session.getCityId(),
                coupon?.id.toString()
            )

    }

    /**
     * Maps the coupon fetch state onto the screen. While in progress, it shows only the spinner.
     * After that, a success binds the fetched coupon, and client or server errors show the shared
     * error view with a matching retry or navigation action. Each event is consumed once, so one
     * that is delivered again is not acted on twice.
     */
    private fun onCouponDetailState(uiModel: UiModel<*, *>?) {
        uiModel ?: return

        if (uiModel.showProgress) {
            requireView().findViewById<ProgressBar>(ViewIds.pbLoadingCouponDetail).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(ViewIds.viewActiveCouponButton).gone()
            requireView().findViewById<ScrollView>(ViewIds.svContentCouponDetail).visibility = View.GONE
        } else {
            requireView().findViewById<ProgressBar>(ViewIds.pbLoadingCouponDetail).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(ViewIds.viewActiveCouponButton).visible()
            requireView().findViewById<ScrollView>(ViewIds.svContentCouponDetail).visibility = View.VISIBLE
        }

        // The success path makes the content visible, replaces coupon with the fetched data, then
        // binds and wires listeners in that order, because both read coupon.
        uiModel.showSuccess?.takeIf { !it.consumed }?.consume<StoreCouponResponse>()?.let { storeCoupon ->
            showCouponDetailContent()
            coupon = storeCoupon.data
            bindCouponDetails()
            setupListeners()

        }

        // Client errors are shown as a connection problem, with a retry that requests the same
        // coupon id again.
        uiModel.showClientError?.takeIf { !it.consumed }?.consume<ApiError>()?.let { apiError ->
            val errorMessage = getString(R.string.location_searchaddress_errorconection_text)
            val errorTitle = getString(R.string.location_searchaddress_errorconection_title)
            val buttonText = getString(R.string.errorView_retryButton)
            showErrorState(errorMessage, errorTitle, R.drawable.pt_error_connection, buttonText) {
                onRetryCouponRequest(it)
            }
        }

        // The server error code picks the message. Missing, expired and deleted coupons share a
        // "not available" state, a coupon outside the user's city has its own state, and any other
        // code gets a generic error with a retry.
        uiModel.showServerError?.takeIf { !it.consumed }?.consume<ApiError>()?.let { apiError ->
            when (apiError.code) {
                "coupon_not_found", "expired", "deleted" -> {
                    run {
                        val errorMessage = getString(R.string.coupon_notavailable_text)
                        val errorTitle = getString(R.string.coupon_notavailable_title)
                        val buttonText = getString(R.string.coupon_seemore_button)
                        showErrorState(
                            errorMessage,
                            errorTitle,
                            R.drawable.ic_not_found,
                            buttonText
                        ) {
                            openHomeCouponsFromNotFound(it)
                        }
                    }
                }

                "not_available_on_this_place" -> {
                    run {
                        val errorMessage = getString(R.string.coupon_notavailablecity_text)
                        val errorTitle = getString(R.string.coupon_notavailablecity_title)
                        val buttonText = getString(R.string.coupon_seemore_button)
                        showErrorState(errorMessage, errorTitle, R.drawable.ic_city, buttonText) {
                            openHomeCouponsFromError(it)
                        }
                    }
                }

                else -> {
                    val errorMessage = getString(R.string.location_searchaddress_error_text)
                    val errorTitle = getString(R.string.location_searchaddress_error_title)
                    val buttonText = getString(R.string.errorView_retryButton)
                    showErrorState(errorMessage, errorTitle, R.drawable.ic_error, buttonText) {
                        onRetryLoadCoupon(it)
                    }
                }
            }
        }
    }

    /**
     * Requests the coupon again with the id from the arguments, the same way onViewCreated does.
     */
    private fun onRetryLoadCoupon(v: View) {
        val couponId = arguments?.getString("COUPON_ID") ?: ""
        couponViewModel.storeCouponIfIdle(session.getCityId(), couponId)
    }

    /**
     * Opens HomeActivity with the extra GO_TO_SOMEWHERE set to "coupons". FLAG_ACTIVITY_CLEAR_TOP
     * removes activities above an existing HomeActivity in the task.
     */
    private fun openHomeCouponsFromError(v: View) {
        IntentFactory.createIntent(
            requireActivity(),
            HomeActivity::class.java,
            "GO_TO_SOMEWHERE" to "coupons"
        ).also {
            it.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            startActivity(it)
        }
    }

    /**
     * Same navigation as openHomeCouponsFromError, used for missing, expired and deleted coupons.
     */
    private fun openHomeCouponsFromNotFound(v: View) {
        IntentFactory.createIntent(
            requireActivity(),
            HomeActivity::class.java,
            "GO_TO_SOMEWHERE" to "coupons"
        ).also {
            it.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            startActivity(it)
        }
    }

    /**
     * Same request as onRetryLoadCoupon; this one is the retry for connection errors.
     */
    private fun onRetryCouponRequest(v: View) {
        val couponId = arguments?.getString("COUPON_ID") ?: ""
        couponViewModel.storeCouponIfIdle(session.getCityId(), couponId)
    }

    /**
     * Disables the archive button while the delete runs and enables it again on success or on
     * either error. A success sets result code 2 and finishes the host activity.
     */
    private fun onArchiveState(uiModel: UiModel<*, *>?) {
        uiModel ?: return

        if (uiModel.showProgress) {
            requireView().findViewById<FloatingActionButton>(ViewIds.archiveCouponButton).isEnabled = false
        }

        uiModel.showSuccess?.takeIf { !it.consumed }?.consume<DeleteInStoreCouponResponse>()?.let { response ->
            trackEvent(CouponEvents.couponDeleted)
            requireView().findViewById<FloatingActionButton>(ViewIds.archiveCouponButton).isEnabled = true
            activity?.let {
                showSuccessToast(
                    it,
                    getString(R.string.coupon_archived_success),
                    BottomNavigationVariant.NOT_HAS_BOTTOM_NAVIGATION.padding
                )
            }
            // The caller gets the list position, the updated coupon and a change of -1 only when
            // both values are known; otherwise it gets a bare result code 2.
            if (listPosition != null && coupon != null) {
                /*Se crea un intent para transportar información a una vista anterior*/
                (Intent()).also {
                    /*Se cambia una parte de la información para indicar que el cupon ha sido archivado*/
                    coupon!!.archived_at = response.data
                    /*Se asigna la posición en la lista*/
                    it.putExtra(
                        "IN_STORE_COUPONS_LIST_POSITION_PARAM",
                        listPosition
                    )
                    /*Se asigna el objeto de tipo StoreCoupon*/
                    it.putExtra("IN_STORE_COUPONS_PARAM", coupon)

                    // -1 marks an archived coupon here; the redeem path sends +1 under the same
                    // key.
                    it.putExtra("ChangeOnActiveCoupons", -1)
                    activity?.setResult(2, it)

                }
            } else
                activity?.setResult(2)
            activity?.finish()
        }

        uiModel.showClientError?.takeIf { !it.consumed }?.consume<ApiError>()?.let { ticketError ->
            requireView().findViewById<FloatingActionButton>(ViewIds.archiveCouponButton).isEnabled = true
            activity?.let { it.showErrorToast(getString(R.string.coupon_deleted_error), false) }
        }

        uiModel.showServerError?.takeIf { !it.consumed }?.consume<ApiError>()?.let { ticketError ->
            requireView().findViewById<FloatingActionButton>(ViewIds.archiveCouponButton).isEnabled = true
            activity?.let { it.showErrorToast(getString(R.string.coupon_deleted_error), false) }
        }
    }

    /**
     * While the redeem runs, the button is disabled and blanked and a spinner shows in its place.
     * A success switches to the redeemed layout, reports result code 1 and shows the new barcode.
     * Errors restore the button and show a short snackbar.
     */
    private fun onActivateState(uiModel: UiModel<*, *>?) {
        uiModel ?: return

        if (uiModel.showProgress) {
            requireView().findViewById<AppCompatButton>(ViewIds.activateCouponButton).isEnabled = false
            requireView().findViewById<AppCompatButton>(ViewIds.activateCouponButton).text = ""
            requireView().findViewById<ProgressBar>(ViewIds.pbCreateTicketButton).visibility = View.VISIBLE
        }

        uiModel.showSuccess?.takeIf { !it.consumed }?.consume<RedeemInStoreCouponResponse>()?.let { redeemCouponInStoreResponse ->
            run {

                requireView().findViewById<LinearLayout>(ViewIds.layoutCouponRedeemSteps).visible()
                requireView().findViewById<ConstraintLayout>(ViewIds.layoutButtonDownloadCoupon).visible()
                // Hiding the whole button container replaces re-enabling the button on success.
                requireView().findViewById<RelativeLayout>(ViewIds.viewActiveCouponButton).gone()

                // As in the archive path, extras go back only when both listPosition and coupon
                // are known; the coupon's barcode is updated first so the caller receives the
                // redeemed state.
                if (listPosition != null && coupon != null) {
                    /*Se crea un intent para transportar información a una vista anterior*/
                    (Intent()).also {
                        /*Se cambia una parte de la información para indicar que el cupon ya ha sido redimido*/
                        coupon!!.barcode = redeemCouponInStoreResponse.response.barcode
                        /*Se asigna la posición en la lista*/
                        it.putExtra(
                            "IN_STORE_COUPONS_LIST_POSITION_PARAM",
                            listPosition
                        )
                        /*Se asigna el objeto de tipo StoreCoupon*/
                        it.putExtra("IN_STORE_COUPONS_PARAM", coupon)

                        it.putExtra("ChangeOnActiveCoupons", 1)
                        activity?.setResult(1, it)
                    }
                } else
                    activity?.setResult(1)


                // The barcode comes from the redeem response, because the coupon may be null at
                // this point.
                showBarcode(redeemCouponInStoreResponse.response.barcode)
                // This is the only trackEvent call that turns on both the Firebase and the
                // Facebook flags, with "Activar cupon" as both event names.
                trackEvent(
                    CouponEvents.couponRedeemed,
                    "Activar cupon",
                    true,
                    "Activar cupon",
                    true
                )
            }
        }

        // The label goes back to the coupon_detail_button text, and the snackbar is anchored to
        // the activate button container.
        uiModel.showClientError?.takeIf { !it.consumed }?.consume<ApiError>()?.let { ticketError ->
            requireView().findViewById<AppCompatButton>(ViewIds.activateCouponButton).isEnabled = true
            requireView().findViewById<AppCompatButton>(ViewIds.activateCouponButton).text =
                getString(R.string.coupon_detail_button)
            requireView().findViewById<ProgressBar>(ViewIds.pbCreateTicketButton).visibility = View.GONE
            val errorText = getString(R.string.internetconection_error_toast)
            Snackbar.make(requireView().findViewById<RelativeLayout>(ViewIds.viewActiveCouponButton), errorText, Snackbar.LENGTH_SHORT)
                .show()
        }

        uiModel.showServerError?.takeIf { !it.consumed }?.consume<ApiError>()?.let { ticketError ->
            requireView().findViewById<AppCompatButton>(ViewIds.activateCouponButton).isEnabled = true
            requireView().findViewById<AppCompatButton>(ViewIds.activateCouponButton).text =
                getString(R.string.coupon_detail_button)
            requireView().findViewById<ProgressBar>(ViewIds.pbCreateTicketButton).visibility = View.GONE
            // Both branches show the same generic location error message.
            when (ticketError.code) {
                "not_available_on_this_place" -> run {
                    val errorText = getString(R.string.location_searchaddress_error_text)
                    Snackbar.make(requireView().findViewById<RelativeLayout>(ViewIds.viewActiveCouponButton), errorText, Snackbar.LENGTH_SHORT).show()

                }

                else -> run {
                    val errorText = getString(R.string.location_searchaddress_error_text)
                    Snackbar.make(requireView().findViewById<RelativeLayout>(ViewIds.viewActiveCouponButton), errorText, Snackbar.LENGTH_SHORT).show()
                }

            }
        }
    }

    /**
     * Shows the content and the activate button and hides the error view, reversing
     * showErrorState.
     */
    private fun showCouponDetailContent() {
        requireView().findViewById<ScrollView>(ViewIds.svContentCouponDetail).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(ViewIds.viewActiveCouponButton).visibility = View.VISIBLE
        requireView().findViewById<View>(ViewIds.couponDetailErrorView).visibility = View.GONE
    }

    /**
     * Each of the three view model streams drives its own state handler; all three are bound to
     * the view lifecycle.
     */
    private fun observeViewModels() {
        couponViewModel.getRedeemInStoreResult().observe(viewLifecycleOwner, Observer {
            onActivateState(it)
        })

        couponViewModel.getStoreCouponLiveData().observe(viewLifecycleOwner, Observer {
            onCouponDetailState(it)
        })

        couponViewModel.getDeleteCouponLiveData().observe(viewLifecycleOwner, Observer {
            onArchiveState(it)
        })
    }

    /**
     * Hides the content and the activate button, shows the shared error view, and fills its image,
     * title, message and button. The button's listener is replaced on each call, so only the
     * latest action runs on a tap.
     */
    private fun showErrorState(
        errorMessage: String,
        errorTitle: String,
        errorImage: Int,
        buttonLabel: String,
        clickListener: View.OnClickListener
    ) {
        requireView().findViewById<ScrollView>(ViewIds.svContentCouponDetail).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(ViewIds.viewActiveCouponButton).visibility = View.GONE
        requireView().findViewById<View>(ViewIds.couponDetailErrorView).findViewById<ImageView>(ViewIds.errorImage).setImageResource(errorImage)
        requireView().findViewById<View>(ViewIds.couponDetailErrorView).visibility = View.VISIBLE
        requireView().findViewById<View>(ViewIds.couponDetailErrorView).findViewById<TextView>(ViewIds.errorMessage).text = errorMessage
        requireView().findViewById<View>(ViewIds.couponDetailErrorView).findViewById<TextView>(ViewIds.errorTitle).text = errorTitle
        requireView().findViewById<View>(ViewIds.couponDetailErrorView).findViewById<TextView>(ViewIds.errorRetryButton).text = buttonLabel
        requireView().findViewById<View>(ViewIds.couponDetailErrorView).findViewById<TextView>(ViewIds.errorRetryButton)
            .setOnClickListener(clickListener)
    }

    /**
     * Formats the coupon name and the short link into the share text and opens the share flow.
     * Without a context, no sharing happens, but the button and spinner are still reset.
     */
    private fun onShareLinkReceived(dynamicLink: ShortDynamicLink) {

        context?.let {
            // share_coupon_link receives one argument, for example "Promo: <short link>"; a null
            // name appears as "null".
            val simpleShared = String.format(
                getString(R.string.share_coupon_link),
                "${coupon?.name}: ${dynamicLink.shortLink}"
            )
            ShareUtils.shareText(it, simpleShared)
        }
        requireView().findViewById<FloatingActionButton>(ViewIds.shareCouponButton).isEnabled = true
        requireView().findViewById<ProgressBar>(ViewIds.pbLoadingCouponDetail).gone()
    }

    /**
     * Used when the short link cannot be built. It shares the long link from getShareableLink
     * instead, with the same formatting and the same reset of the button and spinner.
     */
    private fun onShareLinkFailed(it: Exception) {
        context?.let {
            val simpleShared = String.format(
                getString(R.string.share_coupon_link),
                "${coupon?.name}: ${coupon?.getShareableLink(
                    getString(R.string.share_url_text),
                    getString(R.string.share_description_text)
                )}"
            )
            ShareUtils.shareText(it, simpleShared)
        }
        requireView().findViewById<FloatingActionButton>(ViewIds.shareCouponButton).isEnabled = true
        requireView().findViewById<ProgressBar>(ViewIds.pbLoadingCouponDetail).gone()
    }
}
