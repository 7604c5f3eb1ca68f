/*
 * Holds nine captured arguments, a changed mask and a kind selector, so a composable call can be
 * replayed with just a Composer and an Integer. The constructor stores the kind in a, the mask in
 * b and the arguments in c through l. invoke switches on the kind. Kind 0 forwards everything,
 * including the incoming Integer, to a helper on the first argument and returns its result. Every
 * other kind renders HomeCatchupChannelsRow with the mask's low bit set and returns Unit.
 */
package androidx.compose.runtime.internal;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.ui.screens.home.HomeCatchupChannelsRowKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class j implements Function2 {
    public final int a;
    public final Object g;
    public final Object l;
    public final Object f;
    public final Object d;
    public final Object j;
    public final Object c;
    public final Object h;
    public final int b;
    public final Object e;
    public final Object k;

    /**
     * Positions must follow the parameter order of the chosen target. For the catch-up row, that
     * order is: list, play callback, continue callback, list state, first-item callback,
     * active-row callback, then the three remaining callbacks.
     */
    public j(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh, Object eighth, Object ninth, int changed, int kind) {
        this.a = kind;
        this.c = first;
        this.d = second;
        this.e = third;
        this.f = fourth;
        this.g = fifth;
        this.h = sixth;
        this.j = seventh;
        this.k = eighth;
        this.l = ninth;
        this.b = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.a;
        Object ninth = this.l;
        Object eighth = this.k;
        Object seventh = this.j;
        Object sixth = this.h;
        Object fifth = this.g;
        Object fourth = this.f;
        Object third = this.e;
        Object second = this.d;
        Object first = this.c;
        switch (kind) {
            case 0:
                return ComposableLambdaImpl.h((ComposableLambdaImpl) first, second, third, fourth, fifth, sixth, seventh, eighth, ninth, this.b, (Composer) composerArg, ((Integer) changedArg).intValue());
            // Any nonzero kind lands here. Generics are erased, so the typed locals do not check
            // lambda signatures; a wrongly shaped callback fails only when the row calls it.
            default:
                List list = (List) first;
                Function1 onPlayChannelClick = (Function1) second;
                Function0<Unit> onContinueWatchingClick = (Function0) third;
                LazyListState rowListState = (LazyListState) fourth;
                Function1<Boolean, Unit> onFirstItemFoundChange = (Function1) fifth;
                Function2<Integer, Integer, Unit> onActiveRowChange = (Function2) sixth;
                Function0<Unit> onRowStart = (Function0) seventh;
                Function0<Unit> onRowEnd = (Function0) eighth;
                Function0<Unit> onExitPastCatchupRow = (Function0) ninth;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // A captured mask of 4 becomes updateChangedFlags(5). After the getClass call, the
                // incoming Integer plays no further part.
                HomeCatchupChannelsRowKt.HomeCatchupChannelsRow(list, onPlayChannelClick, onContinueWatchingClick, rowListState, onFirstItemFoundChange, onActiveRowChange, onRowStart, onRowEnd, onExitPastCatchupRow, composer, RecomposeScopeImplKt.updateChangedFlags(this.b | 1));
                return Unit.INSTANCE;
        }
    }
}
