/*
 * Wraps one call to TmdbTvItemCard as a two-argument function over a Composer and an int. It
 * captures the item, modifier, width, height, click callback and two flag masks, so the card can
 * be drawn again with the same inputs.
 */
package app.preferences;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.data.contentrequest.TmdbTvItem;
import com.renlevel.ui.screens.contentrequest.ContentRequestScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TvItemCardContent implements Function2 {

    public final TmdbTvItem item;

    public final Function0 onClick;


    public final int changedFlags;
    /**
     * Passed on to the card unchanged, unlike changedFlags.
     */
    public final int extraFlags;

    public TvItemCardContent(final TmdbTvItem item, final Modifier modifier, final float n, final float n2, final Function0 onClick, final int changedFlags, final int extraFlags) {
        this.item = item;
        this.modifier = modifier;
        // The two float arguments become itemWidth and itemHeight, in that order.
        this.itemWidth = n;
        this.itemHeight = n2;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer) o;
        ((Integer) o2).intValue();
        // For a changedFlags of 0, the card gets updateChangedFlags(1).
        final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
        ContentRequestScreenKt.TmdbTvItemCard(this.item, this.modifier, this.itemWidth, this.itemHeight, this.onClick, composer, updateChangedFlags, this.extraFlags);
        return Unit.INSTANCE;
    }
    /**
     * These fields are declared after invoke, but Java field order has no effect on their use.
     */
    public final Modifier modifier;
    public final float itemWidth;
    public final float itemHeight;
}
