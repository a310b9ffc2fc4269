/*
 * Shows the registration welcome screen, where a close icon, a create-account button and a login
 * button log Analytics events and pass control to the injected OnboardingNavigator. When the
 * activity is created, it reads a shared-preference flag, and if the flag is unset it registers
 * the device through ParticipationViewModel and then stores the flag. Each resume logs a Firebase
 * screen view. All injected lateinit fields must be set before onActivityCreated runs, because
 * that method and the click handlers read them.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import tracking.ScreenTrackable
import app.di.factory.ParticipationViewModel
import app.onboarding2.OnboardingNavigator
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.lannenia.mioxxo.R
import javax.inject.Inject

class RegistrationWelcomeFragment : Fragment(), ScreenTrackable {

    @Inject
    lateinit var navigator: OnboardingNavigator
    @Inject
    lateinit var mTracker: Tracker
    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Assigned only in onActivityCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onBoardingViewModel: ParticipationViewModel

    private fun onBackPressedClicked(activity: AppCompatActivity, view: View) {
        activity.onBackPressed()
    }

    private fun onCreateAccountClicked(view: View) {
        // The event is sent before navigating, so it is logged even if the navigation step fails.
        mTracker.send(HitBuilders.EventBuilder().setCategory("registration").setAction("createAccount").build())
        val description = getString(R.string.registrationPhoneNumberScreen_description)
        navigator.showBannerFragment(true, false, description)
    }

    private fun onLoginClicked(view: View) {
        mTracker.send(HitBuilders.EventBuilder().setCategory("registration").setAction("login").build())
        navigator.showConfirmFragment(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to this fragment and built by the injected factory, so it
        // survives configuration changes while the fragment lives.
        onBoardingViewModel = ViewModelProviders.of(this, viewModelFactory)[ParticipationViewModel::class.java]

        //get parent activity
        val activity = activity as AppCompatActivity

        //set toolbar
        requireView().findViewById<Toolbar>(ViewIds.onboardingLaunchToolbar).navigationIcon = ContextCompat.getDrawable(activity, R.drawable.ic_close_icon)
        // The close icon calls the activity's onBackPressed, so it behaves the same as the system
        // back button.
        requireView().findViewById<Toolbar>(ViewIds.onboardingLaunchToolbar).setNavigationOnClickListener { onBackPressedClicked(activity, it) }

        //set link card button onclick event listener
        requireView().findViewById<AppCompatButton>(ViewIds.linkCardButton).setOnClickListener { onCreateAccountClicked(it) }

        //set login button onclick event listener
        requireView().findViewById<AppCompatButton>(ViewIds.loginButton).setOnClickListener { onLoginClicked(it) }

        //shared preferences to track first time open
        val sharedPrefsHelper = SharedPrefsHelper
        val context = activity?.applicationContext!!
        val sharedPreferences = sharedPrefsHelper.getSharedPreferences(context)
        // A missing key reads as false, so a fresh install takes the registration branch below.
        val isFirstAppOpen = sharedPreferences.getBoolean("OXXO_FIRST_TIME_OPEN", false)


        // registerDevice runs before the flag is written. Once the flag is stored as true, later
        // creations of this fragment skip registration.
        if(!isFirstAppOpen){
            onBoardingViewModel.registerDevice()
            sharedPrefsHelper.putPreference(sharedPreferences, "OXXO_FIRST_TIME_OPEN", true)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The toolbar and button ids looked up in onActivityCreated must exist in this layout, or
        // findViewById returns null and the calls on it fail.
        return inflater.inflate(R.layout.anonymous_premia_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Inside apply, this is the bundle, so the screen name and class are logged as a
        // screen_view event on every resume, including returns from other screens.
        Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, "registrationWelcome")
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, this@RegistrationWelcomeFragment::class.java.name)
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, this)
        }
    }
}
