/*
 * Shows two switches that turn order and promotion push notifications on or off, and keeps each
 * choice both in a Leanplum user attribute and in local shared preferences. onActivityCreated
 * wires the toolbar and the switch listeners, then restores each switch from preferences. A switch
 * flip runs its handler, which sends the new value through setRemoteNotification and recolors that
 * row. The preference is written only inside the Leanplum content-update callback, so the local
 * value follows the remote one. onResume logs a Firebase screen_view each time the screen returns
 * to the foreground.
 */
package app.ixnorio

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import app.session.AppPreferences
import tracking.ScreenTrackable
import ui.ViewUtils
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.leanplum.Leanplum
import com.leanplum.callbacks.VariablesChangedCallback
import com.lannenia.mioxxo.R
import javax.inject.Inject

class PushSettingsFragment : Fragment(), ScreenTrackable {

    /**
     * Supplies the marketing id that setRemoteNotification uses as the Leanplum user id, so it
     * must be injected before any switch changes.
     */
    @Inject lateinit var stampsSession: AppPreferences
    var tracker: Tracker? = null
    @Inject lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Assigned in onActivityCreated and read later by the Leanplum callback, so no switch change
     * may reach setRemoteNotification before that method has run.
     */
    private lateinit var prefs: SharedPreferences

    //push
    val enableKeyPrefix = "remoteNotificationsEnable"


    /**
     * Listeners are attached before the stored values are applied. Whenever a stored value differs
     * from the switch's current state, its handler runs, resending the value to Leanplum and
     * recoloring the row. When they match, nothing runs and the row keeps its layout colors.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val activity = activity as AppCompatActivity
        prefs = SharedPrefsHelper.getSharedPreferences(this.activity!!)

        requireView().findViewById<Toolbar>(ViewIds.pushToolbar).apply {
            navigationIcon = ContextCompat.getDrawable(activity, R.drawable.icon_back_arrow)
            setNavigationOnClickListener { navigateBack(activity, it) }
            title = getString(R.string.settingsScreen_title)
        }

        requireView().findViewById<Switch>(ViewIds.pushSettingsOrdersSwitch)
            .setOnCheckedChangeListener { buttonView, isChecked -> onOrdersSwitchChanged(buttonView, isChecked) }

        requireView().findViewById<Switch>(ViewIds.pushSettingsPromotionsSwitch)
            .setOnCheckedChangeListener { buttonView, isChecked -> onPromotionsSwitchChanged(buttonView, isChecked) }

        // The key is built as remoteNotificationsEnable + Orders =
        // remoteNotificationsEnableOrders, the same key the orders handler writes; it reads as
        // false when nothing has been stored.
        requireView().findViewById<Switch>(ViewIds.pushSettingsOrdersSwitch)
            .isChecked = prefs.getBoolean("$enableKeyPrefix" + "Orders", false)

        requireView().findViewById<Switch>(ViewIds.pushSettingsPromotionsSwitch)
            .isChecked = prefs.getBoolean("$enableKeyPrefix" + "Promotions", false)


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.push_notifcations_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "settingsPushNotifications")
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, PushSettingsFragment::class.java.name)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    private fun navigateBack(activity: AppCompatActivity, view: View) {
        activity.onBackPressed()
    }

    /**
     * Checked gives a white row with black text, and unchecked a white_20 row with black_32 text.
     * The state is read from the button itself, which matches isChecked.
     */
    private fun onOrdersSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        setRemoteNotification("${enableKeyPrefix}Orders", buttonView!!.isChecked)

        if (buttonView!!.isChecked) {
            ViewUtils.applyBackgroundColor(
                requireView().findViewById<LinearLayout>(ViewIds.lySwitchOrders),
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
            ViewUtils.applyTextColor(
                requireView().findViewById<TextView>(ViewIds.pushNotificationsOrdersText),
                ContextCompat.getColor(requireContext(), R.color.black)
            )
        } else {
            ViewUtils.applyBackgroundColor(
                requireView().findViewById<LinearLayout>(ViewIds.lySwitchOrders),
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white_20
                )
            )
            ViewUtils.applyTextColor(
                requireView().findViewById<TextView>(ViewIds.pushNotificationsOrdersText),
                ContextCompat.getColor(requireContext(), R.color.black_32)
            )
        }
    }

    /**
     * Same flow as the orders handler, using the promotions key and row.
     */
    private fun onPromotionsSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        setRemoteNotification("${enableKeyPrefix}Promotions", buttonView!!.isChecked)

        if (buttonView!!.isChecked) {
            ViewUtils.applyBackgroundColor(
                requireView().findViewById<LinearLayout>(ViewIds.lySwitchPromos),
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
            ViewUtils.applyTextColor(
                requireView().findViewById<TextView>(ViewIds.pushNotificationsPromotionsText),
                ContextCompat.getColor(
                    requireContext(),
                    R.color.black
                )
            )
        } else {
            ViewUtils.applyBackgroundColor(
                requireView().findViewById<LinearLayout>(ViewIds.lySwitchPromos),
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white_20
                )
            )
            ViewUtils.applyTextColor(
                requireView().findViewById<TextView>(ViewIds.pushNotificationsPromotionsText),
                ContextCompat.getColor(
                    requireContext(),
                    R.color.black_32
                )
            )
        }
    }

    /**
     * attribute1 is the preference key and attribute2 the enabled flag; one key names both the
     * Leanplum user attribute and the local preference.
     */
    fun setRemoteNotification(attribute1: String, attribute2: Boolean) {
        Leanplum.setUserAttributes(
            stampsSession.getMarketingId(),
            mapOf(
                attribute1 to attribute2
            )
        )
        // The preference is saved only once Leanplum reports that its variables changed; until
        // then, reopening the screen restores the previously stored value.
        Leanplum.forceContentUpdate(object : VariablesChangedCallback() {
            override fun variablesChanged() {
                SharedPrefsHelper.putPreference(prefs, attribute1, attribute2)
            }
        })
    }

}
