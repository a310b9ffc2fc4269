/*
 * A bottom-anchored, full-width dialog that offers two choices, creating an account or logging in.
 * Each button sends a Google Analytics event, starts OnboardingActivity from the host activity
 * with a boolean extra naming the chosen flow, and then dismisses the dialog. The join path also
 * reports a click event and a signup screen view through the EventTracker. Window sizing is done
 * in onResume. If setGuestUser is called before the dialog resumes, the subtitle text is replaced
 * there.
 */
package app.checkout5

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import app.analytics3.SignupEvents
import intents.IntentFactory
import app.resources.ViewIds
import app.session.AppPreferences
import tracking.ScreenTrackable
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity
import javax.inject.Inject

class LoginDialogFragment : DialogFragment(), ScreenTrackable {
    /**
     * Injected lateinit field, as oxxolytics is. Reading either one before injection throws, so
     * both click handlers depend on injection having run first.
     */
    @Inject lateinit var mTracker: Tracker
    var preferences: AppPreferences? = null
    /**
     * Only setGuestUser changes this field, and only onResume reads it.
     */
    private var guestUser = false

    @Inject lateinit var oxxolytics: EventTracker

    /**
     * Sends three reports in order: a Google Analytics event, a create-account event to Firebase,
     * AppsFlyer and Amplitude, and a signup screen-tracking event. After that it starts onboarding
     * and closes the dialog.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onJoinClicked(view: View) {
        mTracker.send(
            HitBuilders.EventBuilder()
                .setCategory("registration")
                .setAction("createAccount")
                .build()
        )

        oxxolytics
            .setContext(requireContext())
            .setEventDetails(
                eventName = SignupEvents.clicksCreateAccountEvent,
                appsFlyerName = "Signup - Clicks Create Account AF"
            )
            .sendToProviders(firebase = true, appsFlyer = true, amplitude = true)

        oxxolytics
            .setEvent(AnalyticsScreens.signupScreenName)
            .trackAppEvent(
                requireActivity(),
                AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME
            )

        // The activity launches this, so its onActivityResult receives the result for request code
        // 11. If there is no activity, ?. skips the call and its arguments, so requireActivity()
        // inside is not reached.
        activity?.startActivityForResult(IntentFactory.createIntent(requireActivity(), OnboardingActivity::class.java,
            "GO_TO_REGISTER" to true), 11)
        dialog?.dismiss()
    }

    /**
     * The login path sends only the Google Analytics event. It makes no EventTracker calls before
     * it starts onboarding with GO_TO_LOGIN.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onLoginClicked(view: View) {
        mTracker.send(
            HitBuilders.EventBuilder()
                .setCategory("registration")
                .setAction("login")
                .build()
        )

        activity?.startActivityForResult(IntentFactory.createIntent(requireActivity(), OnboardingActivity::class.java,
            "GO_TO_LOGIN" to true), 11)
        dialog?.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        val rootView =
            inflater.inflate(R.layout.login_dialog_fragment, container, false)


        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    override fun onResume() {
        // The window is read through dialog?, so if there is no dialog every window call below is
        // skipped.
        val window = dialog?.window
        val size = Point()

        // Store dimensions of the screen in `size`
        val display = window?.windowManager?.defaultDisplay
        // getSize fills size in place. If display is null, size stays at its zero default.
        display?.getSize(size)

        // Update dimensions of the Window accordingly
        val screenWidthInPixels = size.x
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The width is the full screen width and the height wraps the content. Together with
        // bottom gravity, this makes the dialog a full-width sheet at the bottom of the screen.
        window?.setLayout(screenWidthInPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        super.onResume()

        // This runs on every resume, so the guest subtitle is applied again each time the dialog
        // comes back.
        if(guestUser){
            requireView().findViewById<TextView>(ViewIds.dialogLogin_subtitleLabel)
                .text = getText(R.string.guestuser_modal_text)
        }



    }

    /**
     * The listeners are attached here because the inflated view exists by now. requireView()
     * returns that same view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(ViewIds.dialogJoinButton)
            .setOnClickListener { onJoinClicked(it) }
        requireView().findViewById<TextView>(ViewIds.dialogLoginButton)
            .setOnClickListener { onLoginClicked(it) }
    }

    fun setGuestUser() {
        this.guestUser = true
    }

    /**
     * newInstance only delegates to create. Both return a new fragment with no arguments bundle.
     */
    companion object Factory {
        fun create(): LoginDialogFragment = LoginDialogFragment()

        fun newInstance(): LoginDialogFragment = create()
    }
}
