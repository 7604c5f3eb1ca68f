package app.ui.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.ui.screens.moviedetails.MoreVideosSectionKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Re-renders moreVideosSection with the arguments captured at the first call. Every variant makes
 * the identical call.
 */
public final class MoreVideosSectionLambda implements Function2 {
    public final int variant;
    public final List $episodes;
    public final boolean $enabled;
    public final Function1 $onSelect;
    public final Modifier $modifier;
    public final FocusRequester $focusRequester;
    public final FocusRequester $previousFocusRequester;
    public final FocusRequester $nextFocusRequester;
    public final int $$changed;

    /**
     * i is the changed-flags word and i2 the variant. Swapping them still compiles, but it changes
     * both.
     */
    public MoreVideosSectionLambda(List list, boolean z, Function1 function1, Modifier modifier, FocusRequester focusRequester, FocusRequester focusRequester2, FocusRequester focusRequester3, int i, int i2) {
        this.variant = i2;
        this.$episodes = list;
        this.$enabled = z;
        this.$onSelect = function1;
        this.$modifier = modifier;
        this.$focusRequester = focusRequester;
        this.$previousFocusRequester = focusRequester2;
        this.$nextFocusRequester = focusRequester3;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Bit 0 is set before the flags are re-derived. This marks the restarted call as
                // forced, so it runs instead of being skipped.
                MoreVideosSectionKt.MoreVideosSection(this.$episodes, this.$enabled, this.$onSelect, this.$modifier, this.$focusRequester, this.$previousFocusRequester, this.$nextFocusRequester, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                MoreVideosSectionKt.MoreVideosSection(this.$episodes, this.$enabled, this.$onSelect, this.$modifier, this.$focusRequester, this.$previousFocusRequester, this.$nextFocusRequester, composer2, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                MoreVideosSectionKt.MoreVideosSection(this.$episodes, this.$enabled, this.$onSelect, this.$modifier, this.$focusRequester, this.$previousFocusRequester, this.$nextFocusRequester, composer3, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
