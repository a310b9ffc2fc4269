// Stand-in for the Leanplum SDK's VariablesChangedCallback (com.leanplum:leanplum-core, not served by Maven Central).
package com.leanplum.callbacks

abstract class VariablesChangedCallback {
    abstract fun variablesChanged()
}
