/*
 * Replays a LoadingAnimationKt.ShimmerFill call with the stored modifier and size each time it is
 * invoked with a Composer and an Integer, and returns Unit.INSTANCE.
 */
package app.compose.util;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.ui.components.LoadingAnimationKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoadingSpinnerContent implements Function2 {

    public final Modifier modifier;
    public final float size;
    public final int changed;

    public LoadingSpinnerContent(Modifier modifier, float size, int changed) {
        this.modifier = modifier;
        this.size = size;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // There is only one flags word here; changed 0 becomes 1 before updateChangedFlags
        // converts it.
        LoadingAnimationKt.ShimmerFill(this.modifier, this.size, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
