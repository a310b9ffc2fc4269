/*
 * Builds the intent that opens the home screen for a pushed payment: it passes a payment_is_push
 * flag and four strings copied from the bundle to IntentFactory, then adds the clear-top and
 * new-task flags.
 */
package com.lannenia.mioxxo.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lannenia.mioxxo.ui.home.HomeActivity
import intents.IntentFactory

object LanreLixObject {
    fun handleSendAndRetireMoney(context: Context, data: Bundle): Intent {
        // Keys missing from data give null values.
        val intent = IntentFactory.createActivityIntent(
            context,
            HomeActivity::class.java,
            arrayOf<Pair<String, Any?>>(
                "payment_is_push" to true,
                "id_ben" to data.getString("id_ben"),
                "id_qr" to data.getString("id_qr"),
                "id_folio" to data.getString("id_folio"),
                "type" to data.getString("type")
            )
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

}
