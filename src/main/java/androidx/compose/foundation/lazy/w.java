/*
 * Captures two ints and, when invoked, passes them in order to the list, grid or staggered-grid
 * state call picked by the selector; any selector other than 0 and 1 goes to the staggered-grid
 * call.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.lazy.grid.LazyGridStateKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridStateKt;

import kotlin.jvm.functions.Function0;

public final class w implements Function0 {
    public final int a;
    public final int b;
    public final int c;

    /**
     * The selector comes last in the arguments; b gets the first value and c the second, matching
     * their order in every call.
     */
    public w(int firstValue, int secondValue, int selector) {
        this.a = selector;
        this.b = firstValue;
        this.c = secondValue;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return LazyListStateKt.a(this.b, this.c);
            case 1:
                return LazyGridStateKt.e(this.b, this.c);
            default:
                return LazyStaggeredGridStateKt.a(this.b, this.c);
        }
    }
}
