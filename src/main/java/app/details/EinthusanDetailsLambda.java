/*
 * Holds the arguments of one recommendationsSection composable call so Compose can replay it. The
 * constructor captures a loading flag, a list, two focus requesters, a retry callback, a selection
 * callback and a changed mask. Each invoke passes them back, unchanged, together with the Composer
 * it receives. No field is written after construction, so every replay uses the same captured
 * values.
 */
package app.details;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.ui.screens.einthusan.EinthusanDetailsScreenKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EinthusanDetailsLambda implements Function2 {
    public final int flags;
    public final FocusRequester focusA;
    public final FocusRequester focusB;
    public final boolean flag;
    public final List items;
    public final Function0 onRetry;
    public final Function1 onSelect;
    public final int kind;

    /**
     * Parameters are stored by position, not by name. The last int becomes kind, and the one
     * before it, named channelGuard, becomes flags, which is the mask later sent to
     * recommendationsSection.
     */
    public EinthusanDetailsLambda(boolean isLoading, List recommendations, FocusRequester recommendationsRequester, FocusRequester accentRequester, Function0 onRetry, Function1 onEntitySelected, int channelGuard, int $changed) {
        this.kind = $changed;
        this.flag = isLoading;
        this.items = recommendations;
        this.focusA = recommendationsRequester;
        this.focusB = accentRequester;
        this.onRetry = onRetry;
        this.onSelect = onEntitySelected;
        this.flags = channelGuard;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object $composer, Object value) {
        int $changed = this.kind;
        int $changed1 = this.flags;
        Function0 onRetry = this.onRetry;
        FocusRequester focusB = this.focusB;
        FocusRequester focusA = this.focusA;
        List items = this.items;
        boolean flag = this.flag;
        // kind 0, kind 1 and any other value all reach the same recommendationsSection call with
        // the same arguments, so kind does not change the result.
        switch ($changed) {
            case 0:
                Composer invoke = (Composer) $composer;
                ((Integer) value).intValue();
                // flags | 1 sets bit 0 before updateChangedFlags rewrites the mask. For example, a
                // captured flags of 6 reaches the call as updateChangedFlags(7).
                EinthusanDetailsScreenKt.recommendationsSection(flag, items, focusA, focusB, onRetry, this.onSelect, invoke, RecomposeScopeImplKt.updateChangedFlags($changed1 | 1));
                break;
            case 1:
                Composer invoke2 = (Composer) $composer;
                ((Integer) value).intValue();
                EinthusanDetailsScreenKt.recommendationsSection(flag, items, focusA, focusB, onRetry, this.onSelect, invoke2, RecomposeScopeImplKt.updateChangedFlags($changed1 | 1));
                break;
            default:
                Composer $composer2 = (Composer) $composer;
                ((Integer) value).intValue();
                EinthusanDetailsScreenKt.recommendationsSection(flag, items, focusA, focusB, onRetry, this.onSelect, $composer2, RecomposeScopeImplKt.updateChangedFlags($changed1 | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
