/*
 * Shows a screen where the user enters a gift code and redeems it through GiftViewModel.
 * newInstance puts the code in the arguments, and onActivityCreated reads it to prefill the field.
 * onActivityCreated also wires the toolbar, the button-enabling text watcher and the redeem click,
 * then observes the view model's redeem state. That state drives a loading spinner, a
 * non-cancelable success dialog that leads back to HomeActivity, or an error snackbar. The
 * keyboard-tracking layout listener is attached in onResume and removed in onPause, so it only
 * runs while the screen is in the foreground.
 */
package gifting2

import app.analytics3.AnalyticsKeys
import app.analytics3.EventTracker
import app.analytics3.PremiaEvents
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.home.HomeActivity
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.isKeyboardOpen
import app.gifting.ui.GiftViewModel
import javax.inject.Inject
import app.resources.ViewIds.enterGiftInputLayout
import app.resources.ViewIds.enterGiftText
import app.resources.ViewIds.joinProgramLayout
import app.resources.ViewIds.redeemButton
import app.resources.ViewIds.redeemGiftProgressBar
import app.resources.ViewIds.redeemGiftToolbar
import app.resources.ViewIds.redeemMainLayout
import app.resources.ViewIds.tvLimitLegend
import tracking.ScreenTrackable
import intents.IntentFactory
import ui.ViewUtils

class RedeemGiftFragment : Fragment(), ScreenTrackable {

    companion object {
        /**
         * The "CODE_TO_REDEEM" key must match the one read in onActivityCreated. Passing an empty
         * string leaves the redeem button in its layout default state.
         */
        fun newInstance(codeToRedeem: String): RedeemGiftFragment {
            val redeemGiftFragment = RedeemGiftFragment()
            val bundle = Bundle()
            bundle.putString("CODE_TO_REDEEM", codeToRedeem)
            redeemGiftFragment.arguments = bundle

            return redeemGiftFragment
        }
    }

    // Hides the join program layout while the soft keyboard is open
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // The first keyboard reading is taken when the listener object is built, which happens
        // along with the fragment. Each later layout pass is compared against it.
        private var wasKeyboardOpen = isKeyboardOpen()
        override fun onGlobalLayout() {

            val isKeyboardNowOpen = isKeyboardOpen()

            // Global layout callbacks fire on every layout pass, so visibility is only touched
            // when the keyboard state actually flips.
            if (isKeyboardNowOpen == wasKeyboardOpen) return

            if (isKeyboardNowOpen) {
                requireView().findViewById<RelativeLayout>(joinProgramLayout).visibility = View.GONE
            } else {
                requireView().findViewById<RelativeLayout>(joinProgramLayout).visibility = View.VISIBLE
            }
            wasKeyboardOpen = isKeyboardNowOpen
        }
    }

    /**
     * Assigned in onActivityCreated; any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var giftingViewModel: GiftViewModel

    /**
     * This and the other injected fields are read from onActivityCreated and onResume onward, so
     * they must be injected before then.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mTracker: Tracker

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var oxxolytics : EventTracker


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.redeem_gift_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the redeem state observed below survives configuration
        // changes with the fragment.
        giftingViewModel = ViewModelProviders.of(this, viewModelFactory)[GiftViewModel::class.java]
        val activity = activity as AppCompatActivity
        // requireArguments throws if the fragment was created without arguments. A missing key
        // gives null, which is shown as an empty field.
        val code = requireArguments().getString("CODE_TO_REDEEM")
        requireView().findViewById<TextInputEditText>(enterGiftText).setText(code ?: "")
        requireView().findViewById<Toolbar>(redeemGiftToolbar).navigationIcon = ContextCompat.getDrawable(activity, R.drawable.ic_close_icon)
        requireView().findViewById<Toolbar>(redeemGiftToolbar).setNavigationOnClickListener {
            hideKeyboard(activity)
            activity.onBackPressed()

        }
        requireView().findViewById<Toolbar>(redeemGiftToolbar).title = getString(R.string.redeemGiftScreen_header)
        // The text is set before the watcher is added below, so the watcher never sees a prefilled
        // code. This block enables the button for it instead.
        if(!code.isNullOrEmpty()){
            ViewUtils.setBackgroundCompat(requireView().findViewById<TextView>(redeemButton), ContextCompat.getDrawable(requireContext(), R.drawable.bg_button_blue))
            requireView().findViewById<TextView>(redeemButton).isEnabled = true
        }

        requireView().findViewById<TextInputEditText>(enterGiftText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val button = requireView().findViewById<TextView>(redeemButton)
                val layout = requireView().findViewById<TextInputLayout>(enterGiftInputLayout)
                layout.error = null
                // Any edit clears a previous error message and resets the text colour.
                requireView().findViewById<TextInputEditText>(enterGiftText).setTextColor(ContextCompat.getColor(this@RedeemGiftFragment.activity!!,R.color.oxxo_azul))
                // Any non-empty text enables the button. For example, typing "A" (length 1) gives
                // the blue background, and clearing back to "" gives the transparent one and
                // disables the button.
                val enableButton: Boolean = s?.length!! > 0
                if (!enableButton) {
                    ViewUtils.setBackgroundCompat(button, ContextCompat.getDrawable(context!!, R.drawable.bg_button_transparent_blue))
                } else {
                    ViewUtils.setBackgroundCompat(button, ContextCompat.getDrawable(context!!, R.drawable.bg_button_blue))
                }
                button.isEnabled = enableButton
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })


        // Inserts 12 into the string resource's format placeholder, then parses the result as HTML
        // so the markup in the resource is rendered.
        requireView().findViewById<TextView>(tvLimitLegend).text = Html.fromHtml(String.format(getString(R.string.verificationCode_inputField_assistiveTextStart), 12))
        // Sends a Universal Analytics event, then passes the field's current text to the view
        // model unchanged.
        requireView().findViewById<TextView>(redeemButton).setOnClickListener {
            mTracker.send(HitBuilders.EventBuilder().setCategory("gifting").setAction("redeem").build())
            giftingViewModel.requestRedeemGift(requireView().findViewById<TextInputEditText>(enterGiftText).text.toString())
        }
        // Starts with the spinner hidden and the button label shown.
        setRedeemLoading(false)
        // Observing with viewLifecycleOwner detaches the observer when the view is destroyed, so
        // requireView() in the callback only runs while a view exists.
        giftingViewModel.getRedeemGiftState().observe(viewLifecycleOwner, Observer { response ->
            response ?: return@Observer
            // Only a true value turns loading on. Loading is turned off in the success and error
            // branches below.
            if(response.showProgress){
                setRedeemLoading(response.showProgress)
            }
            // consumed is checked before consume() is called, so a result that was already handled
            // is skipped.
            response.showSuccess?.run {
                if (!consumed) {
                    hideKeyboard(activity)
                    setRedeemLoading(false)
                    val redeemResponse = consume()
                    // The points value is turned into text for the dialog; for example, 500
                    // becomes "500".
                    showSuccessDialog(redeemResponse?.points.toString()
                    ){
                        mTracker.send(HitBuilders.EventBuilder().setCategory("gifting").setAction("redeemSuccess").build())
                        it.dismiss()
                        // FLAG_ACTIVITY_CLEAR_TOP plus finishAffinity closes this activity and the
                        // others under the same affinity. Back navigation therefore cannot return
                        // to the redeem screen.
                        val intent = IntentFactory.createIntent(requireActivity(), HomeActivity::class.java, arrayOf())
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                        activity.finishAffinity()
                    }.show()
                }
            }

            // Mirrors the success branch, but shows the consumed payload's localizedMessage in a
            // snackbar.
            response.showError?.run {
                if (!consumed) {
                    hideKeyboard(activity)
                    setRedeemLoading(false)
                    consume()?.run {
                        this.localizedMessage!!.let {
                            val snack = Snackbar.make(requireView().findViewById(redeemMainLayout), it, Snackbar.LENGTH_SHORT)
                                    .setAction("X") { }
                            // Overrides LENGTH_SHORT, so the snackbar stays for 5000 ms.
                            snack.setDuration(5000)
                            snack.show()
                        }
                    }
                }
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        // Paired with the add in onResume. The listener sits on the window's root view tree, so
        // leaving it attached would keep firing after this fragment stops being visible.
        requireView().rootView.viewTreeObserver
                .removeOnGlobalLayoutListener(globalLayoutListener)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Logs a Firebase screen_view each time the fragment resumes, naming the screen and its
        // class.
        val bundle = Bundle()
        bundle.putString("screen_name", "giftingRedeemGift")
        bundle.putString("screen_class", RedeemGiftFragment::class.java.name)
        firebaseAnalytics.logEvent("screen_view", bundle)
        requireView().rootView.viewTreeObserver
                .addOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * Clears the button label while loading so only the progress bar shows activity. Passing false
     * restores the label and hides the bar.
     */
    private fun setRedeemLoading(showLoading: Boolean) {
        if (showLoading) {
            requireView().findViewById<ProgressBar>(redeemGiftProgressBar).visibility = View.VISIBLE
            requireView().findViewById<TextView>(redeemButton).text = ""
        } else {
            requireView().findViewById<TextView>(redeemButton).text = getString(R.string.redeemGiftScreen_Redeem_button)
            requireView().findViewById<ProgressBar>(redeemGiftProgressBar).visibility = View.GONE
        }
    }

    /**
     * Builds the dialog but does not show it; the caller must call show(). The ok button passes
     * the dialog to giftListener, which is responsible for dismissing it. The points analytics
     * event is sent here, at build time, before the dialog appears.
     */
    private fun showSuccessDialog(amountToShow: String, giftListener: (AlertDialog) -> Unit): AlertDialog {
        val builder = AlertDialog.Builder(requireContext())
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.alert_dialog_success_redeem, null)
        builder.setView(dialogView)

        val alertMessage = dialogView.findViewById<TextView>(R.id.alertPointsTextView)
        val okButton = dialogView.findViewById<TextView>(R.id.gotItButton)
        val alertDialog = builder.create()
        // Back presses and outside taps cannot close it, so the ok button and its listener are the
        // only way out.
        alertDialog.setCancelable(false)

        okButton.setOnClickListener {
            giftListener(alertDialog)
        }

        alertMessage.text = amountToShow

        val bundle = Bundle()
        bundle.putString(AnalyticsKeys.pointsKey(), amountToShow)
        // Sends the redeem step event, with the points amount, to both Firebase and AppsFlyer.
        oxxolytics.setEventDetails(PremiaEvents.redeemPremiaGiftStep2, bundle = bundle).sendToProviders(fireBase = true, appsFlyer = true)
        return alertDialog
    }
}
