package app.flow

import app.coroutines.ThreadContextUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

/**
 * Reenvía cada valor al colector downstream dentro del contexto dado, sin despachar,
 * aplicando el estado de los ThreadContextElement de ese contexto durante el envío.
 */
class ContextFlowCollector<T>(
    downstream: FlowCollector<T>,
    private val context: CoroutineContext,
) : FlowCollector<T> {

    /**
     * Thread context state is computed once, when the collector is built, and reused for every
     * emitted value.
     */
    private val contextThreadState: Any =
        ThreadContextUtils.threadContextState(context)

    /**
     * Built once so that each emit reuses the same lambda.
     */
    private val collectAction: suspend (T) -> Unit = { value ->
        downstream.emit(value)
    }

    override suspend fun emit(value: T) =
        ViewIds.withContextUndispatched(context, value, contextThreadState, collectAction)
}
