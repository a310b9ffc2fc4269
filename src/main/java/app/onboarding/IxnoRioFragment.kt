/*
 * Drives a screen where the user types a 13-digit card barcode, or fills it from a scanner result,
 * and submits it. Each edit runs through a text watcher that strips non-digits, updates a card
 * preview and helper text, and enables the submit button only at exactly 13 digits. Submitting
 * stores the digits in barcodeNumber, shows a spinner and calls the view model, whose uiState
 * LiveData returns to onCardStateChanged to show errors, or to save the number in preferences and
 * navigate. A layout listener added in onResume and removed in onPause collapses the app bar while
 * the keyboard is open, and an offset listener resizes the header to match.
 */
package app.onboarding

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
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

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.AppBarStateChangedListener
import com.lannenia.mioxxo.utils.AppBarStateChangedListener.State
import com.lannenia.mioxxo.utils.applyPremiaCardMask
import com.lannenia.mioxxo.utils.convertDpToInt
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.isKeyboardOpen
import com.lannenia.mioxxo.utils.showKeyboard

import javax.inject.Inject

import app.onboarding2.OnboardingNavigator
import app.di.factory.ParticipationViewModel
import app.resources.ViewIds
import app.session.AppPreferences
import tracking.ScreenTrackable
import ui.setBackgroundWithMinFull

/**
 * The injected fields are lateinit, so injection must finish before onActivityCreated or onResume
 * reads them, or an UninitializedPropertyAccessException is thrown.
 */
class IxnoRioFragment : Fragment(), ScreenTrackable {

    @Inject
    lateinit var navigator: OnboardingNavigator

    @Inject
    lateinit var session: AppPreferences

    @Inject
    lateinit var mTracker: Tracker

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Obtained from viewModelFactory in onActivityCreated. The Snackbar retry actions in
     * onCardStateChanged call it again with barcodeNumber.
     */
    private lateinit var onBoardingViewModel: ParticipationViewModel
    /**
     * Digits-only barcode, set when the button is pressed and set again from the field after a
     * success or anonymous result. The retry actions resend this value.
     */
    private lateinit var barcodeNumber: String

    /**
     * Both animators stay null until loadFlipAnimators runs, which is why startCardFlipAnimation
     * uses safe calls on them.
     */
    private var frontFlipAnimator: AnimatorSet? = null
    private var backFlipAnimator: AnimatorSet? = null
    /**
     * Regex source that matches any single non-digit character. Every use compiles it with toRegex
     * and replaces each match with nothing, so "1234 5678" becomes "12345678".
     */
    private val nonDigitPattern = """[^\d]"""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates without attaching, because the fragment manager adds the returned view to
        // container itself.
        return inflater.inflate(R.layout.manual_barcode_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
        // Pairs with the add in onResume, so a pause and resume cycle leaves one registration of
        // keyboardListener on the root view's tree observer.
        requireView().rootView.viewTreeObserver.removeOnGlobalLayoutListener(keyboardListener)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handleCameraPermissionResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        val bundle = Bundle()
        // Logs a screen-view event on every resume, so returning from the scanner or from the
        // background counts as a new view.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "registrationEnterCardNumberScan")
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, IxnoRioFragment::class.java.name)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)

        // Registered on the root view so that it sees layout passes caused by the keyboard
        // resizing the window.
        requireView().rootView.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
        // Focus goes to the barcode field before the keyboard is shown, so typing lands in that
        // field.
        requireView().findViewById<TextInputEditText>(ViewIds.enterBarcodeText).requestFocus()
        context?.also {
            it.showKeyboard(requireView().findViewById<TextInputEditText>(ViewIds.enterBarcodeText))
        }

        requireView().findViewById<AppBarLayout>(ViewIds.appBarLayoutIxnoRio).addOnOffsetChangedListener(object :
            AppBarStateChangedListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: State?,
                previousState: State?
            ) {
                // EXPANDED applies the 280/110 dp header sizes and COLLAPSED applies the 160/56 dp
                // sizes.
                when (state) {
                    State.EXPANDED -> applyExpandedHeaderSize()
                    State.COLLAPSED -> applyCollapsedHeaderSize()
                    // IDLE is reported while the bar sits between its ends, so the size flips to
                    // the opposite of the state it left. Leaving EXPANDED shrinks the header
                    // early, and leaving COLLAPSED grows it early.
                    State.IDLE -> when (previousState) {
                        State.EXPANDED -> applyCollapsedHeaderSize()
                        State.COLLAPSED -> applyExpandedHeaderSize()
                        else -> {}
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * Runs after onCreateView, so requireView returns the inflated layout here. All click and text
     * listeners are wired once for each view creation.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<Toolbar>(ViewIds.manualTypeToolbar).apply {
            // Replaces the toolbar's navigation icon with a close icon. Tapping it hides the
            // keyboard and goes back through the activity.
            navigationIcon = ContextCompat.getDrawable(activity as AppCompatActivity, R.drawable.ic_close_icon)
            setNavigationOnClickListener { onBackClicked(it) }
        }

        startCardFlipAnimation()

        // Applies the premia card mask to the edittext.
        requireView().findViewById<TextInputEditText>(ViewIds.enterBarcodeText).applyPremiaCardMask()

        // Scoped to this fragment, so the view model survives configuration changes but not the
        // removal of the fragment.
        onBoardingViewModel = ViewModelProviders.of(this, viewModelFactory).get(ParticipationViewModel::class.java)

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so the
        // requireView calls in onCardStateChanged run only while a view exists.
        onBoardingViewModel.uiState.observe(this.viewLifecycleOwner) { uiModel -> onCardStateChanged(uiModel) }

        requireView().findViewById<ImageView>(ViewIds.cameraIcon).setOnClickListener { onCameraClicked(it) }
        requireView().findViewById<Button>(ViewIds.joinProgramButton).setOnClickListener { onLinkCardClicked(it) }
        requireView().findViewById<TextView>(ViewIds.getCardButton).setOnClickListener { onGetCardClicked(it) }

        requireView().findViewById<TextInputEditText>(ViewIds.enterBarcodeText).addTextChangedListener(object :
            TextWatcher {
            // Runs after every edit, including the setText from onActivityResult, so a scanned
            // code is checked and previewed as if it had been typed.
            override fun afterTextChanged(editable: Editable?) {

                // Enables the join program button when a valid barcode is entered.
                requireView().findViewById<Button>(ViewIds.joinProgramButton)?.also { joinProgramButton ->
                    // Clear error, if any.
                    requireView().findViewById<TextInputLayout>(ViewIds.enterBarcodeInputLayout).error = null
                    // Any edit resets the field's text color, undoing the error color set by the
                    // server-error branch of onCardStateChanged.
                    requireView().findViewById<TextInputEditText>(ViewIds.enterBarcodeText)
                        .setTextColor(ContextCompat.getColor(activity!!, R.color.oxxo_azul))

                    // Take out any non-digit character.
                    val cleanBarcode = editable.toString().replace(nonDigitPattern.toRegex(), "")

                    // Enable link card button only if barcode isValid and clean.
                    val enableButton = cleanBarcode.length == 13

                    // For example, "1234 5678 9012 3" cleans to 13 digits and gets the solid blue
                    // background with the button enabled. Twelve digits keeps the transparent
                    // background and a disabled button.
                    if (!enableButton) {
                        joinProgramButton.setBackgroundWithMinFull(
                            ContextCompat.getDrawable(
                                context!!,
                                R.drawable.bg_button_transparent_blue
                            )
                        )
                    } else joinProgramButton.setBackgroundWithMinFull(ContextCompat.getDrawable(context!!, R.drawable.bg_button_blue))

                    joinProgramButton.isEnabled = enableButton
                }

                // Set the virtual card with the new digits.
                requireView().findViewById<TextView>(ViewIds.textPremiaCardImage).text = editable.toString().replace(" ", "  ")

                // clean any non numeric character.
                val cleanBarcode = editable.toString().replace(nonDigitPattern.toRegex(), "")

                // Set assistive text message depending of the number of digits entered.
                when (cleanBarcode.length) {
                    // Zero digits shows the start hint. From 1 to 11 digits the plural hint shows
                    // 13 minus the length, so 5 digits shows 8. At 12 the singular hint shows 1,
                    // and at 13 the plural hint shows "0". Lengths above 13 match no branch and
                    // leave the previous text in place.
                    0 -> requireView().findViewById<TextView>(ViewIds.remainDigits).text = getString(R.string.linkCardScreen_inputField_assistiveTextStart)
                    in 1..11 -> requireView().findViewById<TextView>(ViewIds.remainDigits)
                        .text = getString(R.string.linkCardScreen_inputField_assistiveTextProgressPlural, (13 - cleanBarcode.length).toString())
                    12 -> requireView().findViewById<TextView>(ViewIds.remainDigits)
                        .text = getString(R.string.linkCardScreen_inputField_assistiveTextProgressSingular, (13 - cleanBarcode.length).toString())
                    13 -> requireView().findViewById<TextView>(ViewIds.remainDigits)
                        .text = getString(R.string.linkCardScreen_inputField_assistiveTextProgressPlural, "0")
                }
            }

            // Left empty because all the work happens in afterTextChanged. The TextWatcher
            // interface still requires this method and onTextChanged.
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
    }

    /**
     * Hides the keyboard before going back, so it does not stay open over the previous screen.
     */
    private fun onBackClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        (activity as AppCompatActivity).hideKeyboard()
        (activity as AppCompatActivity).onBackPressed()
    }

    /**
     * Each event in the model is a consumable holder. Holders already marked consumed are skipped,
     * so a re-delivered uiState does not repeat an error message or a navigation.
     */
    private fun onCardStateChanged(uiModel: ParticipationViewModel.ParticipationUiModel?) {
        // Don't to anything if view model returns null.
        uiModel ?: return

        (activity as AppCompatActivity).hideKeyboard()

        // This only turns the spinner on. Each result branch below turns it off again.
        if (uiModel.showProgress) {
            showLoading(uiModel.showProgress)
        }

        // Show server error.
        uiModel.showServerError?.takeIf { !it.consumed }?.also { apiError ->
            showLoading(false)

            // Marks the field with the card-not-found message and error color and disables the
            // button. The button stays disabled until the next edit runs the text watcher, which
            // clears the error and checks the length again.
            apiError.consume()?.also {
                requireView().findViewById<TextInputLayout>(ViewIds.enterBarcodeInputLayout).error =
                    getString(R.string.serverError_activation_cardNotFound)
                requireView().findViewById<TextInputEditText>(ViewIds.enterBarcodeText)
                    .setTextColor(ContextCompat.getColor(requireActivity(), R.color.oxxo_error_color))
                requireView().findViewById<Button>(ViewIds.joinProgramButton)?.also { joinProgramButton ->
                    joinProgramButton.setBackgroundWithMinFull(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.bg_button_transparent_blue
                        )
                    )
                    // Set after the showLoading(false) call above, which had re-enabled the
                    // button.
                    joinProgramButton.isEnabled = false
                }
            }
        }

        // Show client error.
        uiModel.showClientError?.takeIf { !it.consumed }?.also { apiError ->
            showLoading(false)

            apiError.consume()?.also { error ->
                if (error.code() == "error_client_others") {
                    Snackbar.make(requireView().findViewById(ViewIds.manualScrollView), getString(R.string.serverError_general_default), Snackbar.LENGTH_SHORT)
                        .setAction(getString(R.string.errorView_retryButton)) { onBoardingViewModel.participateWithBarcode(barcodeNumber) }.show()
                } else {
                    Snackbar.make(requireView().findViewById(ViewIds.manualScrollView), getString(R.string.serverError_general_noConnection), Snackbar.LENGTH_SHORT)
                        .setAction(getString(R.string.errorView_retryButton)) { onBoardingViewModel.participateWithBarcode(barcodeNumber) }.show()
                }
            }
        }

        // Show success screen confirming activation.
        uiModel.showSuccess?.takeIf { !it.consumed }?.consume()?.also {
            showLoading(false)

            // Re-reads the field here, so the stored number matches what the field shows when the
            // success result arrives.
            barcodeNumber = requireView().findViewById<TextInputEditText>(ViewIds.enterBarcodeText).text.toString().replace(nonDigitPattern.toRegex(), "")

            // The same digits are saved both as the physical card and as the number to display.
            session.physicalCard = barcodeNumber
            session.cardNumberToShow = barcodeNumber

            // Navigation happens only after the preferences are written, so the next screen can
            // read them.
            navigator.showConfirmFragment(true)
        }

        // Show banner screen with corresponding anonymous state.
        uiModel.showAnonymousResultUiModel?.takeIf { !it.consumed }?.also { res ->
            res.consume()?.also { result ->
                showLoading(false)

                barcodeNumber = requireView().findViewById<TextInputEditText>(ViewIds.enterBarcodeText)
                    .text.toString().replace(nonDigitPattern.toRegex(), "")

                session.physicalCard = barcodeNumber
                session.cardNumberToShow = barcodeNumber

                // Same steps as the success branch, but goes to the banner screen and passes on
                // the result's migrated flag.
                navigator.showBannerFragment(true, result.migrated, getString(R.string.registrationPhoneNumberScreen_description))
            }
        }
    }

    private fun onCameraClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // Sends a Google Analytics event in the "registration" category before the camera
        // permission flow starts.
        mTracker.send(HitBuilders.EventBuilder().setCategory("registration").setAction("scannerStart").build())
        (activity as AppCompatActivity).hideKeyboard()
        requestCameraPermission()
    }

    private fun onLinkCardClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        mTracker.send(HitBuilders.EventBuilder().setCategory("registration").setAction("linkCard").build())

        // Only digits are sent, so spaces in the field's text never reach the view model.
        barcodeNumber = requireView().findViewById<TextInputEditText>(ViewIds.enterBarcodeText).text.toString().replace(nonDigitPattern.toRegex(), "")
        // The spinner is shown before the request, which also disables the button, so it cannot be
        // pressed again while the request is pending.
        showLoading(true)
        onBoardingViewModel.participateWithBarcode(barcodeNumber)
    }

    private fun onGetCardClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        mTracker.send(HitBuilders.EventBuilder().setCategory("registration").setAction("getVirtualCard").build())
        (activity as AppCompatActivity).hideKeyboard()
        // Passes false in the slot where the anonymous-result path passes result.migrated.
        navigator.showBannerFragment(true, false, getString(R.string.registrationPhoneNumberScreen_description))
    }

    // Collapses the header while the keyboard is shown and expands it again once it is hidden.
    private val keyboardListener = object : ViewTreeObserver.OnGlobalLayoutListener {

        // Seeded when the listener object is created, which happens as the fragment is
        // constructed. Later passes act only when the keyboard state differs from this value.
        private var wasKeyboardOpen = isKeyboardOpen()

        override fun onGlobalLayout() {
            val keyboardOpen = isKeyboardOpen()
            // Global layout passes fire often. Comparing with the previous state makes each
            // opening or closing of the keyboard act once.
            if (keyboardOpen == wasKeyboardOpen) return

            if (keyboardOpen) {
                // The view can already be gone when a late layout pass arrives, so the app bar is
                // looked up through the nullable view before requireView is used.
                if (view?.findViewById<AppBarLayout>(ViewIds.appBarLayoutIxnoRio) != null) {
                    requireView().findViewById<AppBarLayout>(ViewIds.appBarLayoutIxnoRio).setExpanded(false, true)
                    requireView().findViewById<RelativeLayout>(ViewIds.viewButtonNext).visibility = View.GONE
                    // Hides the bottom button area and scrolls to the end, so the content below
                    // the collapsed header stays in sight while typing.
                    requireView().findViewById<ScrollView>(ViewIds.manualScrollView).fullScroll(View.FOCUS_DOWN)
                }
            } else {
                if (view?.findViewById<AppBarLayout>(ViewIds.appBarLayoutIxnoRio) != null) {
                    requireView().findViewById<AppBarLayout>(ViewIds.appBarLayoutIxnoRio).setExpanded(true, true)
                    requireView().findViewById<RelativeLayout>(ViewIds.viewButtonNext).visibility = View.VISIBLE
                }
            }

            // Updated only after a change has been handled, so the early return keeps working.
            wasKeyboardOpen = keyboardOpen
        }
    }

    private fun applyCardFlipCameraDistance() {
        // The distance is scaled by screen density: at density 2 it is 16000 px. A large camera
        // distance keeps the 3D flip of the card images from looking distorted.
        val distance = 8000 * resources.displayMetrics.density

        requireView().findViewById<ImageView>(ViewIds.cardFrontImageView).cameraDistance = distance
        requireView().findViewById<ImageView>(ViewIds.cardBackImageView).cameraDistance = distance
    }

    private fun applyCollapsedHeaderSize() {
        // Applies the collapsed toolbar size.
        requireView().findViewById<ImageView>(ViewIds.imageViewRedGradientBackground).apply {
            // Assigning the params back, instead of only changing their fields, makes the view lay
            // itself out again with the new height.
            layoutParams = layoutParams.apply {
                height = this@IxnoRioFragment.resources.convertDpToInt(160)
            }
        }

        // Applies the collapsed toolbar space size.
        requireView().findViewById<View>(ViewIds.toolbarSpace).apply {
            layoutParams = layoutParams.apply {
                height = this@IxnoRioFragment.resources.convertDpToInt(56)
            }
        }
    }

    /**
     * Uses the larger heights of 280 dp and 110 dp, against 160 dp and 56 dp for the collapsed
     * header.
     */
    private fun applyExpandedHeaderSize() {
        // Applies the expanded toolbar size.
        requireView().findViewById<ImageView>(ViewIds.imageViewRedGradientBackground).apply {
            layoutParams = layoutParams.apply {
                height = this@IxnoRioFragment.resources.convertDpToInt(280)
            }
        }

        // Applies the expanded toolbar space size.
        requireView().findViewById<View>(ViewIds.toolbarSpace).apply {
            layoutParams = layoutParams.apply {
                height = this@IxnoRioFragment.resources.convertDpToInt(110)
            }
        }
    }

    private fun startCardFlipAnimation() {
        loadFlipAnimators()
        applyCardFlipCameraDistance()
        // Each set targets one face of the card, and both start together so the front and back
        // rotate in step.
        frontFlipAnimator?.setTarget(requireView().findViewById<ImageView>(ViewIds.cardFrontImageView))
        backFlipAnimator?.setTarget(requireView().findViewById<ImageView>(ViewIds.cardBackImageView))
        frontFlipAnimator?.start()
        backFlipAnimator?.start()
    }

    /**
     * The casts require each animator resource to have a set at its root. Any other root type
     * throws a ClassCastException here.
     */
    private fun loadFlipAnimators() {
        frontFlipAnimator =
            AnimatorInflater.loadAnimator(context, R.animator.flip_front_card) as AnimatorSet
        backFlipAnimator =
            AnimatorInflater.loadAnimator(context, R.animator.flip_back_card) as AnimatorSet
    }

    /**
     * Public hook that passes this fragment to the navigator. It needs the navigator to be
     * injected already.
     */
    fun attachNavigator() {
        navigator.showBarcodeFragmentFor(this)
    }

    private fun showLoading(show: Boolean) {
        if (show) {
            // Clearing the label while loading keeps it from overlapping the progress bar.
            requireView().findViewById<Button>(ViewIds.joinProgramButton).text = ""
            requireView().findViewById<Button>(ViewIds.joinProgramButton).isEnabled = false
            requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
        } else {
            // Hiding the spinner re-enables the button whatever the digit count. The server-error
            // branch disables it again right after.
            requireView().findViewById<Button>(ViewIds.joinProgramButton).isEnabled = true
            requireView().findViewById<Button>(ViewIds.joinProgramButton).text = getString(R.string.linkCardScreen_joinProgram_button)
            requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only a successful result with request code 123. The "barcode" extra fills the
        // field, and a missing extra gives null, which clears the field.
        if (resultCode == Activity.RESULT_OK && requestCode == 123) {
            val barcode = data?.getStringExtra("barcode")
            requireView().findViewById<TextInputEditText>(ViewIds.enterBarcodeText).setText(barcode)
        }
    }
}
