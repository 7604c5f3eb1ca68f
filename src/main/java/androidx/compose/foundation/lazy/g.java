/*
 * Adapts a captured Function3 into a Function4 taking a scope, an index, a composer and flags. It
 * casts and unboxes these and passes them with the function to one of two static calls picked by
 * the selector.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class g implements Function4 {
    public final int a;
    public final Function3 b;

    public g(Function3 function, int selector) {
        this.a = selector;
        this.b = function;
    }

    @Override
    public final Object invoke(Object scope, Object index, Object composer, Object flags) {
        switch (this.a) {
            case 0:
                // Index and flags are unboxed with intValue, so a null in either throws
                // NullPointerException before the call.
                return LazyListIntervalContent.c(
                        this.b,
                        (LazyItemScope) scope,
                        ((Integer) index).intValue(),
                        (Composer) composer,
                        ((Integer) flags).intValue());
            // Every selector other than 0 takes this branch.
            default:
                return LazyListScope.t(
                        this.b,
                        (LazyItemScope) scope,
                        ((Integer) index).intValue(),
                        (Composer) composer,
                        ((Integer) flags).intValue());
        }
    }
}
