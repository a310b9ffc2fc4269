/*
 * Settings screen for unsubscribing by phone. It reuses the manage_cards_fragment layout, and in
 * onActivityCreated it retitles the toolbar, replaces the text and wires the back arrow and the
 * call button. The button opens a confirm dialog, and only that dialog's positive button sends the
 * "callToUnsubscribe" analytics event before starting the call. onResume logs a Firebase screen
 * view each time the fragment resumes.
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

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.callToCallSerice

import app.resources.ViewIds
import tracking.ScreenTrackable
import javax.inject.Inject
import org.jetbrains.anko.alert

class UnsubscribeFragment : Fragment(), ScreenTrackable{

    /**
     * Both lateinit fields must be injected before onActivityCreated and onResume use them, or
     * access throws.
     */
    @Inject
    lateinit var mTracker: Tracker

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Throws if the host is not an AppCompatActivity; the non-null local lets the navigation
        // listener call onBackPressed directly.
        val activity = activity as AppCompatActivity

        requireView().findViewById<Toolbar>(ViewIds.manageCardToolbar).navigationIcon = ContextCompat.getDrawable(activity, R.drawable.icon_back_arrow)
        requireView().findViewById<Toolbar>(ViewIds.manageCardToolbar)
                .setNavigationOnClickListener {
                    activity.onBackPressed()
                }
        // These ids come from the shared layout, so the title and text set here replace what that
        // layout shows.
        requireView().findViewById<Toolbar>(ViewIds.manageCardToolbar).title = getString(R.string.unsubscribeScreen_Header)
        requireView().findViewById<TextView>(ViewIds.manageCardText).text = getString(R.string.unsubscribeScreen_Text)
        // Unlike the manage-card screen, only the image button is wired here, and the tap itself
        // logs nothing until the call is confirmed.
        requireView().findViewById<ImageView>(ViewIds.manageCardCallButton).setOnClickListener {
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
            putString(FirebaseAnalytics.Param.SCREEN_NAME, "settingsUnsubscribe")
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, UnsubscribeFragment::class.java.name)
        })
    }


    private fun showCallDialog() {
        val title = getString(R.string.contactCallCenterPopup_title)

        requireActivity().alert(title, null, null).apply {

            positiveButton(getString(R.string.contactCallCenterPopup_Call_button),{
                mTracker.send(HitBuilders.EventBuilder()
                        .setCategory("settings")
                        .setAction("callToUnsubscribe")
                        .build())
                // The call is skipped if the fragment is no longer attached when the button is
                // tapped, but the event above is still sent.
                activity?.let { callToCallSerice(it, getString(R.string.manageCardScreen_phoneNumber)) }
            })

            negativeButton(android.R.string.cancel, DismissAction)

            show()
        }

    }

    /**
     * Shared handler passed as the cancel action; it only closes the dialog.
     */
    object DismissAction : (DialogInterface)->Unit{
        override fun invoke(it: DialogInterface){
            it.dismiss()
        }
    }

}
