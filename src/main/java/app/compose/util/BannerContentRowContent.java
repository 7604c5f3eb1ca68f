/*
 * Holds every argument of one BannerContentRowKt.bannerContentSection call and replays that call
 * each time it is invoked with a Composer and an Integer. The constructor captures the arguments
 * once in final fields. Each invoke reads them back, converts the two changed words through
 * RecomposeScopeImplKt.updateChangedFlags, passes mask as it stands and returns Unit.
 */
package app.compose.util;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.ui.components.BannerContentRowKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class BannerContentRowContent implements Function2 {

    public final String title;
    public final List items;
    public final float spacing;
    public final float itemWidth;
    public final LazyListState listState;
    public final Function1 onItemClick;
    public final Function3 itemContent;
    public final Function1 onItemFocus;
    public final Function2 headerContent;
    public final Function2 footerContent;
    public final Function0 onLoadMore;
    public final Function0 onEmpty;
    public final Function1 onSelect;
    public final Function0 onFocusLeave;
    public final Function0 onFocusEnter;
    /**
     * changed and changed1 are the two flag words for the target call; only changed gets bit 0 set
     * in invoke, and mask is forwarded without conversion.
     */
    public final int changed;
    public final int changed1;
    public final int mask;
    /**
     * variant only selects the switch branch in invoke; case 0 and the default branch make the
     * same call, so any int gives the same result.
     */
    public final int variant;

    /**
     * Stores each argument in the field of the same name; variant is assigned first, but every
     * field is final and set before the constructor returns, so the order has no effect.
     */
    public BannerContentRowContent(String title, List items, float spacing, float itemWidth, LazyListState listState, Function1 onItemClick, Function3 itemContent, Function1 onItemFocus, Function2 headerContent, Function2 footerContent, Function0 onLoadMore, Function0 onEmpty, Function1 onSelect, Function0 onFocusLeave, Function0 onFocusEnter, int changed, int changed1, int mask, int variant) {
        this.variant = variant;
        this.title = title;
        this.items = items;
        this.spacing = spacing;
        this.itemWidth = itemWidth;
        this.listState = listState;
        this.onItemClick = onItemClick;
        this.itemContent = itemContent;
        this.onItemFocus = onItemFocus;
        this.headerContent = headerContent;
        this.footerContent = footerContent;
        this.onLoadMore = onLoadMore;
        this.onEmpty = onEmpty;
        this.onSelect = onSelect;
        this.onFocusLeave = onFocusLeave;
        this.onFocusEnter = onFocusEnter;
        this.changed = changed;
        this.changed1 = changed1;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        Composer composer = (Composer) composerArg;
        // Each branch first casts the second argument to Integer and calls getClass on it, so a
        // null or non-Integer value throws before the render call; the number itself is never
        // read.
        switch (variant) {
            case 0: {
                ((Integer) changedArg).getClass();
                String title = this.title;
                List items = this.items;
                float spacing = this.spacing;
                float itemWidth = this.itemWidth;
                LazyListState listState = this.listState;
                Function1 onItemClick = this.onItemClick;
                Function3 itemContent = this.itemContent;
                Function1 onItemFocus = this.onItemFocus;
                Function2 headerContent = this.headerContent;
                Function2 footerContent = this.footerContent;
                Function0 onLoadMore = this.onLoadMore;
                Function0 onEmpty = this.onEmpty;
                Function1 onSelect = this.onSelect;
                Function0 onFocusLeave = this.onFocusLeave;
                Function0 onFocusEnter = this.onFocusEnter;
                // Sets bit 0 of the first flags word before conversion, for example changed 6
                // (binary 110) becomes 7 (111); changed1 is converted without that bit.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                int changed1 = this.changed1;
                // Arguments keep their constructor order, with the Composer after onFocusEnter,
                // then the two converted flag words and the raw mask.
                BannerContentRowKt.bannerContentSection(title, items, spacing, itemWidth, listState, onItemClick, itemContent, onItemFocus, headerContent, footerContent, onLoadMore, onEmpty, onSelect, onFocusLeave, onFocusEnter, composer, updateChangedFlags, RecomposeScopeImplKt.updateChangedFlags(changed1), this.mask);
                // Unit.INSTANCE is the Function2 result; anything bannerContentSection gives back
                // is not used.
                return Unit.INSTANCE;
            }
            // Covers every variant other than 0 with the same steps as case 0.
            default: {
                ((Integer) changedArg).getClass();
                String title = this.title;
                List items = this.items;
                float spacing = this.spacing;
                float itemWidth = this.itemWidth;
                LazyListState listState = this.listState;
                Function1 onItemClick = this.onItemClick;
                Function3 itemContent = this.itemContent;
                Function1 onItemFocus = this.onItemFocus;
                Function2 headerContent = this.headerContent;
                Function2 footerContent = this.footerContent;
                Function0 onLoadMore = this.onLoadMore;
                Function0 onEmpty = this.onEmpty;
                Function1 onSelect = this.onSelect;
                Function0 onFocusLeave = this.onFocusLeave;
                Function0 onFocusEnter = this.onFocusEnter;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                int changed1 = this.changed1;
                BannerContentRowKt.bannerContentSection(title, items, spacing, itemWidth, listState, onItemClick, itemContent, onItemFocus, headerContent, footerContent, onLoadMore, onEmpty, onSelect, onFocusLeave, onFocusEnter, composer, updateChangedFlags, RecomposeScopeImplKt.updateChangedFlags(changed1), this.mask);
                return Unit.INSTANCE;
            }
        }
    }
}
