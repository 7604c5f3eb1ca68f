/*
 * Stores the seventeen arguments of one catchupSeriesSection call, plus three change masks and a
 * kind, so invoke can make the call again with a given Composer. Only the first two masks go
 * through updateChangedFlags; the third is passed exactly as stored. The constructor's parameter
 * order matches the order of the call, not the order in which the fields are declared.
 */
package app.catchup.programs;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.ui.screens.catchup.CatchupSeriesSectionKt;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposes the catchup series section with the captured arguments.
 * Every kind makes the same call.
 */
public final class CatchupSeriesSectionWrapper implements Function2 {

    public final String   title;
    public final String   subtitle;
    public final String   imageUrl;
    public final Function0 onBack;
    public final Function0 onRetry;
    public final Function0 onLoadMore;
    public final Function1 onItemClick;
    public final Function1 onFocus;
    public final Function2 header;
    public final Function2 footer;
    public final Function2 content;
    public final Set      selectedIds;
    public final float    itemWidth;
    public final float    itemHeight;
    public final int      itemIndex;
    public final int      itemCount;
    public final boolean  isLive;
    /**
     * First mask; invoke sets its lowest bit before updateChangedFlags, so 0 becomes 1.
     */
    public final int      changedFlags;
    /**
     * Second mask, passed through updateChangedFlags without the extra bit.
     */
    public final int      changedFlags1;
    /**
     * Third mask, handed to the call as stored.
     */
    public final int      changedFlags2;
    /**
     * Any int is accepted; values other than 0 and 1 fall to the default branch.
     */
    public final int      kind;

    public CatchupSeriesSectionWrapper(
            int itemIndex, int itemCount, String title, boolean isLive,
            String subtitle, String imageUrl, float itemWidth, float itemHeight,
            Function1 onItemClick, Function0 onBack, Function0 onRetry, Function1 onFocus,
            Function2 header, Function2 footer, Function0 onLoadMore,
            Set selectedIds, Function2 content,
            int changedFlags, int changedFlags1, int changedFlags2, int kind) {
        this.kind         = kind;
        this.itemIndex    = itemIndex;
        this.itemCount    = itemCount;
        this.title        = title;
        this.isLive       = isLive;
        this.subtitle     = subtitle;
        this.imageUrl     = imageUrl;
        this.itemWidth    = itemWidth;
        this.itemHeight   = itemHeight;
        this.onItemClick  = onItemClick;
        this.onBack       = onBack;
        this.onRetry      = onRetry;
        this.onFocus      = onFocus;
        this.header       = header;
        this.footer       = footer;
        this.onLoadMore   = onLoadMore;
        this.selectedIds  = selectedIds;
        this.content      = content;
        this.changedFlags  = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // The Integer argument is only checked: the cast throws ClassCastException for a
        // non-Integer, and getClass throws NullPointerException for null.
        Composer p = (Composer) p1;
        ((Integer) p2).getClass();

        // The local names are shifted by one. Local changedFlags1 comes from field changedFlags
        // and local changedFlags2 from field changedFlags1, so the call receives
        // updateChangedFlags(field changedFlags | 1), then updateChangedFlags(field
        // changedFlags1), then field changedFlags2 unchanged.
        int changedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        switch (kind) {
            case 0: {
                // The Composer goes after the seventeen arguments and before the three masks.
                CatchupSeriesSectionKt.catchupSeriesSection(
                        itemIndex, itemCount, title, isLive,
                        subtitle, imageUrl, itemWidth, itemHeight,
                        onItemClick, onBack, onRetry, onFocus,
                        header, footer, onLoadMore, selectedIds, content,
                        p, changedFlags1, changedFlags2, this.changedFlags2);
                return Unit.INSTANCE;
            }
            case 1: {
                CatchupSeriesSectionKt.catchupSeriesSection(
                        itemIndex, itemCount, title, isLive,
                        subtitle, imageUrl, itemWidth, itemHeight,
                        onItemClick, onBack, onRetry, onFocus,
                        header, footer, onLoadMore, selectedIds, content,
                        p, changedFlags1, changedFlags2, this.changedFlags2);
                return Unit.INSTANCE;
            }
            default: {
                CatchupSeriesSectionKt.catchupSeriesSection(
                        itemIndex, itemCount, title, isLive,
                        subtitle, imageUrl, itemWidth, itemHeight,
                        onItemClick, onBack, onRetry, onFocus,
                        header, footer, onLoadMore, selectedIds, content,
                        p, changedFlags1, changedFlags2, this.changedFlags2);
                return Unit.INSTANCE;
            }
        }
    }
}
