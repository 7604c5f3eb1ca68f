/*
 * Replays one FavouriteMoviesRow call when the Compose runtime restarts it. The object stores the
 * movie list, the favourite and hidden id sets, the display switches, the list state and the eight
 * callbacks, along with three change-flag ints and forceKey. invoke hands all of these back in
 * their original order, followed by the Composer, the three adjusted flag words and then forceKey.
 * No value is recomputed between calls, so a replay passes the same sets and list references that
 * were captured.
 */
package app.ui.callbacks2;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.ui.screens.home.FavouriteMoviesRowKt;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FavouriteMoviesRowLambda implements Function2 {
    public final List movies;
    public final Set favouriteIds;
    public final Set hiddenIds;
    public final boolean showTitles;
    public final boolean showRating;
    public final Function1 onMovieClick;
    public final Function1 onFavouriteToggle;
    public final Function0 onSeeAll;
    public final LazyListState listState;
    public final Function1 onPosterFocus;
    public final Function2 itemContent;
    public final Function0 onRetry;
    public final Function0 onMoreClick;
    public final Function0 onEmptyAction;
    public final int changedFlags;
    public final int changedFlags1;
    public final int changedFlags2;
    /**
     * Passed to FavouriteMoviesRow as the last argument exactly as stored; unlike the three flag
     * words, it never goes through updateChangedFlags.
     */
    public final int forceKey;

    public FavouriteMoviesRowLambda(List movies, Set favouriteIds, Set hiddenIds, boolean showTitles, boolean showRating, Function1 onMovieClick, Function1 onFavouriteToggle, Function0 onSeeAll, LazyListState listState, Function1 onPosterFocus, Function2 itemContent, Function0 onRetry, Function0 onMoreClick, Function0 onEmptyAction, int changedFlags, int changedFlags1, int changedFlags2, int forceKey) {
        this.movies = movies;
        this.favouriteIds = favouriteIds;
        this.hiddenIds = hiddenIds;
        this.showTitles = showTitles;
        this.showRating = showRating;
        this.onMovieClick = onMovieClick;
        this.onFavouriteToggle = onFavouriteToggle;
        this.onSeeAll = onSeeAll;
        this.listState = listState;
        this.onPosterFocus = onPosterFocus;
        this.itemContent = itemContent;
        this.onRetry = onRetry;
        this.onMoreClick = onMoreClick;
        this.onEmptyAction = onEmptyAction;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
        this.forceKey = forceKey;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        float spacing = FavouriteMoviesRowKt.SPACING;
        // Of the three flag words, only the first gets the low bit that forces recomposition. The
        // other two keep their own bits after updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        // The argument order must match FavouriteMoviesRow's parameter list exactly. Swapping the
        // two Set arguments, for example, would still compile but pass hiddenIds as favouriteIds.
        FavouriteMoviesRowKt.FavouriteMoviesRow(movies, favouriteIds, hiddenIds, showTitles, showRating, onMovieClick, onFavouriteToggle, onSeeAll, listState, onPosterFocus, itemContent, onRetry, onMoreClick, onEmptyAction, composer, updateChangedFlags, updateChangedFlags2, updateChangedFlags3, this.forceKey);
        return Unit.INSTANCE;
    }
}
