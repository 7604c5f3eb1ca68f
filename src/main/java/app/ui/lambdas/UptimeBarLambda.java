/*
 * Replays one of two composables with a list and a modifier captured at construction. Variants 0
 * and 1 both call MovieDetailsControlsKt.sourceMetadataBadges, and any other value calls
 * UptimeBarStripKt.UptimeBarStrip. In each case the changed word is sent with its lowest bit set.
 */
package app.ui.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.ui.screens.moviedetails.MovieDetailsControlsKt;
import com.renlevel.ui.screens.uptime.UptimeBarStripKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UptimeBarLambda implements Function2 {
    public final int variant;
    public final List $sections;
    public final Modifier $modifier;
    public final int $$changed;

    /**
     * The changed word is the third parameter and the variant the fourth; swapping these ints
     * still compiles, but changes both the flags and the composable drawn.
     */
    public UptimeBarLambda(List list, Modifier modifier, int i, int i2) {
        this.variant = i2;
        this.$sections = list;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                MovieDetailsControlsKt.sourceMetadataBadges(this.$sections, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                MovieDetailsControlsKt.sourceMetadataBadges(this.$sections, this.$modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                int barCount = UptimeBarStripKt.BarCount;
                // Gets the same list, modifier and flag treatment as the badge branches, e.g. a
                // stored 2 is sent as updateChangedFlags(3).
                UptimeBarStripKt.UptimeBarStrip(this.$sections, this.$modifier, composer3, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
