/*
 * Dispatches a Compose restart callback to one of sixteen composables, chosen by kind, each of
 * which takes only a Composer and a changed mask. The targets are loading skeletons, shimmer
 * placeholders, a series details placeholder, the uptime screen, the main shell and a divider
 * line, all sharing this single class. Every branch computes the same adjusted mask from the
 * stored value, calls its target and returns Unit.
 */
package app.moviesgrid.state;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.ui.navigation.MainShellKt;
import com.renlevel.ui.screens.actordetails.ActorDetailsScreenKt;
import com.renlevel.ui.screens.actors.ActorsListScreenKt;
import com.renlevel.ui.screens.auth.AuthConflictScreenKt;
import com.renlevel.ui.screens.catchup.CatchupChannelsSectionKt;
import com.renlevel.ui.screens.catchup.CatchupHotstarSectionKt;
import com.renlevel.ui.screens.catchup.ChannelProgramsViewKt;
import com.renlevel.ui.screens.catchup.PopularCatchupEpisodesViewKt;
import com.renlevel.ui.screens.catchup.PopularCatchupProgramsViewKt;
import com.renlevel.ui.screens.contentrequest.ContentRequestScreenKt;
import com.renlevel.ui.screens.continueWatchingGrid.ContinueWatchingGridScreenKt;
import com.renlevel.ui.screens.moviesgrid.MoviesGridScreenKt;
import com.renlevel.ui.screens.seriesdetails.SeriesDetailsScreenKt;
import com.renlevel.ui.screens.stars.StarsGridScreenKt;
import com.renlevel.ui.screens.uptime.UptimeScreenKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
    /**
     * Picks the target composable. Each value from 0 to 14 maps to its own target, and any other
     * value, negative or above 14, falls to the continue-watching grid loading view.
     */
    public final int kind;
    /**
     * Changed mask from the original call. Despite its name it is not fixed at 1, and every branch
     * ORs it with 1.
     */
    public final int one;

    /**
     * The mask comes first and kind second, so callers must pass them in that order even though
     * kind is the field that varies per target.
     */
    public ScreenContentLambda(int one, int kind) {
        this.kind = kind;
        this.one = one;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both fields are copied to locals before the switch. The Integer second argument is
        // unboxed below and then ignored.
        int kind = this.kind;
        int changed = this.one;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Example: new ScreenContentLambda(0, 3), invoked with a Composer, calls the stars grid
        // loading view with updateChangedFlags(1).
        switch (kind) {
            case 0:
                List list = MoviesGridScreenKt.movieItems;
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                MoviesGridScreenKt.MoviesGridLoading(composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                SeriesDetailsScreenKt.SeriesDetailsSkeleton(composer, iUpdateChangedFlags2);
                return Unit.INSTANCE;
            case 2:
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                SeriesDetailsScreenKt.SeriesDetailsPlaceholder(composer, iUpdateChangedFlags3);
                return Unit.INSTANCE;
            case 3:
                int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                StarsGridScreenKt.StarsGridLoading(composer, iUpdateChangedFlags4);
                return Unit.INSTANCE;
            case 4:
                int iUpdateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                int zero = UptimeScreenKt.zero;
                UptimeScreenKt.UptimeScreen(composer, iUpdateChangedFlags5);
                return Unit.INSTANCE;
            case 5:
                int iUpdateChangedFlags6 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                MainShellKt.MainShell(composer, iUpdateChangedFlags6);
                return Unit.INSTANCE;
            case 6:
                int iUpdateChangedFlags7 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                ActorDetailsScreenKt.ActorDetailsLoading(composer, iUpdateChangedFlags7);
                return Unit.INSTANCE;
            case 7:
                int iUpdateChangedFlags8 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                ActorsListScreenKt.ActorsLoadingSkeleton(composer, iUpdateChangedFlags8);
                return Unit.INSTANCE;
            case 8:
                int iUpdateChangedFlags9 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // Case 8 draws only a divider line from the auth conflict screen, not a whole
                // screen.
                AuthConflictScreenKt.DividerLine(composer, iUpdateChangedFlags9);
                return Unit.INSTANCE;
            case 9:
                int iUpdateChangedFlags10 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                CatchupChannelsSectionKt.ShimmerChannelsGrid(composer, iUpdateChangedFlags10);
                return Unit.INSTANCE;
            case 10:
                int iUpdateChangedFlags11 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                CatchupHotstarSectionKt.HotstarSectionShimmer(composer, iUpdateChangedFlags11);
                return Unit.INSTANCE;
            case 11:
                int iUpdateChangedFlags12 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                ChannelProgramsViewKt.ShimmerProgramsGrid(composer, iUpdateChangedFlags12);
                return Unit.INSTANCE;
            case 12:
                int iUpdateChangedFlags13 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                PopularCatchupEpisodesViewKt.shimmerPopularEpisodesList(composer, iUpdateChangedFlags13);
                return Unit.INSTANCE;
            case 13:
                int iUpdateChangedFlags14 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                PopularCatchupProgramsViewKt.ShimmerPopularProgramsGrid(composer, iUpdateChangedFlags14);
                return Unit.INSTANCE;
            case 14:
                int iUpdateChangedFlags15 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                ContentRequestScreenKt.showShimmerRow(composer, iUpdateChangedFlags15);
                return Unit.INSTANCE;
            // Catches 15 and every value outside 0 to 14, so an out-of-range kind still draws
            // something rather than failing.
            default:
                int iUpdateChangedFlags16 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                ContinueWatchingGridScreenKt.ContinueWatchingGridLoading(composer, iUpdateChangedFlags16);
                return Unit.INSTANCE;
        }
    }
}
