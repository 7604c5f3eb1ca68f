/*
 * Captures every argument of one SeriesSectionRow call so it can be called again with a fresh
 * Composer, and invoke replays the stored values in the same order. On each replay only the two
 * changed masks are transformed; the default mask is passed on as stored.
 */
package app.effects;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.ui.screens.home.ContentSection;
import com.renlevel.ui.screens.home.HomeFocusCoordinator;
import com.renlevel.ui.screens.series.SeriesContentScreenKt;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Recomposition restart block for the series section row. */
public final class SeriesContentLambda implements Function2 {
    public final String title;
    public final List items;
    public final ContentSection section;
    public final LazyListState listState;
    public final Map extras;
    public final boolean enabled;
    public final HomeFocusCoordinator focusCoordinator;
    public final Function1 onSelect;
    public final Function0 onBack;
    public final Function0 onLoadMore;
    public final Function0 onRetry;
    public final Function0 onRefresh;
    public final int changedFlags;
    public final int changedFlags1;
    /**
     * Passed unchanged as the last argument; unlike the two changed masks, it is not put through
     * updateChangedFlags.
     */
    public final int defaultFlags;

    public SeriesContentLambda(String title, List items, ContentSection section, LazyListState listState, Map extras, boolean enabled, HomeFocusCoordinator focusCoordinator, Function1 onSelect, Function0 onBack, Function0 onLoadMore, Function0 onRetry, Function0 onRefresh, int changedFlags, int changedFlags1, int defaultFlags) {
        this.title = title;
        this.items = items;
        this.section = section;
        this.listState = listState;
        this.extras = extras;
        this.enabled = enabled;
        this.focusCoordinator = focusCoordinator;
        this.onSelect = onSelect;
        this.onBack = onBack;
        this.onLoadMore = onLoadMore;
        this.onRetry = onRetry;
        this.onRefresh = onRefresh;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // The int argument is only unboxed, so a non-Integer would fail the cast.
        final Composer c = (Composer)p0;
        ((Integer)p1).intValue();
        // The first mask gets bit 0 set before remapping, while the second is only remapped.
        final int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        final int $changed1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        // Order must match SeriesSectionRow exactly: the twelve stored values, then the Composer,
        // the two masks and the default mask.
        SeriesContentScreenKt.SeriesSectionRow(this.title, this.items, this.section, this.listState, this.extras, this.enabled, this.focusCoordinator, this.onSelect, this.onBack, this.onLoadMore, this.onRetry, this.onRefresh, c, $changed, $changed1, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
