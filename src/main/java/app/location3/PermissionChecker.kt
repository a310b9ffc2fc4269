package app.location3

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.session.AppPreferences
import tracking.ScreenTrackable

/**
* Knows which permissions the app needs to request and whether they
* have been granted or requested before.
*/
class PermissionChecker(private val context: Context, private val session: AppPreferences): ScreenTrackable {

    /**
     * The permission groups to be requested, one permission per group.
     * Notifications are only added on API 33 and above.
     * @param backgroundAccessRequested Not used when building the list
     */
    fun buildPermissionList(backgroundAccessRequested: Boolean): List<Array<String>> {
        val list = ArrayList<Array<String>>()
        val apiLevel = Build.VERSION.SDK_INT

        // Each array is one request group, so fine and coarse location are asked for one after
        // another rather than together.
        list.add(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
        list.add(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION))

        // POST_NOTIFICATIONS only exists from API 33 (TIRAMISU), so older devices get just the two
        // location groups.
        if(apiLevel >= Build.VERSION_CODES.TIRAMISU) {
            list.add(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
        }

        return list
    }

    /**
     * Whether the permission may still be requested, i.e. no request flag
     * has been stored for it yet.
     * @param permissionString The permission to query whether should make the request for
     */
    fun canRequestPermission(permissionString: String): Boolean {
        // Returns false as soon as any flag has been stored for this permission.
        return !session.isPermissionSet(permissionString)
    }

    /**
     * Whether a given permission has been enabled
     */
    fun isPermissionGranted(permissionString: String): Boolean {
        // Reads the live grant state on each call, so a grant revoked in system settings shows up
        // here.
        return ContextCompat.checkSelfPermission(context, permissionString) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * Record the flag for whether a particular permission has been
     * requested before.
     */
    fun recordPermissionRequest(permissionString: String, isFirstTime: Boolean) {
        session.setPermissionFlag(permissionString, isFirstTime)
    }
}
