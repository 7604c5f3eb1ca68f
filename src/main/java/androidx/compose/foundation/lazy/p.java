/*
 * Captures two lists and a flag. When invoked with a placement scope, it hands them to the list or
 * the grid measurement call chosen by the selector, so one class serves both because the two calls
 * take the same argument shape.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.ui.layout.Placeable;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class p implements Function1 {
    public final int a;
    public final List b;
    public final List c;
    public final boolean d;

    public p(List firstList, List secondList, boolean option, int selector) {
        this.a = selector;
        this.b = firstList;
        this.c = secondList;
        this.d = option;
    }

    @Override
    public final Object invoke(Object scope) {
        switch (this.a) {
            case 0:
                return LazyListMeasureKt.d(
                        this.b, this.c, this.d, (Placeable.PlacementScope) scope);
            // Selector 0 picks the list call; any other value, negative included, picks the grid
            // call.
            default:
                return LazyGridMeasureKt.b(
                        this.b, this.c, this.d, (Placeable.PlacementScope) scope);
        }
    }
}
