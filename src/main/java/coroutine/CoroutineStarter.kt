package coroutine

import app.coroutines.DispatchUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/**
 * Resumes [completion] with [e] as a failure and then rethrows [e].
 */
public fun resumeWithFailure(completion: Continuation<*>, e: Throwable) {
	completion.resumeWith(Result.failure(e))
	throw e
}

/**
 * Dispatches this continuation with [Unit]; a failure while starting is reported to [fatalCompletion].
 */
public fun Continuation<Unit>.startCoroutineFromUnit(fatalCompletion: Continuation<*>) {
	try {
		DispatchUtils.resumeCancellable(intercepted(), Result.success(Unit))
	} catch (e: Throwable) {
		resumeWithFailure(fatalCompletion, e)
	}
}

/**
 * Starts coroutine without additional arguments.
 *
 * It dispatches execution of the coroutine and immediately returns; a failure while starting is reported to [completion]. */
public fun <T> (suspend () -> T).startCoroutine(completion: Continuation<T>) {
	try {
		DispatchUtils.resumeCancellable(createCoroutineUnintercepted(completion).intercepted(), Result.success(Unit))
	} catch (e: Throwable) {
		resumeWithFailure(completion, e)
	}
}

/**
 * Starts coroutine with receiver type [R].
 *
 * It dispatches execution of the coroutine, passing [onCancellation] along, and immediately returns. */
public fun <R, T> (suspend R.() -> T).startCoroutine(receiver: R, completion: Continuation<T>, onCancellation: ((Throwable) -> Unit)? = null) {
	try {
		DispatchUtils.resumeCancellable(createCoroutineUnintercepted(receiver, completion).intercepted(), Result.success(Unit), onCancellation)
	} catch (e: Throwable) {
		resumeWithFailure(completion, e)
	}
}
