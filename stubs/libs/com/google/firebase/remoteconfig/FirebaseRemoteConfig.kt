// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served by Maven Central): one in-memory instance that keeps the defaults resource it is given.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {

    /** The XML defaults resource last set, or 0. */
    var defaultsResId: Int = 0
        private set

    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        defaultsResId = resourceId
        return Tasks.forResult(null)
    }

    /** With no fetched values and the XML defaults not read, every key has the static default. */
    fun getValue(key: String): FirebaseRemoteConfigValue = FirebaseRemoteConfigValue(null)

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
