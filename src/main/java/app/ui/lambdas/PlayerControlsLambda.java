/*
 * Draws one of two composables from a captured file name, modifier and changed word. Variant 0
 * calls MovieDetailsControlsKt.sourceHeaderText, and any other value calls
 * PlayerUiComponentsKt.PausedFileNameOverlay. Each gets the same three values, with the flags'
 * lowest bit set.
 */
package app.ui.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.ui.screens.moviedetails.MovieDetailsControlsKt;
import com.renlevel.ui.screens.player.PlayerUiComponentsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlayerControlsLambda implements Function2 {
    public final int variant;
    public final String $fileName;
    public final Modifier $modifier;
    public final int $$changed;

    /**
     * The third parameter is the changed word and the fourth the variant; both are int.
     */
    public PlayerControlsLambda(String str, Modifier modifier, int i, int i2) {
        this.variant = i2;
        this.$fileName = str;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int changed = this.$$changed;
        Modifier modifier = this.$modifier;
        String str = this.$fileName;
        Composer composer = (Composer) obj;
        // Both casts happen before the switch, so a wrong argument type throws whatever the
        // variant.
        Integer num = (Integer) obj2;
        switch (this.variant) {
            case 0:
                num.intValue();
                MovieDetailsControlsKt.sourceHeaderText(str, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            default:
                // Null-checks the Integer; its value is not read.
                num.getClass();
                float f = PlayerUiComponentsKt.ThumbnailTopPadding;
                PlayerUiComponentsKt.PausedFileNameOverlay(str, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
        }
    }
}
