@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine

import app.coroutines.ResumableCoroutine
import app.coroutines.ThreadContextUtils
import app.jobs.CompletedExceptionally
import app.jobs.CoroutineSymbols
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * Starts unintercepted coroutine with receiver type [R] and result type [T].
 * This is a way to start coroutine in the caller's thread.
 * */
public fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>): Unit {
	val actualCompletion = probeCoroutineCreated(completion)
	val value = try {
		val context = completion.context
		val oldValue = ThreadContextUtils.update(context, null)
		try {
			@Suppress("UNCHECKED_CAST")
			(this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
		} finally {
			ThreadContextUtils.restore(context, oldValue)
		}
	} catch (e: Throwable) {
		actualCompletion.resumeWith(Result.failure(e))
		return
	}
	if (value !== COROUTINE_SUSPENDED) {
		@Suppress("UNCHECKED_CAST")
		actualCompletion.resumeWith(Result.success(value as T))
	}
}


/**
 * Starts unintercepted coroutine without receiver and with result type [T] in the caller's thread.
 * */
public fun <T> (suspend () -> T).startCoroutineUndispatched(completion: Continuation<T>): Unit {
	val actualCompletion = probeCoroutineCreated(completion)
	val value = try {
		val context = completion.context
		val oldValue = ThreadContextUtils.update(context, null)
		try {
			@Suppress("UNCHECKED_CAST")
			(this as Function1<Continuation<T>, Any?>).invoke(actualCompletion)
		} finally {
			ThreadContextUtils.restore(context, oldValue)
		}
	} catch (e: Throwable) {
		actualCompletion.resumeWith(Result.failure(e))
		return
	}
	if (value !== COROUTINE_SUSPENDED) {
		@Suppress("UNCHECKED_CAST")
		actualCompletion.resumeWith(Result.success(value as T))
	}
}

/**
 * Runs [block] in this coroutine and returns its unboxed result,
 * or [COROUTINE_SUSPENDED] while it has not completed yet.
 */
public fun <T, R> ResumableCoroutine<T>.runCoroutineBody(receiver: R, block: suspend R.() -> T): Any? {
	val result = try {
		block.startCoroutineUninterceptedOrReturn(receiver, this)
	} catch (e: Throwable) {
		CompletedExceptionally(e)

	}
	return when {
		result === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
		else -> {
			val state = makeResult(result)
			when {
				state === CoroutineSymbols.RESUME_TOKEN -> COROUTINE_SUSPENDED
				state is CompletedExceptionally -> throw state.cause
				else -> CoroutineSymbols.unboxState(state)

			}
		}
	}
}
