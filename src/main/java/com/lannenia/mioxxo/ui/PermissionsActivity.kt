/*
 * Base activity that registers a launcher for requesting several permissions at once while the
 * activity is constructed, as required; its callback discards the grant results.
 */
package com.lannenia.mioxxo.ui

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

open class PermissionsActivity:AppCompatActivity(){

    companion object

    // Results are ignored here
    val permissionsLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { _ ->
    }

}
