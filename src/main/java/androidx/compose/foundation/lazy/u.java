/*
 * Maps one argument through one of thirty static calls, chosen by field a, across lazy list, grid
 * and staggered-grid state, selection, snapshot and text-saving code. No other state is captured,
 * so instances built with the same selector behave alike and one can be shared. Each branch casts
 * or unboxes the argument to what its target takes, while cases 13, 14 and 18 onward pass it on as
 * a plain Object.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.animation.core.AnimationVector2D;
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.grid.LazyGridStateKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.selection.SelectableGroupKt;
import androidx.compose.foundation.text.selection.SelectionMagnifierKt;
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.runtime.retain.RetainedValuesStoreRegistry;
import androidx.compose.runtime.snapshots.GlobalSnapshot;
import androidx.compose.runtime.snapshots.SnapshotIdSet;
import androidx.compose.runtime.snapshots.SnapshotKt;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.AnnotatedStringKt;
import androidx.compose.ui.text.MultiParagraphKt;
import androidx.compose.ui.text.ParagraphInfo;
import androidx.compose.ui.text.SaversKt;
import androidx.compose.ui.text.input.TextFieldValue;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class u implements Function1 {
    /**
     * Values 0 to 28 pick a case; every other value, including 29 or a negative one, runs the
     * final SaversKt call.
     */
    public final int a;

    public u(int selector) {
        this.a = selector;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.a) {
            // Cases 0 through 7 serve lazy list, grid and staggered-grid code, casting List or
            // PlacementScope arguments.
            case 0:
                return LazyListState.a((List) value);
            case 1:
                return LazyGridIntervalContent.d((LazyGridItemSpanScope) value);
            case 2:
                return LazyGridMeasureKt.c((Placeable.PlacementScope) value);
            case 3:
                return LazyGridState.d((List) value);
            case 4:
                // Integer arguments are unboxed with intValue, so a null input throws
                // NullPointerException here and in case 5.
                return LazyGridStateKt.d(((Integer) value).intValue());
            case 5:
                return LazyGridStateKt.b(((Integer) value).intValue());
            case 6:
                return LazyStaggeredGridMeasureKt.b((Placeable.PlacementScope) value);
            case 7:
                return LazyStaggeredGridState.b((List) value);
            case 8:
                return SelectableGroupKt.a((SemanticsPropertyReceiver) value);
            case 9:
                return SelectionMagnifierKt.b((Offset) value);
            case 10:
                return SelectionMagnifierKt.d((AnimationVector2D) value);
            case 11:
                // The Long is unboxed the same way, so a null fails before the call.
                return SelectionRegistrarImpl.c(((Long) value).longValue());
            case 12:
                return TextFieldSelectionManager.a((TextFieldValue) value);
            case 13:
                // Cases 13 and 14 pass the value on uncast.
                return RetainedValuesStoreRegistry.a(value);
            case 14:
                return GlobalSnapshot.a(value);
            case 15:
                return SnapshotKt.a((SnapshotIdSet) value);
            case 16:
                return AnnotatedStringKt.e((AnnotatedString.Annotation) value);
            case 17:
                return MultiParagraphKt.a((ParagraphInfo) value);
            case 18:
                // From here on, every case forwards the raw value, with no cast, to a different
                // SaversKt member.
                return SaversKt.x(value);
            case 19:
                return SaversKt.k(value);
            case 20:
                return SaversKt.G(value);
            case 21:
                return SaversKt.j0(value);
            case 22:
                return SaversKt.D(value);
            case 23:
                return SaversKt.B(value);
            case 24:
                return SaversKt.c0(value);
            case 25:
                return SaversKt.w(value);
            case 26:
                return SaversKt.L(value);
            case 27:
                return SaversKt.h(value);
            case 28:
                return SaversKt.J(value);
            default:
                return SaversKt.b0(value);
        }
    }
}
