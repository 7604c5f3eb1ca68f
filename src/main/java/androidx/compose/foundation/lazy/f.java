/*
 * Wraps one captured value as a Function1 over an Integer index, passing the unboxed index and the
 * value to one of two LazyListIntervalContent calls.
 */
package androidx.compose.foundation.lazy;

import kotlin.jvm.functions.Function1;

public final class f implements Function1 {
    public final int a;
    public final Object b;

    public f(Object value, int selector) {
        this.a = selector;
        this.b = value;
    }

    @Override
    public final Object invoke(Object index) {
        switch (this.a) {
            case 0:
                return LazyListIntervalContent.d(((Integer) index).intValue(), this.b);
            default:
                // Any selector other than 0 lands here.
                return LazyListIntervalContent.b(((Integer) index).intValue(), this.b);
        }
    }
}
