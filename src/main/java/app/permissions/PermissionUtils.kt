package app.permissions

import android.content.Context
import permissions.dispatcher.PermissionUtils as DispatcherPermissionUtils

/**
 * Permission checks over PermissionsDispatcher's helpers. A missing context (a fragment that is
 * not attached) holds no permission.
 */
object PermissionUtils {

    /** True when every one of the permissions is granted. */
    @JvmStatic
    fun hasPermissions(context: Context?, vararg permissions: String): Boolean =
        context != null && DispatcherPermissionUtils.hasSelfPermissions(context, *permissions)

    /** True when the request's results are all granted; an empty result (a cancelled request) is not. */
    @JvmStatic
    fun verifyPermissions(vararg grantResults: Int): Boolean =
        DispatcherPermissionUtils.verifyPermissions(*grantResults)

    @JvmStatic
    fun allGranted(vararg grantResults: Int): Boolean = verifyPermissions(*grantResults)

    @JvmStatic
    fun allPermissionsGranted(vararg grantResults: Int): Boolean = verifyPermissions(*grantResults)
}

fun hasPermissions(context: Context?, vararg permissions: String): Boolean =
    PermissionUtils.hasPermissions(context, *permissions)

fun allGranted(vararg grantResults: Int): Boolean = PermissionUtils.allGranted(*grantResults)
