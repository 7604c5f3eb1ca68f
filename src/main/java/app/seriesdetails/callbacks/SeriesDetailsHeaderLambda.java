/*
 * Replays the MovieCard composable with a movie, its size, four display and click settings and a
 * change mask captured from an earlier call. Compose calls invoke with a composer, and the stored
 * values are passed back unchanged along with an updated mask.
 */
package app.seriesdetails.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.data.model.MovieDto;
import com.renlevel.ui.screens.seriesdetails.SeriesDetailsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SeriesDetailsHeaderLambda implements Function2 {
    public final MovieDto $movie;
    public final float $width;
    public final float $height;
    public final boolean $hasPoster;
    public final boolean $isWatched;
    public final Function0 $onClick;
    public final boolean $isEnabled;
    public final int $$changed;

    /**
     * The argument order matches MovieCard's parameters, and invoke forwards them in the same
     * order.
     */
    public SeriesDetailsHeaderLambda(MovieDto movie, float width, float height, boolean hasPoster, boolean isWatched, Function0 onClick, boolean isEnabled, int changed) {
        this.$movie = movie;
        this.$width = width;
        this.$height = height;
        this.$hasPoster = hasPoster;
        this.$isWatched = isWatched;
        this.$onClick = onClick;
        this.$isEnabled = isEnabled;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Setting the low bit before updateChangedFlags turns a captured mask of 6 into 7.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        MovieDto movie = this.$movie;
        float width = this.$width;
        float height = this.$height;
        boolean hasPoster = this.$hasPoster;
        boolean isWatched = this.$isWatched;
        Function0 onClick = this.$onClick;
        boolean isEnabled = this.$isEnabled;
        // The composer comes from the caller; all other arguments come from the fields.
        SeriesDetailsScreenKt.MovieCard(movie, width, height, hasPoster, isWatched, onClick, isEnabled, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
