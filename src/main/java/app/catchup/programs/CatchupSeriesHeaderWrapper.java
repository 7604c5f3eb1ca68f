/*
 * Keeps two sizes and a change mask, and when invoked with a Composer and an Integer passes the
 * sizes unchanged to shimmerSeriesGrid. The Integer is only unboxed, which throws when it is null.
 */
package app.catchup.programs;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.ui.screens.catchup.CatchupSeriesSectionKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recomposes CatchupSeriesSectionKt.shimmerSeriesGrid(float, float, Composer, int)
 * with the captured sizes.
 */
public final class CatchupSeriesHeaderWrapper implements Function2 {

    public final float width;
    public final float height;
    public final int   changedFlags;

    public CatchupSeriesHeaderWrapper(float width, float height, int changedFlags) {
        this.width        = width;
        this.height       = height;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer p = (Composer) p1;
        ((Integer) p2).intValue();

        // The lowest bit is forced on, so a stored mask of 0 reaches updateChangedFlags as 1.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);

        CatchupSeriesSectionKt.shimmerSeriesGrid(width, height, p, updateChangedFlags);

        return Unit.INSTANCE;
    }
}
