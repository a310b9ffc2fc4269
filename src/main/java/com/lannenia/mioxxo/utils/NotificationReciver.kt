/*
 * Broadcast receiver whose onReceive performs no work on any broadcast.
 */
package com.lannenia.mioxxo.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NotificationReciver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
    }
}
