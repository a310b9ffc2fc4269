/*
 * A fragment collects a 13-digit card barcode, either typed or returned by a scanner activity, and
 * sends only its digits to an activity-scoped AddCardViewModel. onActivityCreated wires the views,
 * the text watcher and the uiState observer. onResume attaches the keyboard listener and the app
 * bar listener, and onPause removes the keyboard listener. Typed text goes through the text
 * watcher, which updates the card preview, the helper text and the button state. The view model
 * answers through uiState, whose one-shot events drive the loading state, the success dialog and
 * the error feedback, while keyboard changes collapse or expand the app bar, which in turn resizes
 * the header.
 */
package app.ixnorio

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.profile.AddCardViewModel
import app.resources.ViewIds
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.AppBarStateChangedListener
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.applyPremiaCardMask
import com.lannenia.mioxxo.utils.convertDpToInt
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.isKeyboardOpen
import com.lannenia.mioxxo.utils.showErrorSnackbar
import com.lannenia.mioxxo.utils.showKeyboard
import settingsnavigation.SettingsNavigator
import tracking.ScreenTrackable
import ui.ViewUtils
import java.util.Locale
import javax.inject.Inject

/**
 * Lets the user link a card by typing its barcode manually or by opening the barcode scanner.
 * The result of the operation is shown to the user, and screen and scanner analytics are reported.
 */

class IxnoRioFragment : Fragment(), ScreenTrackable, CustomDialogFragment.CustomDialogListener {

    /** VIEW MODELS */

    lateinit var addCardViewModel: AddCardViewModel

    /**
     * Passed to ViewModelProviders.of in onActivityCreated; like the other injected fields it must
     * be set before the lifecycle callbacks use it, or lateinit access throws.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Receives the custom dialog request for the phone_number_exists error and the call from
     * attachToNavigator.
     */
    @Inject lateinit var navigator: SettingsNavigator

    /**
     * Only used to send the scannerStart event when the camera icon is tapped.
     */
    @Inject lateinit var mTracker: Tracker

    /**
     * Logs a screen view on every onResume, not only on first display.
     */
    @Inject lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Both animators stay null until loadFlipAnimators runs inside startFlipAnimation, which then
     * reaches them through safe calls.
     */
    private var frontFlipAnimator: AnimatorSet? = null

    private var backFlipAnimator: AnimatorSet? = null

    /**
     * Regex source matching any single non-digit character; each use removes every match, so "1234
     * 5678" becomes "12345678".
     */
    private val nonDigitPattern = "[^\\d]"

    /**
     * Inflated without attaching to the container, since the fragment manager attaches the
     * returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.manual_barcode_layout, container, false)

    /**
     * Only a successful result with request code 123 is handled. The scanner's "barcode" extra is
     * written into the field, and setText fires the text watcher, so the preview, helper text and
     * button update just as they would for typed input.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Barcode returned by the scanner
        if (resultCode == AppCompatActivity.RESULT_OK && requestCode == 123) {
            requireView().findViewById<TextInputEditText>(ViewIds.enterBarcodeText).setText(data?.getStringExtra("barcode"))
        }
    }

    /**
     * Keeps the last seen keyboard state so the header reacts only to transitions, not to every
     * layout pass. wasKeyboardOpen gets its first value when the fragment instance is built,
     * before any view exists.
     */
    private val keyboardLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // Listen to changes of keyboard
        private var wasKeyboardOpen = isKeyboardOpen(this@IxnoRioFragment)

        override fun onGlobalLayout() {
            val isKeyboardOpen = isKeyboardOpen(this@IxnoRioFragment)
            // Global layout fires very often, so returning here when the state has not changed
            // avoids repeated setExpanded calls and scroll jumps.
            if (isKeyboardOpen == wasKeyboardOpen) {
                return
            }
            if (isKeyboardOpen) { // KEYBOARD IS OPEN
                // COLLAPSE IMAGE HEADER
                if (view?.findViewById<AppBarLayout>(ViewIds.appBarLayoutIxnoRio) != null) {
                    // When the keyboard opens, the header collapses with animation and the
                    // next-button row is hidden to free room. The scroll view then jumps to the
                    // bottom so the field stays in view.
                    requireView().findViewById<AppBarLayout>(ViewIds.appBarLayoutIxnoRio)
                            .setExpanded(false, true)
                    requireView().findViewById<RelativeLayout>(ViewIds.viewButtonNext).visibility =
                            View.GONE
                    // Scroll to the bottom
                    requireView().findViewById<ScrollView>(ViewIds.manualScrollView).let {
                        it.fullScroll(ScrollView.FOCUS_DOWN)
                    }
                }
            } else { // KEYBOARD IS CLOSED
                // EXPAND HEADER
                if (view?.findViewById<AppBarLayout>(ViewIds.appBarLayoutIxnoRio) != null) {
                    // When the keyboard closes, the header expands and the next-button row
                    // returns. In both branches the null check on view skips the work when the
                    // fragment has no view or no app bar.
                    requireView().findViewById<AppBarLayout>(ViewIds.appBarLayoutIxnoRio)
                            .setExpanded(true, true)
                    requireView().findViewById<RelativeLayout>(ViewIds.viewButtonNext).visibility =
                            View.VISIBLE
                }
            }
            // Stored only after a real change, so the next pass compares against the state just
            // applied.
            wasKeyboardOpen = isKeyboardOpen
        }
    }

    /**
     * After the superclass handles the result, the request code and grant results are forwarded to
     * onCameraPermissionResult.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        onCameraPermissionResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "settingsLinkCard")
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, IxnoRioFragment::class.java.name)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)

        // Registered on the root view's tree so keyboard resizes anywhere in the window are seen.
        // onPause removes this same listener object, so it is only attached while the fragment is
        // resumed.
        requireView().rootView.viewTreeObserver.addOnGlobalLayoutListener(keyboardLayoutListener)

        // The field is focused and the keyboard shown only while the activity's back stack is
        // empty, so this does not happen when other fragments are stacked on it.
        if (requireActivity().supportFragmentManager.backStackEntryCount == 0) {
            requireView().findViewById<TextInputEditText>(ViewIds.enterBarcodeText).requestFocus()
            context?.let { it.showKeyboard(requireView().findViewById(ViewIds.enterBarcodeText)) }
        }

        // Maps each app bar state to a header size. IDLE means the bar sits between its end
        // states: leaving EXPANDED already applies the collapsed sizes, and leaving COLLAPSED
        // applies the expanded ones. The header therefore changes size as soon as scrolling
        // starts, not when it ends.
        requireView().findViewById<AppBarLayout>(ViewIds.appBarLayoutIxnoRio)
                .addOnOffsetChangedListener(object : AppBarStateChangedListener() {
                    override fun onStateChanged(appBarLayout: AppBarLayout, state: State?, previousState: State?) {
                        when (state) {
                            State.EXPANDED -> {
                                setExpandedHeader()
                            }

                            State.COLLAPSED -> {
                                setCollapsedHeader()
                            }

                            State.IDLE -> {
                                when (previousState) {
                                    State.EXPANDED -> {
                                        setCollapsedHeader()
                                    }

                                    State.COLLAPSED -> {
                                        setExpandedHeader()
                                    }
                                    else -> {
                                    }
                                }
                            }
                            else -> {
                            }
                        }
                    }
                })
    }

    /**
     * Sets up the screen once the activity exists: views, flip animation, toolbar, view model,
     * click handlers, the uiState observer and the text watcher. The observer is tied to
     * viewLifecycleOwner, so it is dropped when the view is destroyed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The cast throws if the host is not an AppCompatActivity. The same activity scopes
        // addCardViewModel and later receives setResult and finish.
        val activity = activity as AppCompatActivity

        requireView().findViewById<TextView>(ViewIds.getCardButton).visibility = View.GONE
        // Set the continue text on the button
        requireView().findViewById<Button>(ViewIds.joinProgramButton).text = getString(R.string.core_continue_button)
        // Flip animation between the front and back card images
        startFlipAnimation()
        requireView().findViewById<TextInputEditText>(ViewIds.enterBarcodeText).applyPremiaCardMask()

        // Assign navigationOnClickListener to the toolbar
        requireView().findViewById<Toolbar>(ViewIds.manualTypeToolbar).apply {
            // The back arrow hides the keyboard first and then hands control to the activity's
            // back handling.
            navigationIcon = ContextCompat.getDrawable(activity, R.drawable.icon_back_arrow)
            setNavigationOnClickListener { onBackNavigationClick(activity, it) }
        }
        // Create addCardViewModel
        addCardViewModel = ViewModelProviders.of(activity, viewModelFactory)[AddCardViewModel::class.java]

        // Set header title
        requireView().findViewById<Toolbar>(ViewIds.manualTypeToolbar).title =
                getString(R.string.linkCardScreen_header)

        // If camera icon is tapped
        requireView().findViewById<ImageView>(ViewIds.cameraIcon).setOnClickListener { onCameraIconClick(it) }

        // On click the submit button to attach the card to the user's account
        requireView().findViewById<Button>(ViewIds.joinProgramButton).setOnClickListener { onJoinButtonClick(it) }

        // Create a new Observer for the uiState
        addCardViewModel.uiState.observe(viewLifecycleOwner) { onCardStateChanged(activity, it) }

        // Add a text change listener to the barcode field
        requireView().findViewById<TextInputEditText>(ViewIds.enterBarcodeText)
                .addTextChangedListener(object : TextWatcher {
                    // Only afterTextChanged does any work; TextWatcher requires the other two
                    // callbacks.
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    // Runs after every edit, including setText from onActivityResult. It clears
                    // any field error set by the medium_activation_error branch, restores the
                    // normal text color, recomputes the button state and copies the text as typed
                    // onto the card image.
                    @SuppressLint("StringFormatInvalid")
                    override fun afterTextChanged(editable: Editable?) {
                        // Find the joinProgramButton to set its drawable according to
                        // whether the barcode is complete or not
                        val button = requireView().findViewById<Button>(ViewIds.joinProgramButton)
                        // The error message is set to null
                        requireView().findViewById<TextInputLayout>(ViewIds.enterBarcodeInputLayout).error =
                                null
                        // The color of the inputText is set to the default value (blue)
                        requireView().findViewById<TextInputEditText>(ViewIds.enterBarcodeText)
                                .setTextColor(ContextCompat.getColor(requireActivity(), R.color.oxxo_azul))

                        // Check if the barcode is filled
                        val isEnabled = editable.toString().replace(Regex(nonDigitPattern), "").length == 13
                        // The button is enabled only at exactly 13 digits, and separators do not
                        // count, so "1234 5678 9012 3" counts as 13. Fewer or more digits show the
                        // transparent background and disable the button.
                        if (!isEnabled) {
                            ViewUtils.setBackgroundCompat(button, ContextCompat.getDrawable(getContext()!!, R.drawable.bg_button_transparent_blue))
                        } else {
                            ViewUtils.setBackgroundCompat(button, ContextCompat.getDrawable(getContext()!!, R.drawable.bg_button_blue))
                        }
                        button.isEnabled = isEnabled

                        // Set the same barcode of the inputText to the card image on cardFrontImageView
                        requireView().findViewById<TextView>(ViewIds.textPremiaCardImage).text = editable.toString()
                        // Helper text depends on the digit count. Zero shows the start prompt. One
                        // to 11 use the plural form with 13 minus the count, so 5 digits gives
                        // "8". Twelve uses the singular form with "1", and 13 uses the plural form
                        // with "0". A count above 13 matches no branch, so the previous helper
                        // text stays.
                        val digits = editable.toString().replace(Regex(nonDigitPattern), "").length
                        when {
                            digits == 0 -> {
                                requireView().findViewById<TextView>(ViewIds.remainDigits).text =
                                        getString(R.string.linkCardScreen_inputField_assistiveTextStart)
                            }
                            (digits in 1..11) -> {
                                requireView().findViewById<TextView>(ViewIds.remainDigits).text =
                                        getString(R.string.linkCardScreen_inputField_assistiveTextProgressPlural, (13 - digits).toString())
                            }
                            (digits == 12) -> {
                                requireView().findViewById<TextView>(ViewIds.remainDigits).text =
                                        getString(R.string.linkCardScreen_inputField_assistiveTextProgressSingular, (13 - digits).toString())
                            }
                            (digits == 13) -> {
                                requireView().findViewById<TextView>(ViewIds.remainDigits).text =
                                        getString(R.string.linkCardScreen_inputField_assistiveTextProgressPlural, "0")
                            }
                        }
                    }
                })
    }

    /**
     * The view and its tree may already be gone here, so safe calls skip removal in that case; the
     * listener is removed before the superclass pauses.
     */
    override fun onPause() {
        view?.rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardLayoutListener)
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun negativeButtonClickListener() {
    }

    override fun positiveButtonClickListener() {
    }

    /**
     * Closes the keyboard before the activity handles the back press.
     */
    private fun onBackNavigationClick(activity: AppCompatActivity, view: View) {
        hideKeyboard((getActivity() as AppCompatActivity))
        activity.onBackPressed()
    }

    /**
     * Reports scannerStart, hides the keyboard and clears focus from the field, then calls
     * requestCameraPermission. Launching the scanner goes through the permission flow, whose
     * result arrives in onRequestPermissionsResult.
     */
    private fun onCameraIconClick(view: View) {
        mTracker.send(
                HitBuilders.EventBuilder()
                        .setCategory("settings")
                        .setAction("scannerStart")
                        .build()
        )
        hideKeyboard((getActivity() as AppCompatActivity))
        requireView().findViewById<TextInputEditText>(ViewIds.enterBarcodeText).clearFocus()
        requestCameraPermission()
    }

    /**
     * Reads the field when it is called, so the retry actions in onCardStateChanged resend
     * whatever the field holds at that moment. Only the digits reach addCard, so "1234 5678 9012
     * 3" is sent as "1234567890123".
     */
    private fun onJoinButtonClick(view: View) {
        val barcode = requireView().findViewById<TextInputEditText>(ViewIds.enterBarcodeText).text.toString()

        addCardViewModel.addCard(barcode.replace(Regex(nonDigitPattern), ""))
    }

    /**
     * Renders one uiState. Success, server error and client error are one-shot events: each is
     * skipped once consumed, so when the same state is delivered again, for example to a new
     * observer, no dialog or snackbar repeats. showProgress only turns loading on; loading is
     * turned off by whichever event is handled.
     */
    private fun onCardStateChanged(activity: AppCompatActivity, uiState: AddCardViewModel.AddCardUIModel?) {
        if (uiState == null) return

        if (uiState.showProgress) {
            setLoading(true)
        }

        // Card linked successfully
        uiState.showSuccess?.let {
            // Consumed before the dialog is built, so any later delivery of this state skips the
            // dialog.
            if (it.consumed) return@let
            it.consume()

            setLoading(false)

            // The dialog cannot be cancelled, so its button is the only way out. It sets RESULT_OK
            // and finishes the host activity, which ends the flow.
            showCardLinkedDialog {
                activity.setResult(AppCompatActivity.RESULT_OK)
                activity.finish()
            }.show()
        }

        uiState.showError?.let {
            if (it.consumed) return@let

            setLoading(false)

            // consume yields the error payload, whose code picks the feedback. medium_invalid
            // shows an error snackbar on the scroll view. If the payload is null, nothing is
            // shown, although loading has already been turned off.
            it.consume()?.let { apiError ->
                when (apiError.code) {
                    "medium_invalid" -> {
                        requireActivity().showErrorSnackbar(getString(R.string.serverError_activation_cardActivation), false, requireView().findViewById(ViewIds.manualScrollView))
                    }

                    "phone_number_exists" -> {
                        // Shows a custom dialog through the navigator with uppercased button text,
                        // and this fragment acts as its listener.
                        navigator.showCustomDialog(
                                getString(R.string.linkCard_error_title),
                                getString(R.string.linkCard_error_body),
                                getString(R.string.linkCard_error_button).uppercase(Locale.getDefault()),
                                "",
                                this
                        )
                    }
                    "medium_activation_error" -> {
                        // This error marks the field itself with error text, error color and a
                        // disabled transparent button. The next edit in the text watcher clears
                        // the error and the color and recomputes the button.
                        requireView().findViewById<TextInputLayout>(ViewIds.enterBarcodeInputLayout).error =
                                getString(R.string.serverError_activation_cardNotFound)
                        requireView().findViewById<TextInputEditText>(ViewIds.enterBarcodeText)
                                .setTextColor(ContextCompat.getColor(requireActivity(), R.color.oxxo_error_color))
                        requireView().findViewById<Button>(ViewIds.joinProgramButton).apply {
                            background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_button_transparent_blue)
                            isEnabled = false
                        }
                    }
                    else -> {
                        // Any other code shows a generic snackbar whose retry action calls
                        // onJoinButtonClick again with the current field text.
                        Snackbar.make(
                                requireView().findViewById(ViewIds.manualScrollView),
                                getString(R.string.serverError_general_default),
                                Snackbar.LENGTH_SHORT
                        ).setAction(getString(R.string.errorView_retryButton)) { onJoinButtonClick(requireView()) }
                                .show()
                    }
                }
            }
        }
        // A client error's payload is not read. It shows the no-connection snackbar with the same
        // retry action.
        uiState.showClientError?.let {
            if (it.consumed) return@let

            setLoading(false)

            it.consume()?.let { _ ->
                Snackbar.make(
                        requireView().findViewById(ViewIds.manualScrollView),
                        getString(R.string.serverError_general_noConnection),
                        Snackbar.LENGTH_SHORT
                ).setAction(getString(R.string.errorView_retryButton)) { onJoinButtonClick(requireView()) }
                        .show()
            }
        }
    }

    /**
     * Builds the dialog but does not show it; the caller calls show. The callback receives the
     * dialog itself, so a caller may dismiss it, while the success branch finishes the activity
     * instead.
     */
    private fun showCardLinkedDialog(buttonClickListener: (AlertDialog) -> Unit): AlertDialog {
        val builder = AlertDialog.Builder(requireContext())
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.alert_dialog_card_linked, null)
        builder.setView(dialogView)
        val mButton = dialogView.findViewById<TextView>(R.id.gotItButton)
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        mButton.setOnClickListener { buttonClickListener(alertDialog) }

        return alertDialog
    }

    /**
     * Sizes for the expanded app bar are 280dp for the gradient image and 110dp for the toolbar
     * spacer, against 160dp and 56dp in setCollapsedHeader. Assigning layoutParams back to the
     * view, rather than only changing the height, makes the view request a new layout.
     */
    private fun setExpandedHeader() {
        // IMAGEHEADER
        requireView().findViewById<ImageView>(ViewIds.imageViewRedGradientBackground)
                .layoutParams.let {
                    it.height = resources.convertDpToInt(280)
                    requireView().findViewById<ImageView>(ViewIds.imageViewRedGradientBackground)
                            .layoutParams = it
                }
        // TOOLBAR SPACE
        requireView().findViewById<View>(ViewIds.toolbarSpace)
                .layoutParams.let {
                    it.height = resources.convertDpToInt(110)
                    requireView().findViewById<View>(ViewIds.toolbarSpace)
                            .layoutParams = it
                }
    }

    /**
     * The camera distance scales with screen density, so density 3.0 gives 24000. This keeps the
     * 3D flip looking alike across screens and stops the card from appearing to stretch toward the
     * viewer mid-rotation.
     */
    private fun setCardCameraDistance() {
        val distance = resources.displayMetrics.density * 8000
        requireView().findViewById<ImageView>(ViewIds.cardFrontImageView).cameraDistance = distance
        requireView().findViewById<ImageView>(ViewIds.cardBackImageView).cameraDistance = distance
    }

    /**
     * Animators are loaded before their targets are set, and the camera distance is applied before
     * both start. Front and back are started one after the other in the same call.
     */
    private fun startFlipAnimation() {
        loadFlipAnimators()
        setCardCameraDistance()

        frontFlipAnimator?.setTarget(requireView().findViewById<ImageView>(ViewIds.cardFrontImageView))
        backFlipAnimator?.setTarget(requireView().findViewById<ImageView>(ViewIds.cardBackImageView))
        frontFlipAnimator?.start()
        backFlipAnimator?.start()
    }

    /**
     * Collapsed sizes are 160dp for the gradient image and 56dp for the toolbar spacer, reassigned
     * the same way as in setExpandedHeader.
     */
    private fun setCollapsedHeader() {
        // IMAGEHEADER
        requireView().findViewById<ImageView>(ViewIds.imageViewRedGradientBackground)
                .layoutParams.let {
                    it.height = resources.convertDpToInt(160)
                    requireView().findViewById<ImageView>(ViewIds.imageViewRedGradientBackground)
                            .layoutParams = it
                }
        // TOOLBAR SPACE
        requireView().findViewById<View>(ViewIds.toolbarSpace)
                .layoutParams.let {
                    it.height = resources.convertDpToInt(56)
                    requireView().findViewById<View>(ViewIds.toolbarSpace)
                            .layoutParams = it
                }
    }

    /**
     * Each call inflates new animator sets and replaces any earlier ones. The cast throws if a
     * resource's root element is not a set.
     */
    private fun loadFlipAnimators() {
        frontFlipAnimator =
                AnimatorInflater.loadAnimator(context, R.animator.flip_front_card) as AnimatorSet
        backFlipAnimator =
                AnimatorInflater.loadAnimator(context, R.animator.flip_back_card) as AnimatorSet
    }

    /**
     * Passes this fragment to the navigator's showLinkedFragment, so navigator must be injected
     * before this is called.
     */
    fun attachToNavigator() {
        navigator.showLinkedFragment(this)
    }

    /**
     * With true, the button label is blanked, the button disabled and the spinner shown, so
     * addCard cannot be triggered again while waiting. With false, the button is re-enabled, the
     * spinner hidden and the label set to the core_next_button string.
     */
    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            requireView().findViewById<Button>(ViewIds.joinProgramButton).text = ""
            requireView().findViewById<Button>(ViewIds.joinProgramButton).isEnabled = false
            requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
        } else {
            requireView().findViewById<Button>(ViewIds.joinProgramButton).isEnabled = true
            requireView().findViewById<Button>(ViewIds.joinProgramButton).text =
                    getString(R.string.core_next_button)
            requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
        }
    }
}
