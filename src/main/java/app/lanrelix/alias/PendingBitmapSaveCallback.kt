package app.lanrelix.alias

import android.graphics.Bitmap
import app.permissions.PermissionCallback
import java.lang.ref.WeakReference

/**
 * Keeps a bitmap until a permission is granted, then hands it to the fragment's shareQrImage; the
 * fragment is held weakly, so a collected fragment gets nothing.
 */
class PendingBitmapSaveCallback(
    target: AliasQrDisplayFragment,
    private val bitmap: Bitmap
) : PermissionCallback {

    private val targetRef: WeakReference<AliasQrDisplayFragment> = WeakReference(target)

    override fun onPermissionGranted() {
        targetRef.get()?.shareQrImage(bitmap)
    }
}
