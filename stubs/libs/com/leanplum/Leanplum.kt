// Stand-in for the Leanplum SDK's Leanplum class (com.leanplum:leanplum-core, not served by Maven Central): keeps the user id and attributes in memory; a content update has no server, so it reports back at once.
package com.leanplum

import com.leanplum.callbacks.VariablesChangedCallback

object Leanplum {

    @JvmStatic
    var userId: String? = null
        private set

    /** The attributes set so far, per user id. */
    @JvmStatic
    val userAttributes = mutableMapOf<String?, MutableMap<String, Any?>>()

    @JvmStatic
    fun setUserId(userId: String?) {
        this.userId = userId
    }

    @JvmStatic
    fun setUserAttributes(userId: String?, attributes: Map<String, Any?>) {
        this.userId = userId
        userAttributes.getOrPut(userId) { mutableMapOf() }.putAll(attributes)
    }

    @JvmStatic
    fun forceContentUpdate() {
        forceContentUpdate(null)
    }

    @JvmStatic
    fun forceContentUpdate(callback: VariablesChangedCallback?) {
        callback?.variablesChanged()
    }
}
