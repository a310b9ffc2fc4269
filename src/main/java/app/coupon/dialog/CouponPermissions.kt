/*
 * Lets CouponDetailFragment save a coupon image only once storage read and write permissions are
 * held. If they are already granted it saves at once; otherwise it keeps a deferred callback and
 * asks the system. The fragment must forward its permission result to onPermissionsResult, which
 * runs the callback only if every permission was granted.
 */
package app.coupon.dialog

import android.view.View
import app.permissions.PermissionCallback
import app.permissions.PermissionUtils

private val PERMISSIONS: Array<String> = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")

private const val REQUEST_CODE = 12

/**
 * A single file-level slot: a second request made before the result arrives replaces the first
 * callback.
 */
private var pendingCallback: PermissionCallback? = null

fun CouponDetailFragment.showCouponsWhenPermitted(toolBarView: View, viewSettings: View, rootView: View) =
        if (PermissionUtils.hasPermissions(activity, *PERMISSIONS)) saveCouponImage(toolBarView, viewSettings, rootView)
        else {
            pendingCallback = DeferredCouponCallback(this, toolBarView, viewSettings, rootView)
            requestPermissions(PERMISSIONS, REQUEST_CODE)
        }

fun CouponDetailFragment.onPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == REQUEST_CODE) {
        if (PermissionUtils.allGranted(*grantResults)) pendingCallback?.onPermissionGranted()
        // Cleared whether or not permission was granted.
        pendingCallback = null
    }
}
