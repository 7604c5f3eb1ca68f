/*
 * Restart lambdas that redraw one of two tile composables with the arguments captured at
 * construction. The constructor used fixes kind. The first builds kind 0, which calls
 * HomeScreenKt.HomeTile, and the second builds kind 1, which calls
 * FavouriteMoviesRowKt.FavouriteRowTile. Both calls receive width, height, the prepared flag word,
 * the Composer, modifier and onClick in that order.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.ui.screens.home.FavouriteMoviesRowKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RowLambda implements Function2 {
    public final float width, height;
    public final Function0 onClick;
    public final Modifier modifier;
    public final int changedFlags;
    public final int kind;

    /**
     * Parameter names do not match the fields. The first float is stored as width and the second
     * as height, channelName supplies modifier, and the final int becomes changedFlags.
     */
    public RowLambda(final float itemHeight, final float $dirty, final Function0<Unit> onClick, final Modifier channelName, final int clickWithSound) {
        this.kind = 0;
        this.width = itemHeight;
        this.height = $dirty;
        this.onClick = onClick;
        this.modifier = channelName;
        this.changedFlags = clickWithSound;
    }

    /**
     * Fills the same fields as the kind 0 constructor, but takes onClick and modifier first.
     */
    public RowLambda(final Function0<Unit> onClick, final Modifier modifier, final float itemWidth, final float alpha, final int clickWithSound) {
        this.kind = 1;
        this.onClick = onClick;
        this.modifier = modifier;
        this.width = itemWidth;
        this.height = alpha;
        this.changedFlags = clickWithSound;
    }

    public final Object invoke(final Object p1, final Object p2) {
        switch (this.kind) {
            case 0: {
                final Composer $composer = (Composer)p1;
                ((Number)p2).intValue();
                // The Integer argument is read and discarded. Bit 0 is set on the captured Compose
                // change flags, and the result passes through updateChangedFlags before the tile
                // is called.
                final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
                HomeScreenKt.HomeTile(this.width, this.height, updateChangedFlags, $composer, this.modifier, this.onClick);
                return Unit.INSTANCE;
            }
            // Any kind other than 0 lands here, so only the two constructors keep kind limited to
            // 0 and 1.
            default: {
                final Composer $composer2 = (Composer)p1;
                ((Number)p2).intValue();
                final float rowSpacing = FavouriteMoviesRowKt.RowSpacing;
                final int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
                FavouriteMoviesRowKt.FavouriteRowTile(this.width, this.height, updateChangedFlags2, $composer2, this.modifier, this.onClick);
                return Unit.INSTANCE;
            }
        }
    }
}
