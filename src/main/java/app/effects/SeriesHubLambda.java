/*
 * Replays a SeriesHubHeader call using the nine values captured by the constructor and the
 * Composer passed to invoke.
 */
package app.effects;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.ui.screens.series.SeriesHubScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Recomposition restart block for the series hub header. */
public final class SeriesHubLambda implements Function2 {
    public final int columns;
    public final Function0 onBack;
    public final int selectedIndex;
    public final boolean isLoading;
    public final Function1 onItemSelected;
    public final Function1 onFocusChanged;
    public final Function2 content;
    public final Function0 onRefresh;
    public final Function0 onMore;
    /**
     * Passed to SeriesHubHeader as a plain argument just before the Composer, with no remapping.
     */
    public final int changedFlags;
    public final int changedFlags1;

    /**
     * Parameter names differ from field names. totalSeries is kept in columns, favoritesCount in
     * selectedIndex, onInitialFavoriteReady in onItemSelected, onOpenHistory in content,
     * onOpenFavorites in onRefresh and onOpenSearch in onMore.
     */
    public SeriesHubLambda(int totalSeries, Function0 onBack, int favoritesCount, boolean isLoadingSeries, Function1 onInitialFavoriteReady, Function1 onFocusChanged, Function2 onOpenHistory, Function0 onOpenFavorites, Function0 onOpenSearch, int changedFlags, int changedFlags1) {
        this.columns = totalSeries;
        this.onBack = onBack;
        this.selectedIndex = favoritesCount;
        this.isLoading = isLoadingSeries;
        this.onItemSelected = onInitialFavoriteReady;
        this.onFocusChanged = onFocusChanged;
        this.content = onOpenHistory;
        this.onRefresh = onOpenFavorites;
        this.onMore = onOpenSearch;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer c = (Composer)p0;
        ((Integer)p1).intValue();
        // Only changedFlags1 is treated as the mask here: bit 0 is set, the result goes through
        // updateChangedFlags and is passed last.
        final int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1 | 1);
        SeriesHubScreenKt.SeriesHubHeader(this.columns, this.onBack, this.selectedIndex, this.isLoading, this.onItemSelected, this.onFocusChanged, this.content, this.onRefresh, this.onMore, this.changedFlags, c, $changed);
        return Unit.INSTANCE;
    }
}
