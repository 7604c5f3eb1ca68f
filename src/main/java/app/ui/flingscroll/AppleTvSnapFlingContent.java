/*
 * Replays an AppleTvSnapFlingKt.AppleTvExpandSettleEffect call each time it is invoked with a
 * Composer and an Integer, and returns Unit.INSTANCE. The call gets the stored LazyListState,
 * index, offset, velocity, duration and reverse flag.
 */
package app.ui.flingscroll;

import androidx.compose.animation.core.TweenSpec;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.ui.util.AppleTvSnapFlingKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AppleTvSnapFlingContent implements Function2 {

    public final LazyListState listState;
    public final int index;
    public final int offset;
    public final float velocity;
    public final long durationMs;
    public final boolean reverse;
    public final int changed;

    public AppleTvSnapFlingContent(LazyListState listState, int index, int offset, float velocity, long durationMs, boolean reverse, int changed) {
        this.listState = listState;
        this.index = index;
        this.offset = offset;
        this.velocity = velocity;
        this.durationMs = durationMs;
        this.reverse = reverse;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The Composer cast, and the Integer check on the next line, throw on wrong or null input;
        // the Integer's value is never used.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        TweenSpec snapTweenSpec = AppleTvSnapFlingKt.snapTweenSpec;
        // For example changed 4 becomes 5 with bit 0 set, and the converted value is the only
        // flags word passed.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        AppleTvSnapFlingKt.AppleTvExpandSettleEffect(this.listState, this.index, this.offset, this.velocity, this.durationMs, this.reverse, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
