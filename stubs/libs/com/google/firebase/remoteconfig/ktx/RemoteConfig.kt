// Stand-in for firebase-config-ktx (not served by Maven Central): Firebase.remoteConfig, the one FirebaseRemoteConfig instance.
package com.google.firebase.remoteconfig.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()

operator fun FirebaseRemoteConfig.get(key: String) = getValue(key)
