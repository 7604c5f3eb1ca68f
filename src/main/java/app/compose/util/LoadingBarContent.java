/*
 * Replays a LoadingAnimationKt.ShimmerBox call on each invoke. It passes the three stored floats,
 * the modifier, the Composer given to invoke, the flags word with bit 0 set and then converted,
 * and mask as stored.
 */
package app.compose.util;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.ui.components.LoadingAnimationKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoadingBarContent implements Function2 {

    public final float dotSize;
    public final float dotSpacing;
    public final float strokeWidth;
    public final Modifier modifier;
    public final int changed;
    public final int mask;

    public LoadingBarContent(float dotSize, float dotSpacing, float strokeWidth, Modifier modifier, int changed, int mask) {
        this.dotSize = dotSize;
        this.dotSpacing = dotSpacing;
        this.strokeWidth = strokeWidth;
        this.modifier = modifier;
        this.changed = changed;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The three floats go to ShimmerBox positionally in declaration order; changed 2 becomes 3
        // before updateChangedFlags, and the Integer argument's value is never read.
        LoadingAnimationKt.ShimmerBox(this.dotSize, this.dotSpacing, this.strokeWidth, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.mask);
        return Unit.INSTANCE;
    }
}
