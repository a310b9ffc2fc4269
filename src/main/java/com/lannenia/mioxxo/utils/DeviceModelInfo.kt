package com.lannenia.mioxxo.utils

import android.os.Build

/**
 * Device and app identity strings for display and request headers.
 */
class DeviceModelInfo {
    companion object {
        /**
         * This is a fixed string rather than the build's version. Every string below embeds it, so
         * this is the only place to change it.
         */
        const val appVersion = "4.0.1"
        /**
         * Read once when the companion initializes; Build values stay the same for the life of the
         * process.
         */
        val osVersion: String = Build.VERSION.RELEASE

        /**
         * Model
         * For Example, (2019) Mi9 Pro 5G would be "cepheus"
         */
        val deviceName: String = Build.MODEL

        /**
         * Brand
         * For Example, (2019) Mi9 Pro 5G would be "Xiaomi"
         */
        val manufacter: String = Build.MANUFACTURER

        /**
         * Build output
         * For Example: "v4.0.1, Android 10, Xiaomi cepheus"
         */
        fun getReadableString(): String {
            return "v$appVersion, Android $osVersion, $manufacter $deviceName"
        }

        /**
         * Build output
         * For Example: "Android/10 com.lannenia.mioxxo/4.0.1 Xiaomi/cepheus"
         */
        fun getUserAgentHeader(): String {
            return "Android/" + Build.VERSION.RELEASE + " com.lannenia.mioxxo/" + appVersion + " " + Build.MANUFACTURER + "/" + Build.MODEL
        }

        /**
         * For Example: "StoreApp/4.0.1 Xiaomi/cepheus Android/10"
         */
        fun getUserAgentMask(): String {
            // Same data as getUserAgentHeader, but ordered app first, then device, then OS.
            return "StoreApp/" + appVersion + " " + manufacter + "/" + deviceName + " Android/" + osVersion
        }
    }
}
