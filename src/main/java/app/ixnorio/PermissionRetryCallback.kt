/*
 * Relaunches a fragment's image picker once permissions are granted, holding the fragment weakly
 * so a destroyed fragment is skipped.
 */
package app.ixnorio

import app.permissions.PermissionCallback
import java.lang.ref.WeakReference

class PermissionRetryCallback(
    target: CreateTicketFragment,
    private val fromGallery: Boolean
) : PermissionCallback {

    private val targetRef = WeakReference(target)

    override fun onGranted() {
        val target = targetRef.get() ?: return
        target.launchImagePicker(fromGallery)
    }
}
