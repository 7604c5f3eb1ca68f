/*
 * Re-runs the MoreVideosSection composable when called with a Composer and an Integer, using the
 * episodes, callbacks, modifier and three focus requesters captured at construction. The Integer's
 * value is ignored; the flags sent on come from the stored changed word instead. The variant only
 * picks a branch, and all three branches make the identical call.
 */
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

public final class MoreVideosSectionLambda implements Function2 {
    public final int variant;
    public final List $episodes;
    public final boolean $enabled;
    public final Function1 $onSelect;
    public final Modifier $modifier;
    public final FocusRequester $focusRequester;
    public final FocusRequester $previousFocusRequester;
    public final FocusRequester $nextFocusRequester;
    /**
     * Changed-flags word from the caller; every branch sets its lowest bit and runs it through
     * updateChangedFlags before passing it on.
     */
    public final int $$changed;

    /**
     * changed is the changed-flags word and variant the variant. Swapping them still compiles, but it changes
     * both.
     */
    public MoreVideosSectionLambda(List episodes, boolean enabled, Function1 onSelect, Modifier modifier, FocusRequester focusRequester, FocusRequester previousFocusRequester, FocusRequester nextFocusRequester, int changed, int variant) {
        this.variant = variant;
        this.$episodes = episodes;
        this.$enabled = enabled;
        this.$onSelect = onSelect;
        this.$modifier = modifier;
        this.$focusRequester = focusRequester;
        this.$previousFocusRequester = previousFocusRequester;
        this.$nextFocusRequester = nextFocusRequester;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                // The next statement only checks that the second argument is a non-null Integer,
                // throwing otherwise, and then drops its value.
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // For example, a stored word of 6 is sent as updateChangedFlags(7); a word that
                // already has bit 0 set is unchanged by the OR.
                MoreVideosSectionKt.MoreVideosSection(this.$episodes, this.$enabled, this.$onSelect, this.$modifier, this.$focusRequester, this.$previousFocusRequester, this.$nextFocusRequester, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                MoreVideosSectionKt.MoreVideosSection(this.$episodes, this.$enabled, this.$onSelect, this.$modifier, this.$focusRequester, this.$previousFocusRequester, this.$nextFocusRequester, composer2, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            // Reached for every variant other than 0 and 1, negative values included.
            default:
                Composer composer3 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                MoreVideosSectionKt.MoreVideosSection(this.$episodes, this.$enabled, this.$onSelect, this.$modifier, this.$focusRequester, this.$previousFocusRequester, this.$nextFocusRequester, composer3, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
