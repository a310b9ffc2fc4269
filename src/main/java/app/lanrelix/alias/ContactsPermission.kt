/*
 * Opens the contact picker at once when contacts can already be read; otherwise it requests that
 * permission under code 0 and returns without opening the picker.
 */
package app.lanrelix.alias

import android.Manifest
import app.permissions.PermissionUtils

private const val CONTACTS_REQUEST_CODE = 0
private val CONTACTS_PERMISSIONS = arrayOf(Manifest.permission.READ_CONTACTS)

fun AddAliasFragment.requestContactsPermission() {
    if (PermissionUtils.hasPermissions(activity, *CONTACTS_PERMISSIONS)) {
        launchContactPicker()
    } else {
        requestPermissions(CONTACTS_PERMISSIONS, CONTACTS_REQUEST_CODE)
    }
}
