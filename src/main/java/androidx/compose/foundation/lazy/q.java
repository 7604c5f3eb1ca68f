/*
 * Captures a MutableState, two lists and a flag. When invoked with a placement scope, it forwards
 * them in that order, with the scope last, to the list measurement call for selector 0 or the grid
 * call for any other selector.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.Placeable;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class q implements Function1 {
    public final int a;
    public final MutableState b;
    public final List c;
    public final List d;
    public final boolean e;

    /**
     * The selector is the last argument but is stored first; the other values keep their argument
     * order in the fields.
     */
    public q(
            MutableState mutableState, List firstList, List secondList, boolean option, int selector) {
        this.a = selector;
        this.b = mutableState;
        this.c = firstList;
        this.d = secondList;
        this.e = option;
    }

    @Override
    public final Object invoke(Object scope) {
        switch (this.a) {
            case 0:
                return LazyListMeasureKt.c(
                        this.b,
                        this.c,
                        this.d,
                        this.e,
                        (Placeable.PlacementScope) scope);
            // Any selector other than 0 reaches the grid call, with the same argument order as the
            // list branch.
            default:
                return LazyGridMeasureKt.a(
                        this.b,
                        this.c,
                        this.d,
                        this.e,
                        (Placeable.PlacementScope) scope);
        }
    }
}
