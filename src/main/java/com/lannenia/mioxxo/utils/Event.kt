package com.lannenia.mioxxo.utils

/**
 * A value that is handled once: [consume] hands it out the first time and null afterwards, while
 * [peek] reads it without marking it handled. Used for one-shot UI states in LiveData.
 */
open class Event<out T>(val content: T) {

    var consumed: Boolean = false
        private set

    fun consume(): T? {
        if (consumed) return null
        consumed = true
        return content
    }

    fun peek(): T = content

    /** [consume] read as a given type, for screens that hold the state without its type arguments. */
    @JvmName("consumeAs")
    @Suppress("UNCHECKED_CAST")
    fun <R> consume(): R? = consume() as R?

    override fun toString(): String = "Event(content=$content, consumed=$consumed)"
}
