/*
 * Replays one TrailerWebViewDialog call with a stored trailer key, size and dismiss callback,
 * taking the Composer from the first argument of invoke. There is no kind switch, so each instance
 * always draws the same dialog.
 */
package app.ui.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.ui.screens.moviedetails.MovieDetailsTrailerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TrailerComposable implements Function2 {
    public final String trailerKey;
    public final float size;
    public final Function0 onDismiss;
    public final int changed;
    /**
     * This default mask is passed through as the last argument unchanged, unlike changed, which
     * gets bit 1 ORed in before updateChangedFlags.
     */
    public final int defaults;

    public TrailerComposable(String trailerKey, float size, Function0 onDismiss, int changed, int defaults) {
        this.trailerKey = trailerKey;
        this.size = size;
        this.onDismiss = onDismiss;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // The second invoke argument is ignored.
        MovieDetailsTrailerKt.TrailerWebViewDialog(this.trailerKey, this.size, this.onDismiss, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }

}
