/*
 * Wraps one runtime permission request for a fragment. The result launcher is registered when the
 * object is built, and each request swaps in its own grant callback.
 */
package app.briviza

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

class PermissionRequester(fragment: Fragment,
                          val permission: String,
                          onDenied: () -> Unit,
                          onShowRationale: () -> Unit) {
    // Replaced by the callback passed to each request
    var onGranted: () -> Unit = {}
    /**
     * Registration runs in the constructor, so AndroidX requires the object to be created before
     * the fragment reaches the created state.
     */
    val launcher: ActivityResultLauncher<String> =
        fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted)
                onGranted()
            else if (fragment.shouldShowRequestPermissionRationale(permission))
                onShowRationale()
            else
                onDenied()
        }

    fun requestPermission(onGranted: () -> Unit) {
        // Set before launching, so the result handler calls the callback of the latest request.
        this.onGranted = onGranted
        launcher.launch(permission)
    }
}
