/*
 * Compile-time string keys for three push-notification toggle variables.
 */
package com.lannenia.mioxxo.utils

object LeanplumVariables {
    const val ENABLE_PUSH_NOTIFICATIONS =  "remoteNotificationsEnable"
    const val ENABLE_PUSH_NOTIFICATIONS_PROMOTIONS =  "remoteNotificationsEnablePromotions"
    const val ENABLE_PUSH_NOTIFICATIONS_ORDERS =  "remoteNotificationsEnableOrders"
}
