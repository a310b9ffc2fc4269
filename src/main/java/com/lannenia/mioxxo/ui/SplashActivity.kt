/*
 * Runs the launch screen: on creation it reads a first-open flag, refreshes Leanplum content,
 * starts an async security provider check and starts AppsFlyer, then either blocks a rooted device
 * with a dialog or enters the permission flow. The permission flow gets permission groups from
 * PermissionChecker, shows a rationale dialog when any group lacks a grant, and requests the first
 * permission of each group that can still be requested. Each path that moves on ends in
 * launchNextScreen, which picks the location flow, onboarding or the main screen and then finishes
 * this activity. The flag is read in onCreate before any navigation and is used again by
 * launchNextScreen.
 */
package com.lannenia.mioxxo.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.leanplum.Leanplum
import com.leanplum.callbacks.VariablesChangedCallback
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.location.LocationFlowActivity
import com.lannenia.mioxxo.ui.slide_onboarding.PunchcardNewUserOnboardingActivity
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.saveAdvertisingId
import app.location3.PermissionChecker
import app.resources.SharedPrefsHelper
import app.session.AppPreferences
import security.RootChecker
import tracking.ScreenTrackable
import intents.IntentFactory
import javax.inject.Inject

class SplashActivity : AppCompatActivity(), ScreenTrackable {

    /**
     * Injected fields are lateinit, and onCreate reads tracker and session at once, so both must
     * be set before onCreate runs or access throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var tracker: Tracker
    private lateinit var preferences: SharedPreferences
    /**
     * Holds the stored OXXO_FIRST_TIME_OPEN value, defaulting to false when absent; false selects
     * the onboarding branch in launchNextScreen.
     */
    private var firstTimeOpen: Boolean = false
    private var permissionFlowStarted = false
    private var handled = false
    private val splashDelayMillis = 700L
    private val maxAttempts = 10

    @Inject lateinit var session: AppPreferences

    /**
     * No-op callback, passed to Leanplum only when the first-open flag is false.
     */
    private class VariablesChangedListener : VariablesChangedCallback() {
        override fun variablesChanged() {}
    }

    /**
     * Both callbacks do nothing, so the provider install result never changes the splash flow.
     */
    private class ProviderInstallCallback : ProviderInstaller.ProviderInstallListener {
        override fun onProviderInstalled() {
        }

        override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        saveAdvertisingId(this, session)
        setContentView(R.layout.activity_splash)
        tracker.setAppVersion("4.0.1")

        preferences = SharedPrefsHelper.instance.getSharedPreferences(applicationContext)

        // With no stored value the default false makes a fresh install take the listener branch
        // below and, later, the onboarding screen.
        firstTimeOpen = preferences.getBoolean("OXXO_FIRST_TIME_OPEN", false)

        if (!firstTimeOpen) {
            Leanplum.forceContentUpdate(VariablesChangedListener())
        } else {
            Leanplum.forceContentUpdate()
        }

        installSecurityProvider()
        AppsFlyerLib.getInstance().start(this)

        // A rooted device never reaches the permission or navigation code; its dialog only closes
        // the activity.
        if (RootChecker.instance.isDeviceRooted()) {
            showRootedDeviceDialog()
        } else {
            permissionFlowStarted = true
            if (!handled) {
                val pHelper = PermissionChecker(this, session)
                val pGroup = pHelper.buildPermissionList(true)
                val allGranted = allGroupsGranted(pGroup, pHelper)

                if (!allGranted) {
                    // Declining this dialog skips the request and goes straight to
                    // launchNextScreen through PermissionDialogListener.
                    showPermissionsRationaleDialog {
                        requestPermissionGroups(pGroup, pHelper)
                    }
                } else {
                    launchNextScreen()
                }
            }
        }
    }

    // Checks every group, without stopping at the first one that is not granted
    private fun allGroupsGranted(
        pGroup: List<Array<String>>,
        pHelper: PermissionChecker,
    ): Boolean {
        var allGranted = true
        for (group in pGroup) {
            if (!isGroupGranted(group, pHelper)) {
                allGranted = false
            }
        }
        return allGranted
    }

    /**
     * Uses all, so an empty group counts as granted; requestPermissionGroups relies on this,
     * because first() is only reached for groups that fail this check and therefore have at least
     * one entry.
     */
    private fun isGroupGranted(
        permissionsGroup: Array<String>,
        pHelper: PermissionChecker,
    ): Boolean = permissionsGroup.all { pHelper.isPermissionGranted(it) }

    /**
     * Neither requestCode nor grantResults is read, so the same confirmation dialog and navigation
     * follow any answer from the system prompt.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        showPermissionsGrantedDialog {
            launchNextScreen()
        }
    }

    private fun installSecurityProvider() {
        try {
            // Exceptions from this call are caught and dropped, so a device without usable Google
            // Play services still continues the splash flow.
            ProviderInstaller.installIfNeededAsync(
                this,
                ProviderInstallCallback(),
            )
        } catch (e: GooglePlayServicesNotAvailableException) {
        } catch (e: GooglePlayServicesRepairableException) {
        }
    }

    private fun showPermissionsGrantedDialog(positiveListener: () -> Unit) {
        showCustomDialog(
            title = getString(R.string.myProfile_done_button),
            message = getString(R.string.askMultiPermissionsSuccess_text),
            positiveButtonTitle = getString(R.string.payment_options_confirm_nativebutton),
            listener = PositiveClickListener(positiveListener),
        )
    }

    private fun showPermissionsRationaleDialog(positiveListener: () -> Unit) {
        showCustomDialog(
            title = getString(R.string.askMultiPermissions_title),
            message = getString(R.string.askMultiPermissions_text),
            positiveButtonTitle = getString(R.string.core_allow_button),
            negativeButtonTitle = getString(R.string.core_deny_button),
            listener = PermissionDialogListener(positiveListener, this),
        )
    }

    /**
     * Runs the given action on confirm; the negative button does nothing.
     */
    private class PositiveClickListener(
        val positiveListener: () -> Unit,
    ) : CustomDialogFragment.CustomDialogListener {

        override fun positiveButtonClickListener() = positiveListener()
        override fun negativeButtonClickListener() {}
    }

    /**
     * Holds the activity so that choosing deny still moves on to the next screen.
     */
    private class PermissionDialogListener(
        val positiveListener: () -> Unit,
        val activity: SplashActivity,
    ) : CustomDialogFragment.CustomDialogListener {

        override fun positiveButtonClickListener() = positiveListener()
        override fun negativeButtonClickListener() = activity.launchNextScreen()
    }

    /**
     * Routing order: an empty city id always wins and opens the location flow; otherwise a false
     * first-open flag opens onboarding, and true opens MainActivity.
     */
    private fun launchNextScreen() {
        if (session.cityId.isEmpty()) {
            val intent =
                IntentFactory.createIntent(
                    this,
                    LocationFlowActivity::class.java,
                    "shouldSendHome" to true,
                )
            // NO_HISTORY keeps the location screen out of the back stack once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } else if (!firstTimeOpen) {
            IntentFactory.launch(this, PunchcardNewUserOnboardingActivity::class.java)
        } else {
            IntentFactory.launch(this, MainActivity::class.java)
        }
        // Runs after every branch so the splash screen is never returned to with Back.
        finish()
    }

    private fun requestPermissionGroups(
        permissionsGroup: List<Array<String>>,
        pHelper: PermissionChecker,
    ) {
        val toRequest = mutableListOf<String>()

        for (group in permissionsGroup) {
            if (!isGroupGranted(group, pHelper)) {
                // The first entry stands for the whole group both in the checks below and in the
                // request. For example, if one group is fully granted and a two-entry group is
                // not, only the second group's first entry is requested.
                val permission = group.first()

                // A permission is treated as blocked only when the system would not show a
                // rationale and PermissionChecker also reports it cannot be requested; it then
                // gets an explanatory dialog and is left out of the request.
                if (!shouldShowRequestPermissionRationale(permission) &&
                    !PermissionChecker(this, session)
                        .canRequestPermission(permission)
                ) {
                    AlertDialog.Builder(this)
                        .setTitle("Can't request permission")
                        .setMessage("This permission has been previously denied to this app.  In order to grant it now, you must go to Android Settings to enable this permission.")
                        .setPositiveButton("OK", null)
                        .show()

                    continue
                }

                // The request is recorded before it is made, so later canRequestPermission calls
                // can take this attempt into account.
                PermissionChecker(this, session)
                    .recordPermissionRequest(permission, false)

                toRequest.add(group.first())
            }
        }

        // When every ungranted group was blocked, nothing is requested and the flow moves on, so
        // onRequestPermissionsResult is not reached on this path.
        if (toRequest.isEmpty()) {
            launchNextScreen()
            return
        }

        // The system answer arrives in onRequestPermissionsResult; the request code 1 is not
        // checked there.
        ActivityCompat.requestPermissions(this, toRequest.toTypedArray(), 1)
    }

    /**
     * The neutral button dismisses the dialog and finishes the activity, which is the only exit
     * from the rooted branch.
     */
    private fun showRootedDeviceDialog() {
        val alertDialog: androidx.appcompat.app.AlertDialog =
            androidx.appcompat.app.AlertDialog.Builder(this).create()
        alertDialog.setTitle(getString(R.string.rootedDevice_android_title))
        alertDialog.setMessage(getString(R.string.rootedDevice_android_text))
        alertDialog.setButton(
            DialogInterface.BUTTON_NEUTRAL,
            getString(R.string.rootedDevice_android_button),
        ) { dialog, which ->
            dialog.dismiss()
            finish()
        }
        alertDialog.show()
    }

    /**
     * Empty-string defaults are passed through unchanged to CustomDialogFragment.newInstance, as
     * are the two fixed boolean arguments.
     */
    private fun showCustomDialog(
        title: String,
        message: String,
        positiveButtonTitle: String = "",
        negativeButtonTitle: String = "",
        listener: CustomDialogFragment.CustomDialogListener,
        icon: String = "",
    ) {
        val newFragment =
            CustomDialogFragment.newInstance(
                title,
                message,
                positiveButtonTitle,
                negativeButtonTitle,
                true,
                false,
                icon,
            )

        // The listener is set before show so button clicks reach the permission or confirmation
        // action.
        newFragment.setListener(listener)

        val ft = supportFragmentManager.beginTransaction()
        // Shown under the tag CUSTOM_DIALOG through a new transaction from the support fragment
        // manager.
        newFragment.show(ft, "CUSTOM_DIALOG")
    }
}
