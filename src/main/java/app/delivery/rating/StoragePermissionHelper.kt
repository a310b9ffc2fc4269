/*
 * Wraps a screenshot share for DeliveryReceiptFragment behind the storage read and write
 * permissions. If both are already held it shares at once; otherwise it stores a
 * DeferredToolbarTask and requests them. The fragment must forward its permission results to
 * onStoragePermissionResult, which runs the stored task on a grant and clears it either way.
 * pendingCallback is file-level state, so a second request replaces an earlier pending one.
 */
package app.delivery.rating

import android.Manifest
import android.view.View
import app.permissions.PermissionCallback
import permissions.dispatcher.PermissionUtils

private const val storageRequestCode = 7

private val storagePermissions = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)
private var pendingCallback: PermissionCallback? = null

/**
 * Verifica permisos de almacenamiento y, si se aceptan, ejecuta shareScreenshot
 */
fun DeliveryReceiptFragment.requestStorageThen(
    toolBarview: View,
    viewSettings: View,
    rootView: View
) {
    if (PermissionUtils.hasSelfPermissions(activity, *storagePermissions)) {
        shareScreenshot(toolBarview, viewSettings, rootView)
    } else {
        pendingCallback = DeferredToolbarTask(
            target = this,
            toolBarview = toolBarview,
            viewSettings = viewSettings,
            rootView = rootView
        )
        
        requestPermissions(storagePermissions, storageRequestCode)
    }
}

/**
 * Procesa el resultado de la solicitud de permisos de almacenamiento
 */
fun DeliveryReceiptFragment.onStoragePermissionResult(requestCode: Int, grantResults: IntArray) {
    // Results with any other request code are ignored and leave the pending task in place.
    if (requestCode == storageRequestCode) {
        // The task runs only when every requested permission was granted. A denial just drops the
        // task.
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            pendingCallback?.onGranted()
        }
        pendingCallback = null
    }
}
