package com.lannenia.mioxxo.push

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * The service that receives the app's push notifications. CTAs builds the intents of a tapped
 * notification; when it gets this service as the context (no screen is open), it routes through
 * HomeActivity instead of opening the target screen directly.
 */
class CustomPushListener : Service() {

    // Nothing binds to this service; it only runs while a push is handled.
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        /**
         * The push payload's value for a product subcategory; the search suggestions use the same
         * type names (next to MessageCenterFragment's "category").
         */
        const val keyType = "subcategory"
    }
}
