package app.permissions

/**
 * Runs the action that waited for a permission once it has been granted. Implementations override
 * one of the two names; each one calls the other by default.
 */
interface PermissionCallback {
    fun onGranted() {
        onPermissionGranted()
    }

    fun onPermissionGranted() {
        onGranted()
    }
}
