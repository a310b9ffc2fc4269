/*
 * Settings screen that offers a phone call to a call center. It inflates manage_cards_fragment,
 * and in onActivityCreated it wires the toolbar back arrow and two tap targets. Each tap target
 * sends a "settings"/"call" analytics event and then opens a confirm dialog whose positive button
 * starts the call. onResume logs a Firebase screen view each time the fragment resumes.
 */
package app.ixnorio

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.callToCallSerice

import app.resources.ViewIds
import tracking.ScreenTrackable
import javax.inject.Inject
import org.jetbrains.anko.alert

class ManageCardFragment : Fragment(), ScreenTrackable{

    /**
     * mTracker and firebaseAnalytics are lateinit, so they must be injected before
     * onActivityCreated and onResume read them, or access throws.
     */
    @Inject
    lateinit var mTracker: Tracker

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The cast throws if the host is not an AppCompatActivity; the non-null local also lets
        // the navigation listener call onBackPressed without a null check.
        val activity = activity as AppCompatActivity

        // requireView succeeds here because onCreateView has already returned the inflated layout.
        requireView().findViewById<Toolbar>(ViewIds.manageCardToolbar).navigationIcon = ContextCompat.getDrawable(activity, R.drawable.icon_back_arrow)
        requireView().findViewById<Toolbar>(ViewIds.manageCardToolbar)
                .setNavigationOnClickListener {
                    activity.onBackPressed()
                }

        requireView().findViewById<ImageView>(ViewIds.manageCardCallButton).setOnClickListener {
            mTracker.send(HitBuilders.EventBuilder()
                    .setCategory("settings")
                    .setAction("call")
                    .build())
            showCallDialog()
        }

        // The phone text behaves exactly like the call button: it logs the same event before
        // showing the dialog.
        requireView().findViewById<TextView>(ViewIds.manageCardPhoneText).setOnClickListener {
            mTracker.send(HitBuilders.EventBuilder()
                    .setCategory("settings")
                    .setAction("call")
                    .build())
            showCallDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.manage_cards_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, "settingsManageCard")
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, ManageCardFragment::class.java.name)
        })
    }


    private fun showCallDialog() {
        val title = getString(R.string.contactCallCenterPopup_title)

        // Anko alert with a title only: no message and no extra builder block.
        requireActivity().alert(title, null, null).apply {

            positiveButton(getString(R.string.contactCallCenterPopup_Call_button),{
                // activity?.let skips the call if the fragment has been detached by the time the
                // button is tapped.
                activity?.let { callToCallSerice(it, getString(R.string.manageCardScreen_phoneNumber)) }
            })

            negativeButton(android.R.string.cancel, DismissAction)

            show()
        }

    }

    /**
     * One shared handler object, usable wherever a (DialogInterface) -> Unit is expected; the
     * cancel button only closes the dialog.
     */
    object DismissAction : (DialogInterface)->Unit{
        override fun invoke(it: DialogInterface){
            it.dismiss()
        }
    }
}
