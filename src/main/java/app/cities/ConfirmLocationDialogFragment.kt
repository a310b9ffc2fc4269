/*
 * Shows a bottom-anchored dialog asking the user to confirm a chosen city, then commits that
 * choice and leaves the current activity. The factory packs city, state, a flag and an optional
 * profile into arguments, which onViewCreated reads back and wires to the two buttons. Continue
 * writes the location to the injected session, reports it to analytics, re-submits the profile
 * through an activity-scoped view model when a bearer token exists, and then routes to onboarding
 * or the main screen. Cancel only dismisses the dialog.
 */
package app.cities

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import app.analytics3.AnalyticsEvents
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.AnalyticsTracker
import app.analytics3.PropertyKeys
import intents.IntentFactory
import app.profile.UserProfileEditViewModel
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import app.session.AppPreferences
import tracking.ScreenTrackable
import app.viewmodel.UserProfileViewModel

import com.eldevex.oxxo_core.profile.model.UserProfile
import com.eldevex.oxxo_core.profile.model.UserProfileParams
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.MainActivity
import com.lannenia.mioxxo.ui.slide_onboarding.PunchcardNewUserOnboardingActivity

import javax.inject.Inject

class ConfirmLocationDialogFragment : DialogFragment(), ScreenTrackable {

    @Inject
    lateinit var session :AppPreferences

    @Inject
    lateinit var oxxolytics: AnalyticsTracker

    /**
     * Filled from arguments in onViewCreated, so reading these (or prefs) before the view exists
     * throws an uninitialized-property error.
     */
    lateinit var cityId: String
    lateinit var cityName: String
    lateinit var stateName: String
    lateinit var profile: UserProfile
    private var sendHome: Boolean = false

    /**
     * Scoped to the host activity rather than this fragment, so the update request and its
     * LiveData belong to the activity's view model.
     */
    private val profileViewModel: UserProfileEditViewModel by lazy {
        ViewModelProviders
                .of(activity!!, viewModelFactory)
                .get(UserProfileEditViewModel::class.java)
    }
    private val homeViewModel by lazy {
        ViewModelProviders
                .of(this, viewModelFactory)
                .get(UserProfileViewModel::class.java)
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var prefs: SharedPreferences

    companion object {
        /**
         * Argument keys here must match the ones read in onViewCreated and loadUserProfile,
         * including the "cityID" spelling; profile may be null at this point.
         */
        fun newInstance(cityId: String,cityName: String, stateName: String, sendHome : Boolean,profile:UserProfile?): ConfirmLocationDialogFragment {
            val locFrag = ConfirmLocationDialogFragment()
            val args = Bundle().apply {
                putString("cityID", cityId)
                putString("cityName", cityName)
                putString("stateName", stateName)
                putBoolean("sendHome", sendHome)
                putParcelable("profile", profile)

            }
            locFrag.arguments = args
            return locFrag
        }
    }

    private fun onContinueClicked(view: View) {

        // The session is updated before analytics and routing so the next screen already sees the
        // new city and state.
        session.setCityId(cityId)
        session.setCityName(cityName)
        session.setStateName(stateName)
        session.setPremiaAvailable(false)
        val params = Bundle()
        // The location value is "city, state", e.g. city "C" and state "S" give "C, S", while the
        // screen name below uses "state,city" with no space.
        params.putString(AnalyticsKeys.KeyNames.getLocationKey(),"$cityName, $stateName")
        params.putString(PropertyKeys.marketingId,session.marketingId)

        oxxolytics.setAddress(stateName, cityName,session.marketingId)
        oxxolytics.setEventDetails(AnalyticsEvents.EventNames.getLocationEvent(), params)
                .sendToProviders(ad = true, app = true)

        // For state "S" and city "C" this yields "<location screen name>|location:S,C".
        val location_TrackerName = "${AnalyticsScreens.ScreenNames.getLocationScreen()}|location:${stateName},${cityName}"
        oxxolytics.setEvent(location_TrackerName).trackAppEvent(requireActivity(), AnalyticsScreens.TrackType.TRACKSCREENNAME)

        // The profile update is only started here; routeToNextScreen runs straight after without
        // waiting for the observer to report a result.
        if(session.hasBearerToken()) {
            loadUserProfile()
            profileViewModel.uiLiveData.observe(this,
                    Observer {
                        observeResult(it)
                    })
        }
        routeToNextScreen()
    }

    /**
     * Only the server error is consumed here, so it is handled once; the other fields are read
     * without any visible effect.
     */
    private fun observeResult(it: UserProfileEditViewModel.UserProfileEditScreenUiModel?) {
        if (it == null) return
        if (it.showProgress) {
        } else {
        }
        if (it.showSuccess != null) {

        }
        if (it.showClientError != null) {
            val consumed = it.showClientError!!.consumed
        }
        if (it.showServerError != null && !it.showServerError!!.consumed) {
            val error = it.showServerError!!.consume()
        }
    }

    /**
     * Checking isShowing avoids dismissing a dialog that is already hidden; a null dialog does
     * nothing.
     */
    private fun onCancelClicked(view: View) {

        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }


    private fun routeToNextScreen(){
        // The premia onboarding flag is reset on every confirmation, whichever branch follows.
        SharedPrefsHelper.putPreference(prefs, "HAS_SEEN_PREMIA_ONBOARDING", false)
        val hasSeenOnboarding = prefs.getBoolean("ONBOARDING_NEW_USER_SEEN", false)
        // First run: the onboarding activity is launched, the seen flag is stored so later
        // confirmations skip it, and the host activity finishes.
        if (!hasSeenOnboarding) {
            IntentFactory.launch(requireActivity(), PunchcardNewUserOnboardingActivity::class.java)
            SharedPrefsHelper.putPreference(prefs, "ONBOARDING_NEW_USER_SEEN", true)
            activity?.finish()
        } else {
            // Later runs close every activity in this task's affinity, and the clear-task plus
            // new-task flags make MainActivity the root of a fresh task.
            activity?.finishAffinity()
            val intent: Intent= IntentFactory.createIntent(requireActivity(), MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    private fun loadUserProfile() {
        // The cast requires that a non-null profile was passed to newInstance; with a token
        // present and no profile it throws.
        if (session.bearerToken.isNotEmpty()) {
            profile = arguments?.getParcelable("profile") as UserProfile
            // The third-from-last field is always sent as an empty string, while null lastname,
            // gender, occupation and daily activity become empty strings.
            profileViewModel.updateProfile(
                    UserProfileParams(
                            profile.name,
                            profile.lastname.orEmpty(),
                            profile.birthday,
                            profile.gender.orEmpty(),
                            profile.phone,
                            profile.email,
                            "",
                            (profile.occupation.orEmpty()),
                            profile.daily_activity.orEmpty()
                    )
            )

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.confirm_location_dialog_fragment, container, false)

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The window is set up before super.onResume: full display width, wrap-content height,
     * transparent background and gravity at the bottom of the screen.
     */
    override fun onResume() {
        val params = dialog?.window
        val size = Point()
        params?.windowManager?.defaultDisplay?.getSize(size)
        val width = size.x
        params?.setBackgroundDrawable(ColorDrawable(0))
        params?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        params?.setGravity(Gravity.BOTTOM)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These casts throw if an argument is missing, so the fragment must be created through
        // newInstance; a missing sendHome reads as false.
        cityId = arguments?.getString("cityID") as String
        cityName = arguments?.getString("cityName") as String
        stateName = arguments?.getString("stateName") as String
        sendHome = arguments?.getBoolean("sendHome") as Boolean
        prefs = SharedPrefsHelper.getSharedPreferences(requireContext())

        // The title shows only the city name; the state is used solely for the session and
        // analytics.
        requireView().findViewById<TextView>(ViewIds.tvCityName).text = cityName

        requireView().findViewById<TextView>(ViewIds.dialogContinueButton).setOnClickListener {
            onContinueClicked(it)
        }

        requireView().findViewById<TextView>(ViewIds.dialogCancelButton)
                .setOnClickListener {
                    onCancelClicked(it)
                }

    }

}
