package app.coroutines

import app.debug.ObjectDescriptions

/**
 * Subclasses supply apply; toString is shared and shows no operation state.
 */
internal abstract class Operation {
    /**
     * Performs the operation on [affected] and returns its result.
     */
    abstract fun apply(affected: Any?): Any?

    override fun toString(): String = "${ObjectDescriptions.classSimpleName(this)}@${ObjectDescriptions.hexAddress(this)}"
}
