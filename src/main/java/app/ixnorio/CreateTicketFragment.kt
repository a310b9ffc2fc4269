/*
 * Builds a help-center ticket form. The user picks a theme, then a category, then a motive and,
 * when the motive needs one, an order from their history. They then write a description, can
 * attach an image, and submit it all as a claim. Themes come from an activity-scoped
 * ClaimViewModel and orders from TransactionHistoryViewModel; the fragment observes their state
 * objects and acts on each success or error event only while it is unconsumed. In every spinner
 * position 0 is a placeholder, and picking a real entry fills and reveals the next step while
 * resetting the later ones. An attachment passes through a temp file made before the picker or
 * camera starts; onActivityResult overwrites it with a JPEG re-encoding, and submitClaim sends it
 * with the claim.
 */
package app.ixnorio

import android.Manifest.permission
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import app.profile.ClaimViewModel
import app.inject.factory.TransactionHistoryViewModel
import app.resources.ViewIds

import com.google.android.material.snackbar.Snackbar
import com.eldevex.oxxo_core.claims.model.ClaimsThemesResponseData
import com.eldevex.oxxo_core.claims.model.CreateClaimParamBody
import com.eldevex.oxxo_core.transaction_history.model.Order
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.SelectImageOptionDialogInterface
import com.lannenia.mioxxo.utils.applyDayMonthYearFormat
import com.lannenia.mioxxo.utils.createImageFile
import com.lannenia.mioxxo.utils.getCapturedImage
import com.lannenia.mioxxo.utils.getFileName
import com.lannenia.mioxxo.utils.safeIsNotEmpty

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat

import javax.inject.Inject

import app.session.AppPreferences
import skeleton.Skeleton
import skeleton.SkeletonScreen
import tracking.ScreenTrackable
import app.moreabout.MoreAboutNavigator
import org.jetbrains.anko.sdk27.listeners.onItemSelectedListener

/**
 * Hosts the form and also listens to the discard dialog's two buttons and to the gallery-or-camera
 * choice dialog, whose callbacks sit at the end of the class.
 */
class CreateTicketFragment : Fragment(),
    ScreenTrackable,
    CustomDialogFragment.CustomDialogListener,
    SelectImageOptionDialogInterface {
    
    /**
     * Themes from the last successful load. Spinner listeners read it only for positions other
     * than 0, which can exist only once the themes adapter is built right after this is assigned,
     * so the lateinit is set by then.
     */
    private lateinit var arrayThemes: List<ClaimsThemesResponseData>
    
    /**
     * Must be injected before ticketViewModel or orderViewModel is first read, which happens in
     * onActivityCreated through loadThemes.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var navigator: MoreAboutNavigator
    @Inject lateinit var session: AppPreferences
    
    /**
     * Invoked when the form is left, either by discarding from the dialog or by closing the
     * success screen.
     */
    var onCloseCallback: (() -> Unit)? = null
    
    /**
     * Placeholders drawn over the form body and footer while themes load; rebuilt each time a
     * progress state arrives and hidden by hideSkeletons.
     */
    private var skeletonBody: SkeletonScreen? = null
    private var skeletonFooterButton: SkeletonScreen? = null
    
    
    /**
     * Scoped to the host activity, so the same instance and its state are shared with other
     * fragments of that activity and outlive this fragment's view; requireActivity means it must
     * not be read before the fragment is attached.
     */
    private val ticketViewModel: ClaimViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(ClaimViewModel::class.java)
    }
    
    /**
     * Same activity scope as ticketViewModel; supplies the order history for motives that need an
     * order.
     */
    private val orderViewModel: TransactionHistoryViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(TransactionHistoryViewModel::class.java)
    }
    
    /**
     * Set only by showDiscardDialog; positiveButtonClickListener relies on the dialog having been
     * shown first.
     */
    private lateinit var customDialog: CustomDialogFragment
    
    /**
     * Order picked in the order spinner, cleared when a motive that needs no order is chosen; its
     * fields go into the claim body.
     */
    private var selectedOrder: Order? = null
    /**
     * Holds only the chosen theme and category names used to find the nested theme, category and
     * motive objects; the submitted body is built separately in submitClaim.
     */
    private var claimParams = CreateClaimParamBody()
    /**
     * Orders backing the order spinner, in the same sequence as its entries after the placeholder,
     * so spinner position p maps to orders[p - 1].
     */
    private val orders = arrayListOf<Order>()
    /**
     * Every order fetch asks for page currentPage with this many items; currentPage is never
     * changed in this class, so only page 0 of 10 orders is requested.
     */
    private val pageSize = 10
    private var currentPage = 0
    /**
     * Request codes told apart in onActivityResult; any other code, or a result other than
     * RESULT_OK, is ignored there.
     */
    private val REQUEST_CODE_GALLERY = 100
    private val REQUEST_CODE_CAMERA = 150
    /**
     * Temp file for the attachment: created in launchImagePicker, filled with the re-encoded JPEG
     * in onActivityResult, sent by submitClaim, and deleted after an accepted claim, when
     * replaced, or when the attachment is removed.
     */
    private var imageFile: File? = null
    /**
     * Content URI of the picked image for gallery results, or the FileProvider URI of imageFile
     * handed to the camera.
     */
    private var imageUri: Uri? = null
    private var bitmap: Bitmap? = null
    /**
     * Type of the chosen theme, copied in the theme listener; it selects which transaction history
     * is fetched and how order labels are built, and it is sent with the claim. Empty until a
     * theme is chosen.
     */
    private var orderType = ""
    /**
     * Allowed attachment types, used both as the picker's MIME filter and by isSupportedImageType
     * for the type of the returned content.
     */
    private val imageMimeTypes = arrayOf("image/png", "image/jpg", "image/jpeg")
    
    /**
     * Asks for confirmation before leaving the form; the first button keeps editing and the second
     * discards, routed to positiveButtonClickListener and negativeButtonClickListener.
     */
    private fun showDiscardDialog() {
        val title = getString(R.string.tickets_discardModal_title)
        val message = getString(R.string.tickets_discardModal_body)
        val buttonContinue = getString(R.string.tickets_discardModal_buttonContinue)
        val buttonDiscard = getString(R.string.tickets_discardModal_buttonDiscard)
        
        customDialog = CustomDialogFragment.newInstance(
            title,
            message,
            buttonContinue,
            buttonDiscard,
            false,
            false
        )
        // Not cancelable, so back press or an outside tap cannot dismiss it and one of the two
        // buttons must be used.
        customDialog.isCancelable = false
        customDialog.setCustomDialogListener(this@CreateTicketFragment)
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, at the cost of the transaction not being restored if the activity is recreated.
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        transaction.add(customDialog, "CUSTOM_DIALOG")
        transaction.commitAllowingStateLoss()
    }
    
    /**
     * Returns true only when none of write storage, read storage and camera is granted; if any one
     * is granted it returns false. Example: camera granted but storage not gives false, so
     * pickImage goes straight to PermissionHelper.requestStorageAccess.
     */
    private fun hasStoragePermissions(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireActivity(),
            permission.WRITE_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                requireActivity(),
                permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                requireActivity(),
                permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
    }
    
    /**
     * Removes the current temp file from disk but leaves imageFile pointing at it; callers that
     * drop the attachment also null the field.
     */
    private fun deleteTempImage() {
        if (imageFile?.exists() == true) imageFile?.delete()
    }
    
    /**
     * Starts either the gallery chooser or the camera. A fresh temp file is created first in both
     * cases, because a gallery result is later re-encoded into that same file and the camera
     * writes its photo straight into it.
     */
    fun launchImagePicker(fromGallery: Boolean) {
        // Drops the file from any earlier pick, so replacing an attachment leaves no stray temp
        // file behind.
        deleteTempImage()
        var photoFile: File? = null
        try {
            photoFile = requireActivity().createImageFile()
        } catch (ex: IOException) {
            imageFile = null
            Snackbar.make(
                requireView().findViewById<ConstraintLayout>(ViewIds.clCreateHelpCenterTicketContent),
                getString(R.string.serverError_general_default),
                Snackbar.LENGTH_LONG
            ).show()
            return
        }
        
        imageFile = photoFile
        
        if (fromGallery) {
            // ACTION_GET_CONTENT with a generic image type plus EXTRA_MIME_TYPES asks the chosen
            // app to offer only the listed formats; onActivityResult still checks the type of
            // whatever comes back.
            val getIntent = Intent(Intent.ACTION_GET_CONTENT)
            getIntent.type = "image/*"
            // Limit gallery selection to supported image types
            getIntent.putExtra(Intent.EXTRA_MIME_TYPES, imageMimeTypes)
            val chooserIntent = Intent.createChooser(
                getIntent,
                resources.getString(R.string.createTicket_form_attachment)
            )
            startActivityForResult(chooserIntent, REQUEST_CODE_GALLERY)
        } else {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Proceeds only if some app can handle image capture and a temp file exists; otherwise
            // nothing is launched and no message is shown.
            if (takePictureIntent.resolveActivity(requireActivity().packageManager) != null
                && imageFile != null
            ) {
                // FileProvider turns the temp file into a content URI that can be handed to the
                // camera app; getUriForFile throws IllegalArgumentException if the authority does
                // not match a configured provider.
                imageUri = FileProvider.getUriForFile(
                    requireActivity(),
                    "com.lannenia.mioxxo.provider",
                    imageFile!!
                )
                // The camera writes the full photo into this URI, so onActivityResult reads it
                // back from imageUri rather than from the result intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA)
            }
        }
    }
    
    /**
     * Replaces the form and footer with the error view, fills its texts and image, and wires its
     * retry button to reload themes; the form becomes visible again only when a later themes
     * success arrives.
     */
    private fun showErrorState(message: String, title: String, errorImage: Drawable?) {
        requireView().findViewById<View>(ViewIds.clientClaimTicketErrorView).apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<ScrollView>(ViewIds.svCreateServiceTicketContent).apply {
            visibility = View.GONE
        }
        requireView().findViewById<FrameLayout>(ViewIds.flButtonCreateTicketFooter).apply {
            visibility = View.GONE
        }
        requireView().findViewById<View>(ViewIds.clientClaimTicketErrorView)
            .findViewById<TextView>(ViewIds.errorRetryButton).apply {
                visibility = View.VISIBLE
            }
        
        requireView().findViewById<View>(ViewIds.clientClaimTicketErrorView)
            .findViewById<TextView>(ViewIds.errorMessage).text = message
        requireView().findViewById<View>(ViewIds.clientClaimTicketErrorView)
            .findViewById<TextView>(ViewIds.errorTitle).text = title
        requireView().findViewById<View>(ViewIds.clientClaimTicketErrorView)
            .findViewById<ImageView>(ViewIds.errorImage).setImageDrawable(errorImage)
        
        requireView().findViewById<View>(ViewIds.clientClaimTicketErrorView)
            .findViewById<TextView>(ViewIds.errorRetryButton).setOnClickListener {
                // Retries through the same call used at start-up, so the observer's progress,
                // success and error handling apply again.
                loadThemes()
            }
    }
    
    /**
     * Null-aware calls, since the skeletons are only created once a progress state has been
     * observed.
     */
    private fun hideSkeletons() {
        skeletonBody?.hide()
        skeletonFooterButton?.hide()
    }
    
    /**
     * shouldShowRequestPermissionRationale is false for a permission never requested and for one
     * denied with do-not-ask-again, and true after an ordinary denial. So if none of the three
     * needs a rationale, the helper is asked to request access; if any does, this app's system
     * settings page is opened instead.
     */
    private fun requestPermissionsOrOpenSettings(fromGallery: Boolean) {
        
        if (!shouldShowRequestPermissionRationale(permission.WRITE_EXTERNAL_STORAGE) &&
            !shouldShowRequestPermissionRationale(permission.READ_EXTERNAL_STORAGE) &&
            !shouldShowRequestPermissionRationale(permission.CAMERA)) {
            PermissionHelper.requestStorageAccess(this, fromGallery)
        } else {
            // Targets this app's details page in system settings through a package: URI built from
            // the package name, where the user can grant permissions by hand.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                val uri = Uri.fromParts("package", requireActivity().packageName, null)
                addCategory(Intent.CATEGORY_DEFAULT)
                data = uri
            }
            startActivity(intent)
        }
    }
    
    /**
     * Single entry point for requesting themes, used at start-up and by the error view's retry
     * button.
     */
    private fun loadThemes() {
        ticketViewModel.loadThemesIfIdle()
    }
    
    /**
     * Wires the toolbar, attachment controls, the four cascading spinners, the description field
     * and the submit button; it reads views through requireView, so it must run only after the
     * view exists.
     */
    private fun setupViews() {
        
        // Closing with the toolbar icon always goes through the discard dialog rather than leaving
        // directly.
        requireView().findViewById<Toolbar>(ViewIds.createTicketToolbar).apply {
            navigationIcon = ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.ic_close_icon
            )
            title = getString(R.string.createTicket_header_title)
            setNavigationOnClickListener {
                showDiscardDialog()
            }
        }
        
        // Removing the attachment deletes the temp file and nulls imageFile so submitClaim sends
        // no file, then swaps the attachment row back to the add button.
        requireView().findViewById<ImageView>(ViewIds.ivDeleteAttachment).setOnClickListener {
            deleteTempImage()
            imageFile = null
            requireView().findViewById<LinearLayout>(ViewIds.llAttachment).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.llAttachmentButton).visibility =
                View.VISIBLE
        }
        
        // Opens the gallery-or-camera choice; the answer comes back through selectFromGallery or
        // takePicture.
        requireView().findViewById<LinearLayout>(ViewIds.llAttachmentButton).setOnClickListener {
            navigator.showSelectImageOptionDialog(this@CreateTicketFragment)
        }
        
        // Theme spinner: the placeholder at position 0 is shown in grey and real entries in the
        // darker colour; picking a real theme builds the category list and resets every later
        // step.
        requireView().findViewById<Spinner>(ViewIds.spnThemeTicketForm).onItemSelectedListener {
            onItemSelected { parent, view, position, _ ->
                if (view != null) {
                    if (position == 0) {
                        (view as TextView).setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.taupegray
                            )
                        )
                    } else {
                        (view as TextView).setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.outerspace
                            )
                        )
                    }
                }
                // Position 0 changes nothing here, so steps already revealed stay as they were.
                if (parent != null && position != 0) {
                    claimParams.theme = parent.getItemAtPosition(position).toString()
                    // Matches by display name, so if two themes share a name the first one is
                    // used.
                    val themeObject = arrayThemes.firstOrNull { theme -> theme.name == claimParams.theme }
                    val categories = arrayListOf<String>()
                    if (themeObject != null) {
                        categories.add(getString(R.string.createTicket_form_categoryPlaceholder))
                        for (category in themeObject.categories) {
                            categories.add(category.category)
                        }
                        val adapterCategories = ColoredSpinnerAdapter(
                            requireContext(),
                            R.layout.support_simple_spinner_dropdown_item,
                            categories
                        )
                        
                        // Stored here so that the order fetch, order labels and claim body later
                        // use the type of the current theme.
                        orderType = themeObject.type
                        
                        requireView().findViewById<Spinner>(ViewIds.spnCategoryTicketForm).adapter =
                            adapterCategories
                        requireView().findViewById<LinearLayout>(ViewIds.llCategoryTicketArea).visibility =
                            View.VISIBLE
                        
                        // A new theme voids earlier motive, description and order choices, so
                        // those areas are hidden and the text cleared until a category and motive
                        // are picked again.
                        requireView().findViewById<LinearLayout>(ViewIds.llMotiveTicketArea).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(ViewIds.llDescriptionTicketArea).visibility =
                            View.GONE
                        requireView().findViewById<EditText>(ViewIds.etTicketDescription).text.clear()
                        requireView().findViewById<LinearLayout>(ViewIds.llOrderTicketArea).visibility =
                            View.GONE
                        
                        // With exactly one category the list is [placeholder, that category], so
                        // position 1 is chosen for the user; the selection change runs the
                        // category listener, which carries the cascade on.
                        if (themeObject.categories.size == 1) {
                            requireView()
                                .findViewById<Spinner>(ViewIds.spnCategoryTicketForm)
                                .setSelection(1)
                        }
                    }
                }
            }
        }
        
        // Category spinner: a real category builds the motive list under the stored theme; the
        // placeholder hides the motive, description, attachment and order areas.
        requireView().findViewById<Spinner>(ViewIds.spnCategoryTicketForm).onItemSelectedListener {
            onItemSelected { parent, view, position, _ ->
                if (view != null) {
                    if (position == 0) {
                        (view as TextView).setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.taupegray
                            )
                        )
                    } else {
                        (view as TextView).setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.outerspace
                            )
                        )
                    }
                }
                if (parent != null) {
                    if (position != 0) {
                        // Recorded so the motive listener can find this category again under the
                        // same theme.
                        claimParams.category = parent.getItemAtPosition(position).toString()
                        
                        val themeObject = arrayThemes.firstOrNull { theme ->
                            theme.name == claimParams.theme
                        }
                        if (themeObject != null) {
                            val categoryObject = themeObject.categories.firstOrNull { category ->
                                category.category == claimParams.category
                            }
                            
                            val motives = arrayListOf<String>()
                            if (categoryObject != null) {
                                motives.add(getString(R.string.createTicket_form_reasonPlaceholder))
                                for (motive in categoryObject.motives) {
                                    motives.add(motive.motive)
                                }
                                val adapterMotives = ColoredSpinnerAdapter(
                                    requireContext(),
                                    R.layout.support_simple_spinner_dropdown_item,
                                    motives
                                )
                                requireView().findViewById<Spinner>(ViewIds.spnMotiveTicketForm).adapter =
                                    adapterMotives
                                requireView().findViewById<LinearLayout>(ViewIds.llMotiveTicketArea).visibility =
                                    View.VISIBLE
                                
                                // Same single-entry shortcut as for categories: one motive means
                                // position 1 is selected automatically.
                                if (categoryObject.motives.size == 1) {
                                    requireView()
                                        .findViewById<Spinner>(ViewIds.spnMotiveTicketForm)
                                        .setSelection(1)
                                }
                            }
                        }
                    } else {
                        requireView().findViewById<LinearLayout>(ViewIds.llMotiveTicketArea).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(ViewIds.llDescriptionTicketArea).visibility =
                            View.GONE
                        requireView().findViewById<FrameLayout>(ViewIds.llAttachmentArea).visibility =
                            View.GONE
                        requireView().findViewById<EditText>(ViewIds.etTicketDescription).text.clear()
                        requireView().findViewById<LinearLayout>(ViewIds.llOrderTicketArea).visibility =
                            View.GONE
                    }
                }
            }
        }
        
        // Motive spinner: decides whether an order must be picked and reveals the description and
        // attachment areas.
        requireView().findViewById<Spinner>(ViewIds.spnMotiveTicketForm).onItemSelectedListener {
            onItemSelected { parent, view, position, _ ->
                if (view != null) {
                    if (position == 0) {
                        (view as TextView).setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.taupegray
                            )
                        )
                    } else {
                        (view as TextView).setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.outerspace
                            )
                        )
                    }
                }
                if (parent != null) {
                    if (position != 0) {
                        val themeObject = arrayThemes.firstOrNull { theme ->
                            theme.name == claimParams.theme
                        }
                        if (themeObject != null) {
                            val categoryObject = themeObject.categories.firstOrNull { category ->
                                category.category == claimParams.category
                            }
                            if (categoryObject != null) {
                                val motiveObject = categoryObject.motives.firstOrNull { motive ->
                                    motive.motive == parent.getItemAtPosition(position).toString()
                                }
                                if (motiveObject != null) {
                                    // need_order is compared with true, so only an explicit true
                                    // asks for an order; null or false hides the order area and
                                    // clears selectedOrder.
                                    if (motiveObject.need_order == true) {
                                        // Only these three types start a fetch; any other
                                        // orderType, including the empty default, still shows the
                                        // order area but leaves its spinner contents unchanged.
                                        when (orderType) {
                                            "delivery" -> {
                                                // Each branch passes the type string it matched, so
                                                // the request equals fetchTransactions(orderType,
                                                // pageSize, currentPage), the form used by the retry
                                                // actions.
                                                orderViewModel.fetchTransactions("delivery", pageSize, currentPage)
                                            }
                                            "carrier" -> {
                                                orderViewModel.fetchTransactions("carrier", pageSize, currentPage)
                                            }
                                            "utility" -> {
                                                orderViewModel.fetchTransactions("utility", pageSize, currentPage)
                                            }
                                        }
                                        requireView().findViewById<LinearLayout>(ViewIds.llOrderTicketArea).visibility =
                                            View.VISIBLE
                                    } else {
                                        selectedOrder = null
                                        requireView().findViewById<LinearLayout>(ViewIds.llOrderTicketArea).visibility =
                                            View.GONE
                                    }
                                }
                            }
                        }
                        
                        // Reached for any real motive, even if the lookups above found nothing, so
                        // description and attachment always appear once a motive is chosen.
                        requireView().findViewById<LinearLayout>(ViewIds.llDescriptionTicketArea).visibility =
                            View.VISIBLE
                        requireView().findViewById<FrameLayout>(ViewIds.llAttachmentArea).visibility =
                            View.VISIBLE
                    } else {
                        // Back on the placeholder: the later areas are hidden and the description
                        // cleared, which also disables submit through the text watcher.
                        requireView().findViewById<LinearLayout>(ViewIds.llDescriptionTicketArea).visibility =
                            View.GONE
                        requireView().findViewById<FrameLayout>(ViewIds.llAttachmentArea).visibility =
                            View.GONE
                        requireView().findViewById<EditText>(ViewIds.etTicketDescription).text.clear()
                        requireView().findViewById<LinearLayout>(ViewIds.llOrderTicketArea).visibility =
                            View.GONE
                    }
                }
            }
        }
        
        // Order spinner: maps the picked position onto orders, skipping the placeholder at 0;
        // choosing the placeholder keeps the earlier selectedOrder.
        requireView().findViewById<Spinner>(ViewIds.spnOrderTicketForm).onItemSelectedListener {
            onItemSelected { parent, view, position, _ ->
                if (view != null) {
                    if (position == 0) {
                        (view as TextView).setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.taupegray
                            )
                        )
                    } else {
                        (view as TextView).setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.outerspace
                            )
                        )
                    }
                }
                if (parent != null) {
                    if (position != 0) {
                        // Example: three orders give entries [placeholder, o1, o2, o3]; position 2
                        // selects orders[1], which is o2.
                        selectedOrder = orders[(position - 1)]
                    }
                }
            }
        }
        
        // On gaining focus the content scrolls to the field's top position, and the submit button
        // is re-evaluated, enabled only for non-empty text.
        requireView().findViewById<EditText>(ViewIds.etTicketDescription).setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                requireView().findViewById<ScrollView>(ViewIds.svCreateServiceTicketContent)
                    .scrollTo(0, view.top)
                
                requireView().findViewById<TextView>(ViewIds.createHelpCenterTicketButton)
                    .isEnabled =
                    requireView().findViewById<EditText>(ViewIds.etTicketDescription).text.toString() != ""
            }
        }
        
        // Keeps the submit button enabled exactly while the description has at least one
        // character.
        requireView().findViewById<EditText>(ViewIds.etTicketDescription).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                requireView().findViewById<TextView>(ViewIds.createHelpCenterTicketButton)
                    .isEnabled =
                    requireView().findViewById<EditText>(ViewIds.etTicketDescription).length() > 0
            }
        })
        
        // The button is disabled right after sending, so further taps are ignored until the
        // createClaimState observer re-enables it on success or error.
        requireView().findViewById<TextView>(ViewIds.createHelpCenterTicketButton)
            .setOnClickListener {
                submitClaim()
                requireView().findViewById<TextView>(ViewIds.createHelpCenterTicketButton).isEnabled =
                    false
            }
    }
    
    /**
     * Observes three view-model states with viewLifecycleOwner, so updates stop when the view is
     * destroyed. Each state carries one-shot events that are acted on only if not yet consumed and
     * are then consumed.
     */
    private fun observeViewModels() {
        
        ticketViewModel.themesState.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            
            // Each progress state binds new skeletons over the body and footer; only the latest
            // references are kept for hideSkeletons.
            if (it.showProgress) {
                skeletonBody = Skeleton.bind(
                    requireView().findViewById<ConstraintLayout>(ViewIds.clContentClaimTicketForm)
                ).load(R.layout.layout_create_help_center_ticket_skeleton).build().show()
                skeletonFooterButton = Skeleton.bind(
                    requireView().findViewById<FrameLayout>(ViewIds.flButtonCreateTicketFooter)
                ).load(R.layout.layout_footer_button_skeleton).build().show()
            }
            
            val success = it.showSuccess
            if (success != null && !success.consumed) {
                val response = success.consume()
                if (response != null) {
                    // Assigned before the adapter exists, so the spinner listeners can rely on it.
                    arrayThemes = response.response
                    // Placeholder first, then one entry per theme in response order, so spinner
                    // position i above 0 shows arrayThemes[i - 1].
                    val themesListNames = arrayListOf<String>()
                    themesListNames.add(getString(R.string.createTicket_form_subjectPlaceholder))
                    for (theme in arrayThemes) {
                        themesListNames.add(theme.name)
                    }
                    val adapterThemes = ColoredSpinnerAdapter(
                        requireContext(),
                        R.layout.support_simple_spinner_dropdown_item,
                        themesListNames
                    )
                    requireView().findViewById<Spinner>(ViewIds.spnThemeTicketForm).adapter =
                        adapterThemes
                    requireView().findViewById<Spinner>(ViewIds.spnMotiveTicketForm).prompt =
                        getString(R.string.createTicket_form_subjectPlaceholder)
                    
                    // Size 2 means exactly one theme after the placeholder, so it is selected
                    // automatically and the cascade starts.
                    if (themesListNames.size == 2) {
                        requireView()
                            .findViewById<Spinner>(ViewIds.spnThemeTicketForm)
                            .setSelection(1)
                    }
                    
                    // Shows the form and footer, which also undoes an earlier error state after a
                    // retry.
                    requireView().findViewById<ScrollView>(ViewIds.svCreateServiceTicketContent).visibility =
                        View.VISIBLE
                    requireView().findViewById<FrameLayout>(ViewIds.flButtonCreateTicketFooter).visibility =
                        View.VISIBLE
                    
                    hideSkeletons()
                }
            }
            
            // Both themes error kinds hide the skeletons and use showErrorState; they differ only
            // in the string resources and drawable shown. The error view appears only when the
            // event is unconsumed and consume yields a value.
            val clientError = it.showClientError
            if (clientError != null && !clientError.consumed && clientError.consume() != null) {
                hideSkeletons()
                
                val title = getString(R.string.location_searchaddress_errorconection_title)
                val subtitle = getString(R.string.location_searchaddress_errorconection_text)
                showErrorState(
                    subtitle,
                    title,
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.pt_error_connection
                    )
                )
            }
            
            val serverError = it.showServerError
            if (serverError != null && !serverError.consumed && serverError.consume() != null) {
                hideSkeletons()
                
                val title = getString(R.string.location_searchaddress_error_title)
                val subtitle = getString(R.string.location_searchaddress_error_text)
                showErrorState(
                    subtitle,
                    title,
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_error
                    )
                )
            }
        })
        
        // Order history results: rebuild the order spinner and its backing list.
        orderViewModel.transactionHistoryResults.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            
            val success = it.showSuccess
            if (success != null && !success.consumed) {
                val result = success.consume()
                if (result != null) {
                    
                    val orderArray = arrayListOf<String>()
                    orderArray.add(getString(R.string.createTicket_form_orderPlaceholder))
                    // Spinner positions map onto this list, so it must only hold the latest orders
                    orders.clear()
                    
                    // A null or empty list leaves only the placeholder, so the order spinner
                    // offers no order to choose.
                    val orderList = result.transactionHistory.orders.orders
                    if (!orderList.isNullOrEmpty()) {
                        for (order in orderList) {
                            val stringOrder: String
                            var short_id: String?
                            
                            if (orderType == "carrier" || orderType == "utility") {
                                // For carrier and utility orders the label starts with the order
                                // name cut to 8 characters plus three dots, e.g. ABCDEFGHIJ
                                // becomes ABCDEFGH..., while ABCDEFGH stays as is; other types use
                                // short_id.
                                if (order.attributes.name.length > 8) {
                                    short_id = order.attributes.name.substring(0, 8)
                                    short_id += "..."
                                } else {
                                    short_id = order.attributes.name
                                }
                            } else {
                                short_id = order.short_id
                            }
                            
                            // The amount is divided by 100 before formatting: 12345 becomes
                            // 123.45, shown as $123.45, and 123456 is shown as $1,234.56, using
                            // the default locale's separators.
                            val amount = order.attributes.amount.toDouble() / 100
                            val formatter = DecimalFormat("\$#,##0.00")
                            val amountFormatted = formatter.format(amount)
                            
                            // Label format: name or short id, the date from
                            // applyDayMonthYearFormat, and the amount, joined by a spaced dash.
                            stringOrder =
                                short_id +
                                    " - " + applyDayMonthYearFormat(order.date) +
                                    " - " + amountFormatted
                            orderArray.add(stringOrder)
                            // Added in the same step as its label, keeping orders aligned with the
                            // spinner entries.
                            orders.add(order)
                        }
                    }
                    
                    val adapterOrder = ColoredSpinnerAdapter(
                        requireContext(),
                        R.layout.support_simple_spinner_dropdown_item,
                        orderArray
                    )
                    requireView().findViewById<Spinner>(ViewIds.spnOrderTicketForm).adapter =
                        adapterOrder
                }
            }
            
            // Order fetch errors only show a snackbar whose action repeats the same request with
            // the current orderType; the server branch below differs only in its text.
            val clientError = it.showClientError
            if (clientError != null && !clientError.consumed) {
                clientError.consume()
                Snackbar.make(
                    requireView().findViewById<ConstraintLayout>(ViewIds.clCreateHelpCenterTicketContent),
                    getString(R.string.location_searchaddress_errorconection_text),
                    Snackbar.LENGTH_LONG
                )
                    .setAction(getString(R.string.mipedido_list_undo)) {
                        orderViewModel.fetchTransactions(orderType, pageSize, currentPage)
                    }
                    .show()
            }
            
            val serverError = it.showServerError
            if (serverError != null && !serverError.consumed) {
                serverError.consume()
                Snackbar.make(
                    requireView().findViewById<ConstraintLayout>(ViewIds.clCreateHelpCenterTicketContent),
                    getString(R.string.location_searchaddress_error_text),
                    Snackbar.LENGTH_LONG
                )
                    .setAction(getString(R.string.mipedido_list_undo)) {
                        orderViewModel.fetchTransactions(orderType, pageSize, currentPage)
                    }
                    .show()
            }
        })
        
        // Claim submission state: the progress bar follows showProgress, and success or either
        // error re-enables the submit button disabled on click.
        ticketViewModel.createClaimState.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            
            requireView().findViewById<ProgressBar>(ViewIds.progressBarCreateTicketForm).apply {
                visibility = if (it.showProgress) View.VISIBLE else View.GONE
            }
            
            val success = it.showSuccess
            if (success != null && !success.consumed) {
                val response = success.consume()
                if (response != null) {
                    // The temp image is no longer needed once the claim is accepted.
                    deleteTempImage()
                    
                    // The success screen's close action leaves this form and then runs
                    // onCloseCallback.
                    navigator.showClaimTicketSuccess(response.response.claim_id) {
                        activity?.onBackPressed()
                        onCloseCallback?.invoke()
                    }
                    requireView().findViewById<TextView>(ViewIds.createHelpCenterTicketButton).isEnabled =
                        true
                }
            }
            
            val clientError = it.showClientError
            if (clientError != null && !clientError.consumed) {
                clientError.consume()
                Snackbar.make(
                    requireView().findViewById<ConstraintLayout>(ViewIds.clCreateHelpCenterTicketContent),
                    getString(R.string.location_searchaddress_errorconection_text),
                    Snackbar.LENGTH_LONG
                )
                    .setAction(getString(R.string.mipedido_list_undo)) {
                        // Retrying calls submitClaim directly, so it re-reads the current form
                        // values; this path does not disable the button again.
                        submitClaim()
                    }
                    .show()
                requireView().findViewById<TextView>(ViewIds.createHelpCenterTicketButton).isEnabled =
                    true
            }
            
            val serverError = it.showServerError
            if (serverError != null && !serverError.consumed) {
                serverError.consume()
                Snackbar.make(
                    requireView().findViewById<ConstraintLayout>(ViewIds.clCreateHelpCenterTicketContent),
                    getString(R.string.location_searchaddress_error_text),
                    Snackbar.LENGTH_LONG
                )
                    .setAction(getString(R.string.mipedido_list_undo)) {
                        submitClaim()
                    }
                    .show()
                requireView().findViewById<TextView>(ViewIds.createHelpCenterTicketButton).isEnabled =
                    true
            }
        })
    }
    
    /**
     * Builds the claim from the session's phone and email, the text of each spinner's selected
     * item and the description; the spinners are read directly rather than through claimParams.
     */
    private fun submitClaim() {
        val phoneNumber = session.phoneNumber
        val email = session.email
        val theme = requireView().findViewById<Spinner>(ViewIds.spnThemeTicketForm)
            .selectedItem
            .toString()
        val category = requireView().findViewById<Spinner>(ViewIds.spnCategoryTicketForm)
            .selectedItem
            .toString()
        val motive = requireView().findViewById<Spinner>(ViewIds.spnMotiveTicketForm)
            .selectedItem
            .toString()
        val description = requireView().findViewById<EditText>(ViewIds.etTicketDescription)
            .text
            .toString()
        // All order fields are null when no order was chosen.
        val short_id = selectedOrder?.short_id
        val amount = selectedOrder?.attributes?.amount
        val date = selectedOrder?.date
        val id = selectedOrder?.id
        val name = selectedOrder?.attributes?.name
        
        // Positional arguments, so their order must match CreateClaimParamBody's constructor. With
        // no order, amount.toString() and date.toString() send the text null, because toString on
        // a null reference returns that. imageFile is null when no attachment is present or its
        // encoding failed.
        val body = CreateClaimParamBody(
            phoneNumber,
            email,
            theme,
            category,
            motive,
            description,
            short_id,
            amount.toString(),
            date.toString(),
            imageFile,
            id,
            orderType,
            name
        )
        
        ticketViewModel.createClaim(body)
    }
    
    /**
     * If hasStoragePermissions is true, meaning none of the three is granted, it goes through the
     * rationale check, which may open settings; otherwise PermissionHelper.requestStorageAccess is
     * called directly.
     */
    private fun pickImage(fromGallery: Boolean) {
        if (hasStoragePermissions()) {
            requestPermissionsOrOpenSettings(fromGallery)
        } else {
            PermissionHelper.requestStorageAccess(this, fromGallery)
        }
    }
    
    //region Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching to the container; the views are wired later in
        // onActivityCreated.
        return inflater.inflate(R.layout.fragment_create_help_center_ticket, container, false)
    }
    
    /**
     * The themes request starts first, then listeners are set, then observers attach; observe
     * hands the current value to a new observer, so a result that arrived in between is still
     * handled.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        
        loadThemes()
        setupViews()
        observeViewModels()
    }
    
    /**
     * Handles only successful gallery or camera results; anything else is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        
        if (resultCode == Activity.RESULT_OK &&
            (requestCode == REQUEST_CODE_GALLERY || requestCode == REQUEST_CODE_CAMERA)
        ) {
            
            if (requestCode == REQUEST_CODE_GALLERY) {
                if (data != null) {
                    // Get uri and set to global variable to reference later
                    imageUri = data.data
                    val type = requireActivity().contentResolver.getType(imageUri!!).toString()
                    // An unsupported type stops here with a snackbar of five seconds, and the
                    // attachment row is left unchanged.
                    if (!isSupportedImageType(type)) {
                        Snackbar.make(
                            requireView().findViewById<ConstraintLayout>(
                                ViewIds.clCreateHelpCenterTicketContent
                            ),
                            R.string.createTicket_snackbarError_notSupported,
                            Snackbar.LENGTH_SHORT
                        ).apply {
                            show()
                        }.setDuration(5000).show()
                        return
                    }
                    // Generate bmp from returned uri and set to global variable
                    bitmap = imageUri?.let {
                        getCapturedImage(it, requireContext())
                    }
                    
                    // Extract filename from uri
                    val fileName =
                        imageUri?.let { getFileName(it, requireContext()) }
                    // Show the filename of the attachment
                    requireView().findViewById<TextView>(ViewIds.tvAttachmentName).text = fileName
                    requireView().findViewById<LinearLayout>(ViewIds.llAttachment).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(ViewIds.llAttachmentButton).visibility =
                        View.GONE
                }
            } else {
                // For the camera the photo was written to imageUri, the temp file's own URI, so it
                // is decoded from there and then re-encoded into the same file below.
                bitmap = imageUri?.let {
                    getCapturedImage(it, requireContext())
                }
                // Fixed display name for camera shots, since the temp file's own name is not
                // shown.
                requireView().findViewById<TextView>(ViewIds.tvAttachmentName).text = "newImg.jpg"
                requireView().findViewById<LinearLayout>(ViewIds.llAttachment).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(ViewIds.llAttachmentButton).visibility =
                    View.GONE
            }
            
            // The picked or captured image is re-encoded as JPEG at quality 50 into imageFile,
            // which is the file passed with the claim. Any failure here, such as a null bitmap or
            // a null imageFile, is caught and printed, the temp file is dropped and the attachment row is
            // hidden again.
            try {
                val bos = ByteArrayOutputStream()
                bitmap!!.compress(Bitmap.CompressFormat.JPEG, 50, bos)
                val bArray = bos.toByteArray()
                val imgFileOS = FileOutputStream(imageFile)
                imgFileOS.write(bArray)
                imgFileOS.flush()
                imgFileOS.close()
            } catch (t: Throwable) {
                t.printStackTrace()
                deleteTempImage()
                imageFile = null
                requireView().findViewById<LinearLayout>(ViewIds.llAttachment).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.llAttachmentButton).visibility =
                    View.VISIBLE
            }
        }
    }
    
    /**
     * Case-insensitive substring match against each allowed type; e.g. image/JPEG matches
     * image/jpeg, while image/gif matches none and is rejected.
     */
    fun isSupportedImageType(content: String): Boolean = imageMimeTypes.filter {
        content.contains(it, ignoreCase = true)
    }.safeIsNotEmpty()
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the request code and grant results to PermissionHelper after the default handling.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults)
    }
    //endregion
    
    //region CustomDialogFragment.CustomDialogListener
    override fun positiveButtonClickListener() {
        // Continue keeps the user on the form; relies on customDialog having been set by
        // showDiscardDialog.
        customDialog.dismiss()
    }
    
    override fun negativeButtonClickListener() {
        // Discard runs the callback before the back press that leaves the form, the reverse of the
        // success screen's order.
        onCloseCallback?.invoke()
        activity?.onBackPressed()
    }
    //endregion
    
    //region SelectImageOptionDialogInterface
    override fun selectFromGallery() {
        // Both choices go through the same permission check, with fromGallery carried through to
        // PermissionHelper.
        pickImage(fromGallery = true)
    }
    
    override fun takePicture() {
        pickImage(fromGallery = false)
    }
    //endregion
}
