package app.coroutines

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
import kotlin.coroutines.CoroutineContext

/**
 * Creates handler for undelivered coroutine element.
 */
internal fun <E> undeliveredHandler(onUndeliveredElement: (E) -> Unit, element: E, context: CoroutineContext): (Throwable) -> Unit = { callUndeliveredElement(onUndeliveredElement, element, context) }

/**
 * Invokes `onUndeliveredElement` callback and reports a possible exception there to the coroutine's exception handler.
 */
@OptIn(InternalCoroutinesApi::class)
internal fun <E> callUndeliveredElement(onUndeliveredElement: (E) -> Unit, element: E, context: CoroutineContext) {
    // Passing null means any callback failure comes back as a fresh wrapper, with nothing to merge
    // into.
    val exception = callUndeliveredElementCatching(onUndeliveredElement, element, null)
    // A failing callback goes to the context's exception handler instead of being thrown, so the
    // caller carries on.
    if (exception != null) {
        handleCoroutineException(context, exception)
    }
}

/**
 * Invokes `onUndeliveredElement` callback and catches possible exceptions there.
 *
 * If the callback fails, this method returns a new [UndeliveredElementException] wrapping the failure when
 * [undeliveredElementException] is null or was caused by that same failure; otherwise the failure is added to
 * [undeliveredElementException] as a suppressed exception and that exception is returned.
 */
internal fun <E> callUndeliveredElementCatching(onUndeliveredElement: (E) -> Unit, element: E, undeliveredElementException: UndeliveredElementException? = null): UndeliveredElementException? {
    try {
        onUndeliveredElement.invoke(element)
    } catch (ex: Throwable) {
        // undeliveredElementException exists to store first exception that occurs in undelivered element handler.
        // Let's check if we already have it and create it otherwise
        if (undeliveredElementException == null || undeliveredElementException.cause === ex) { return UndeliveredElementException("Exception in undelivered element handler for $element", ex) } else {
            // A later, different failure is kept as suppressed, so the first failure stays the
            // reported cause.
            undeliveredElementException.addSuppressed(ex)
        }
    }
    // Returned unchanged when the callback succeeds, which is null if none was passed in.
    return undeliveredElementException
}
