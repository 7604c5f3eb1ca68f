/*
 * Wraps a Function4 as a Function3 whose first argument is a kotlin Pair. It forwards the pair, a
 * Composer and an unboxed int to one of two helpers, together with the stored function.
 */
package androidx.compose.runtime;

import kotlin.Pair;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class u implements Function3 {
    public final int a;
    public final Function4 b;

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object p1, Object p2, Object p3) {
        // The arguments are cast before branching, so a first argument that is not a Pair fails
        // regardless of the selector.
        int i = this.a;
        Pair it = (Pair) p1;
        Composer composer = (Composer) p2;
        int changed = ((Integer) p3).intValue();
        switch (i) {
            case 0:
                return MovableContentKt.k(this.b, it, composer, changed);
            default:
                return MovableContentKt.a(this.b, it, composer, changed);
        }
    }

    public u(Function4 function, int i) {
        this.a = i;
        this.b = function;
    }
}
