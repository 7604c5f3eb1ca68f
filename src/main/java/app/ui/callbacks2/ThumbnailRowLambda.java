/*
 * Replays one of three small clickable composables, each taking flags, Composer, modifier and
 * onClick in that order. mode decides which one: 0 the catch-up "more" card, 1 the see-all bubble,
 * and any other value the trailer thumbnail card. Each call gets the captured flags with the force
 * bit set.
 */
package app.ui.callbacks2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.ui.screens.home.HomeCatchupChannelsRowKt;
import com.renlevel.ui.screens.moviedetails.MovieDetailsSectionsKt;
import com.renlevel.ui.screens.moviedetails.TrailerThumbnailCardKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ThumbnailRowLambda implements Function2 {
    public final int mode;
    public final Modifier modifier;
    public final Function0 onClick;
    public final int changedFlags;

    /**
     * This constructor fixes mode at 2, so an instance built this way always renders
     * TrailerThumbnailCard.
     */
    public ThumbnailRowLambda(Modifier modifier, Function0 onClick, int changedFlags) {
        this.mode = 2;
        this.modifier = modifier;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    /**
     * The caller picks mode; a value outside 0 and 1, such as 7, renders the same
     * TrailerThumbnailCard as mode 2.
     */
    public ThumbnailRowLambda(Function0 onClick, Modifier modifier, int changedFlags, int mode) {
        this.mode = mode;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int mode = this.mode;
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        // The int argument from the runtime is ignored. Only the Composer and the stored fields
        // reach the chosen composable.
        switch (mode) {
            case 0:
                HomeCatchupChannelsRowKt.CatchupMoreCard(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), composer, this.modifier, this.onClick);
                return Unit.INSTANCE;
            case 1:
                MovieDetailsSectionsKt.SeeAllBubble(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), composer, this.modifier, this.onClick);
                return Unit.INSTANCE;
            default:
                TrailerThumbnailCardKt.TrailerThumbnailCard(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), composer, this.modifier, this.onClick);
                return Unit.INSTANCE;
        }
    }
}
