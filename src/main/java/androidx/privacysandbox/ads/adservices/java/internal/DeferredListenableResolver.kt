/*
 * Bridges a coroutine Deferred to a ListenableFuture by handing the future's completer to a
 * listener registered for the deferred's completion.
 */
package androidx.privacysandbox.ads.adservices.java.internal

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.Deferred

class DeferredListenableResolver(val deferred: Deferred<*>) :
    CallbackToFutureAdapter.Resolver<Any> {
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any {
        val listener = CoroutineAdapterListener(completer, deferred)
        // The handler runs at once if the deferred has already completed.
        deferred.invokeOnCompletion(listener)

        // Used as the debug tag of the resulting future
        return "Deferred.asListenableFuture"
    }
}
