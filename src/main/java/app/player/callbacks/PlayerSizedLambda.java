/*
 * Restart callback for one of two composables, chosen by which constructor built the object. Kind
 * 0 re-runs SeekOverlay with the two long values and a Modifier. Kind 1 re-runs episodeTagPill
 * with a String label and the same two longs. Both paths set bit 0 of the changed mask, pass it
 * through updateChangedFlags and return Unit.
 */
package app.player.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.ui.screens.catchup.PopularCatchupEpisodesViewKt;
import com.renlevel.ui.screens.player.PlayerUiComponentsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlayerSizedLambda implements Function2 {
    public final int kind;
    public final long startValue;
    public final long endValue;
    public final Object extra; // Modifier for kind 0, label String for kind 1
    public final int changedFlags;

    /**
     * Builds kind 0. extra must be a Modifier, because invoke casts it back.
     */
    public PlayerSizedLambda(long startValue, long endValue, Modifier extra, int changedFlags) {
        this.kind = 0;
        this.startValue = startValue;
        this.endValue = endValue;
        this.extra = extra;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        int changedFlags = this.changedFlags;
        Object extra = this.extra;
        switch (kind) {
            case 0:
                Modifier modifier = (Modifier) extra;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                float thumbnailTopPadding = PlayerUiComponentsKt.ThumbnailTopPadding;
                PlayerUiComponentsKt.SeekOverlay(startValue, endValue, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            default:
                // Any kind other than 0 lands here. extra must then be a String, or the cast
                // throws ClassCastException.
                String str = (String) extra;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                PopularCatchupEpisodesViewKt.episodeTagPill(str, startValue, endValue, composer2, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
        }
    }

    /**
     * Builds kind 1. Here the int flags come before endValue, unlike in the kind 0 constructor, so
     * callers must place the two longs with care.
     */
    public PlayerSizedLambda(String extra, long startValue, int changedFlags, long endValue) {
        this.kind = 1;
        this.extra = extra;
        this.startValue = startValue;
        this.endValue = endValue;
        this.changedFlags = changedFlags;
    }
}
