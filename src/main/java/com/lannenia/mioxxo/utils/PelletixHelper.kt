/*
 * Opens one of two fixed reward links with a view intent: isDeliverySuper true picks the Super
 * link and false picks the Express link. Launching the intent is handed to
 * openAnyUrlControlledException.
 */
package com.lannenia.mioxxo.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

object PelletixHelper {

    fun openPelleTixLink(activity: Activity, isDeliverySuper: Boolean) {
        val pelleTixLinkSuper = "https://rewards.example/link/DeliveryHomeSuper"
        val pelleTixLinkExpress = "https://rewards.example/link/HomeDeliveryExpress"
        val uriString = if (isDeliverySuper) pelleTixLinkSuper else pelleTixLinkExpress
        openAnyUrlControlledException(
            activity,
            Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
        )
    }
}
