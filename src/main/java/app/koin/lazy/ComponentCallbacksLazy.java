/*
 * Defers a call on the stored ComponentCallbacks until invoke runs. It returns the result of
 * ComponentCallbacksExtKt.a when kind is 0 and of ComponentCallbacksExtKt.b for any other kind.
 */
package app.koin.lazy;

import android.content.ComponentCallbacks;

import kotlin.jvm.functions.Function0;

import org.koin.android.scope.ComponentCallbacksExtKt;

public final class ComponentCallbacksLazy implements Function0 {

    public final int kind;
    public final ComponentCallbacks callbacks;

    public ComponentCallbacksLazy(ComponentCallbacks componentCallbacks, int kind) {
        this.kind = kind;
        this.callbacks = componentCallbacks;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ComponentCallbacksExtKt.a(this.callbacks);
            default:
                return ComponentCallbacksExtKt.b(this.callbacks);
        }
    }
}
