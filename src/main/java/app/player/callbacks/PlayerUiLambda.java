/*
 * Restart callback that re-runs PlayerSettingsOverlay with the captured option list, selected
 * index, start index, visible count, selection callback, two flags and Modifier. kind picks a
 * branch, and the branches for 0 and for any other value make the same call. Each one sets bit 0
 * of the changed mask, passes it through updateChangedFlags and returns Unit.
 */
package app.player.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.ui.screens.player.PlayerUiComponentsKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlayerUiLambda implements Function2 {
    public final int kind;
    public final List options;
    public final int selectedIndex;
    /**
     * startIndex and visibleCount go to the overlay unchanged. No range check against the size of
     * options happens in this class.
     */
    public final int startIndex;
    public final int visibleCount;
    /**
     * Passed through to the overlay; this class never invokes it.
     */
    public final Function1 onSelect;
    public final boolean enabled;
    public final boolean expanded;
    public final Modifier modifier;
    public final int changedFlags;

    /**
     * kind is the last argument and changedFlags comes just before it. Both are ints, so swapping
     * them still compiles.
     */
    public PlayerUiLambda(List options, int selectedIndex, int startIndex, int visibleCount, Function1 onSelect,
            boolean enabled, boolean expanded, Modifier modifier, int changedFlags, int kind) {
        this.kind = kind;
        this.options = options;
        this.selectedIndex = selectedIndex;
        this.startIndex = startIndex;
        this.visibleCount = visibleCount;
        this.onSelect = onSelect;
        this.enabled = enabled;
        this.expanded = expanded;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        int changedFlags = this.changedFlags;
        switch (kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                float thumbnailTopPadding = PlayerUiComponentsKt.ThumbnailTopPadding;
                PlayerUiComponentsKt.PlayerSettingsOverlay(options, selectedIndex, startIndex, visibleCount, onSelect, enabled, expanded, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                float thumbnailTopPadding2 = PlayerUiComponentsKt.ThumbnailTopPadding;
                PlayerUiComponentsKt.PlayerSettingsOverlay(options, selectedIndex, startIndex, visibleCount, onSelect, enabled, expanded, modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
