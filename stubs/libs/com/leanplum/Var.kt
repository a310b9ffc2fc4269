// Stand-in for the Leanplum SDK's Var (com.leanplum:leanplum-core, not served by Maven Central): a named variable whose value is its default until set.
package com.leanplum

class Var<T> private constructor(val name: String, private val defaultValue: T) {

    private var current: T = defaultValue

    fun value(): T = current

    fun defaultValue(): T = defaultValue

    /** Sets the value the variable reports, as a content update from the server would. */
    fun set(value: T) {
        current = value
    }

    companion object {
        private val defined = mutableMapOf<String, Var<*>>()

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> define(name: String, defaultValue: T): Var<T> =
            defined.getOrPut(name) { Var(name, defaultValue) } as Var<T>
    }
}
