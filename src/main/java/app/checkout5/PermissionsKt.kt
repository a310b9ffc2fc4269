/*
 * Gates contact picking on TopUpPhoneFragment behind READ_CONTACTS. It picks immediately if the
 * permission is already held, and otherwise requests it with code 23. The result handler picks
 * only when that code matches and the grants verify.
 */
package app.checkout5

import android.Manifest
import permissions.dispatcher.PermissionUtils

private val contactsPermissions = arrayOf(Manifest.permission.READ_CONTACTS)

private const val requestCodeContacts = 23

fun TopUpPhoneFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == requestCodeContacts && PermissionUtils.verifyPermissions(*grantResults)) {
        pickContact()
    }
}

fun TopUpPhoneFragment.requestContactsPermission() {
    if (PermissionUtils.hasSelfPermissions(activity, *contactsPermissions)) {
        pickContact()
    } else {
        requestPermissions(contactsPermissions, requestCodeContacts)
    }
}
