// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue (com.google.firebase:firebase-config, not served by Maven Central): one value as text; no value reads as false.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigValue(private val value: String?) {

    fun asString(): String = value ?: ""

    fun asBoolean(): Boolean =
        value != null && value.trim().lowercase() in setOf("1", "true", "t", "yes", "y", "on")
}
