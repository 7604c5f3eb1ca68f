/*
 * Replays the SeriesDetailsScreen composable for one series id. It passes the view model,
 * NavController and the two click callbacks captured at construction. Compose calls invoke with a
 * composer. The captured change mask, with its low bit set and passed through updateChangedFlags,
 * goes along as the last argument. A variant number is stored as well, but every branch makes the
 * same call.
 */
package app.seriesdetails.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavController;

import com.renlevel.ui.screens.seriesdetails.SeriesDetailsScreenKt;
import com.renlevel.viewModels.SeriesDetailsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SeriesDetailsHostLambda implements Function2 {
    public final Function1 $onEpisodeClick;
    public final Function1 $onSeasonClick;
    public final NavController $navController;
    /**
     * Chosen at construction and read only by the switch in invoke.
     */
    public final int variant;
    public final String $seriesId;
    public final int $$changed;
    public final SeriesDetailsViewModel $viewModel;

    /**
     * Variant is the last parameter, after the change mask; swapping the two ints would still
     * compile.
     */
    public SeriesDetailsHostLambda(String seriesId, SeriesDetailsViewModel viewModel, NavController navController, Function1 onEpisodeClick, Function1 onSeasonClick, int changed, int variant) {
        this.variant = variant;
        this.$seriesId = seriesId;
        this.$viewModel = viewModel;
        this.$navController = navController;
        this.$onEpisodeClick = onEpisodeClick;
        this.$onSeasonClick = onSeasonClick;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Both cases run identical code, so variant 0 and any other value give the same result.
        switch (this.variant) {
            case 0: {
                int changed = this.$$changed;
                // For example, a captured mask of 4 becomes 5 before updateChangedFlags adjusts
                // it.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                SeriesDetailsViewModel viewModel = this.$viewModel;
                NavController navController = this.$navController;
                Function1 onEpisodeClick = this.$onEpisodeClick;
                Function1 onSeasonClick = this.$onSeasonClick;
                SeriesDetailsScreenKt.SeriesDetailsScreen(this.$seriesId, viewModel, navController, onEpisodeClick, onSeasonClick, composer, updatedFlags);
                return Unit.INSTANCE;
            }
            default: {
                int changed = this.$$changed;
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                SeriesDetailsViewModel viewModel = this.$viewModel;
                NavController navController = this.$navController;
                Function1 onEpisodeClick = this.$onEpisodeClick;
                Function1 onSeasonClick = this.$onSeasonClick;
                SeriesDetailsScreenKt.SeriesDetailsScreen(this.$seriesId, viewModel, navController, onEpisodeClick, onSeasonClick, composer, updatedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
