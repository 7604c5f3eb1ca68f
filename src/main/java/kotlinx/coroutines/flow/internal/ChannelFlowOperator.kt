/*
 * Base for flow operators that wrap an upstream flow, where subclasses supply only collectFlow.
 * For the special capacity, collect tries to run collectFlow straight in the collector's
 * coroutine. It does this unchanged when the operator's context adds nothing, or undispatched when
 * the interceptor stays the same. Every other case falls back to ChannelFlow's channel-based
 * collect, which reaches collectTo and so runs collectFlow with a SendingCollector that writes
 * into the producer scope.
 */
package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.foldCopies
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.threadContextElements
import app.dispatch.ViewModelLambdas

internal abstract class ChannelFlowOperator<S, T>(
    @JvmField
    public val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    final override suspend fun collect(collector: FlowCollector<T>) {
        // Special capacity value that allows collecting without a channel
        if (capacity == -3) {
            val collectContext = coroutineContext
            // The boolean from this fold picks between a plain sum of the two contexts and a merge
            // done with foldCopies.
            val hasCopyableElements = context.fold(false, ViewModelLambdas(12))
            val newContext: CoroutineContext = if (!hasCopyableElements) {
                collectContext.plus(context)
            } else {
                foldCopies(collectContext, context, false)
            }

            // Equal contexts mean the operator changes nothing, so the upstream is collected in
            // place with no channel.
            if (newContext == collectContext) {
                return collectFlow(collector)
            }

            // The same interceptor means no thread switch is needed and only other elements
            // differ, so the context is swapped without dispatching.
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                // Sending and no-op collectors are passed as they are; any other collector is
                // wrapped with the caller's context, so its emissions run back in that context.
                val downstream = if (collector is SendingCollector || collector is NopCollector) {
                    collector
                } else {
                    UndispatchedContextCollector(collector, coroutineContext)
                }

                val merged = threadContextElements(newContext)
                val mergedCollector: suspend (FlowCollector<T>) -> Unit = { collectFlow(it) }
                return withContextUndispatched(newContext, downstream, merged, mergedCollector)
            }
        }

        // This is reached when the capacity is not -3 or when the dispatcher differs.
        super.collect(collector)
    }

    abstract suspend fun collectFlow(collector: FlowCollector<T>)

    final override suspend fun collectTo(scope: ProducerScope<T>) {
        collectFlow(SendingCollector(scope))
    }

    /**
     * Renders the upstream flow, then an arrow, then ChannelFlow's own description.
     */
    public final override fun toString(): String = "$flow -> ${super.toString()}"
}
