/*
 * Wraps a captured object in a no-argument callback: kind 0 casts it to DisposableHandle and
 * passes it to MulticastFileObserver's helper, and any other kind casts it to File for
 * FileStorage.
 */
package androidx.datastore.core;

import java.io.File;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.DisposableHandle;

public final class g implements Function0 {
    // Selects which target the call is forwarded to.
    public final int a;
    public final Object b;

    public g(Object o, int i) {
        a = i;
        b = o;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return MulticastFileObserver$Companion$observe$1.h((DisposableHandle) this.b);
            default:
                return FileStorage.a((File) this.b);
        }
    }
}
