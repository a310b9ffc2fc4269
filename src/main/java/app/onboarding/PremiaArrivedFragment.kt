/*
 * Shows a screen whose buttons depend on whether the session holds a bearer token. Signed-in users
 * can close the activity or open settings to add a card. Anonymous users can go on to register or
 * log in; each choice sends a registration event to the injected Tracker and then asks the
 * OnboardingNavigator to show the next fragment.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.settings.SettingsActivity
import app.session.AppPreferences
import app.onboarding2.OnboardingNavigator
import intents.IntentFactory
import javax.inject.Inject
import kotlinx.android.synthetic.main.premia_arrived_fragment.*
import tracking.ScreenTrackable

class PremiaArrivedFragment : Fragment(), ScreenTrackable {

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var session: AppPreferences

    @Inject
    lateinit var navigator: OnboardingNavigator

    /**
     * Views from the synthetic layout exist only once onCreateView has inflated the layout, which
     * happens before this callback.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val appCompatActivity = activity as AppCompatActivity

        premiaArrivedToolbar.navigationIcon =
            ContextCompat.getDrawable(appCompatActivity, R.drawable.ic_close_icon)
        premiaArrivedToolbar.setNavigationOnClickListener {
            appCompatActivity.onBackPressed()
        }

        // Exactly one of the two button groups is shown; the image is shown only in the anonymous
        // case.
        if(session.hasBearerToken()) {
            premiaArrivedLoggedInButtons.visibility = View.VISIBLE
            premiaArrivedAnonymousButtons.visibility = View.GONE
            premiaArrivedAnonymousImage.visibility = View.GONE

            premiaArrivedContinue.setOnClickListener {
               activity?.finish()
            }
            premiaArrivedLinkCard.setOnClickListener {
                activity?.also {
                    // the result is delivered to the host activity
                    it.startActivityForResult(
                        IntentFactory.createIntent(
                            requireActivity(),
                            SettingsActivity::class.java,
                            arrayOf("GO_TO_ADD_NEW_CARD" to true)
                        ),
                        12
                    )
                }
            }

        } else {
            premiaArrivedLoggedInButtons.visibility = View.GONE
            premiaArrivedAnonymousButtons.visibility = View.VISIBLE
            premiaArrivedAnonymousImage.visibility = View.VISIBLE

            premiaArrivedRegister.setOnClickListener {
                // The event is sent before navigating, so it is recorded even if the navigator
                // then replaces this fragment.
                tracker.send(
                    HitBuilders.EventBuilder()
                        .setCategory("registration")
                        .setAction("createAccount")
                        .build())
                navigator.showBannerFragment(true, false,
                    getString(R.string.registrationPhoneNumberScreen_description))
            }
            premiaArrivedLogin.setOnClickListener {
                tracker.send(
                    HitBuilders.EventBuilder()
                        .setCategory("registration")
                        .setAction("login")
                        .build())
                // Logging in and registering differ only in event action and navigator call; both
                // use category "registration".
                navigator.showConfirmFragment(true)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.premia_arrived_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
