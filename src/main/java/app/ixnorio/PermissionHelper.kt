package app.ixnorio

import android.Manifest
import app.permissions.PermissionCallback
import app.permissions.PermissionUtils

/**
 * Handles runtime permissions for [CreateTicketFragment]
 */
object PermissionHelper {
    /**
     * Results carrying any other request code are ignored and leave the pending callback in place.
     */
    const val permissionRequestCode = 6

    val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    /**
     * Only one request is pending at a time, and a new request replaces the earlier callback.
     */
    private var pendingCallback: PermissionCallback? = null

    /**
     * Verifies the storage and camera permissions. If one or more permissions
     * weren't granted, asks for them. If all have been granted, launches the image picker.
     */
    fun requestStorageAccess(
        fragment: CreateTicketFragment,
        fromGallery: Boolean
    ) {
        val activityContext = fragment.activity
        val allRequestedPermissionsHavePermission = PermissionUtils.hasPermissions(activityContext, *permissions)

        if (allRequestedPermissionsHavePermission) {
            // Permissions already granted, open the image picker
            fragment.launchImagePicker(fromGallery)
        } else {
            pendingCallback = PermissionRetryCallback(fragment, fromGallery)
            fragment.requestPermissions(permissions, permissionRequestCode)
        }
    }

    /**
     * Handles the result of the permission request made by [requestStorageAccess]
     */
    fun onRequestPermissionsResult(
        fragment: CreateTicketFragment,
        requestCode: Int,
        grantResults: IntArray
    ) {
        if (requestCode == permissionRequestCode) {
            if (PermissionUtils.allGranted(*grantResults)) {
                pendingCallback?.onGranted()
            }
            // The callback is cleared after any matching result, granted or denied. A denial
            // therefore drops the retry, and the next attempt has to request again.
            pendingCallback = null
        }
    }
}
