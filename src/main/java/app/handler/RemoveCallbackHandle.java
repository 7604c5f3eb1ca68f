/*
 * Lets a coroutine cancel a callback it posted to a HandlerContext: dispose removes that runnable
 * from the context's Android Handler queue.
 */
package app.handler;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

public final class RemoveCallbackHandle implements DisposableHandle {
    public final HandlerContext handlerContext;
    public final Runnable callback;

    public RemoveCallbackHandle(HandlerContext handlerContext, Runnable callback) {
        this.handlerContext = handlerContext;
        this.callback = callback;
    }

    @Override
    public final void dispose() {
        // Only pending posts are dropped, and a run that has already happened is not undone.
        this.handlerContext.handler.removeCallbacks(this.callback);
    }
}
