/*
 * Replays a castSection composable call. It captures a list, two focus requesters, two no-argument
 * callbacks and a changed mask at construction. Each time Compose invokes it with a Composer, it
 * passes them unchanged to castSection.
 */
package app.details;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.ui.screens.einthusan.EinthusanDetailsScreenKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EinthusanSectionLambda implements Function2 {
    public final int flags;
    public final FocusRequester focusA;
    public final FocusRequester focusB;
    public final List items;
    public final Function0 onA;
    public final Function0 onB;
    public final int kind;

    /**
     * The last argument, named privacyMode, becomes kind, and the one named $changed becomes
     * flags, so callers pass the mask before the selector.
     */
    public EinthusanSectionLambda(List items, FocusRequester firstCastRequester, FocusRequester friendshipRequester, Function0 onMovieSelected, Function0 onEpisodeSelected, int $changed, int privacyMode) {
        this.kind = privacyMode;
        this.items = items;
        this.focusA = firstCastRequester;
        this.focusB = friendshipRequester;
        this.onA = onMovieSelected;
        this.onB = onEpisodeSelected;
        this.flags = $changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object $composer, Object value) {
        int $changed = this.kind;
        int $changed1 = this.flags;
        Function0 onEpisodeSelected = this.onB;
        Function0 onMovieSelected = this.onA;
        FocusRequester friendshipRequester = this.focusB;
        FocusRequester firstCastRequester = this.focusA;
        List items = this.items;
        // kind 0 and every other value make the identical castSection call, so the selector does
        // not affect what is drawn.
        switch ($changed) {
            case 0:
                Composer $composer2 = (Composer) $composer;
                ((Integer) value).intValue();
                // Bit 0 is forced on before updateChangedFlags, so a stored flags of 4 is sent as
                // updateChangedFlags(5).
                EinthusanDetailsScreenKt.castSection(items, firstCastRequester, friendshipRequester, onMovieSelected, onEpisodeSelected, $composer2, RecomposeScopeImplKt.updateChangedFlags($changed1 | 1));
                break;
            default:
                Composer invoke = (Composer) $composer;
                ((Integer) value).intValue();
                EinthusanDetailsScreenKt.castSection(items, firstCastRequester, friendshipRequester, onMovieSelected, onEpisodeSelected, invoke, RecomposeScopeImplKt.updateChangedFlags($changed1 | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
