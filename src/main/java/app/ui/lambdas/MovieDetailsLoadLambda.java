/*
 * Replays MovieDetailsScreenKt.MovieDetailsScreen with a parameter string, a view model, a
 * NavController and two Function1 callbacks captured at construction. The variant picks one of two
 * branches. Both make the same call, with the composer passed in and the stored changed word with
 * its lowest bit set.
 */
package app.ui.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavController;

import com.renlevel.ui.screens.moviedetails.MovieDetailsScreenKt;
import com.renlevel.viewModels.MovieDetailsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MovieDetailsLoadLambda implements Function2 {
    public final int variant;
    public final String $params;
    public final MovieDetailsViewModel $viewModel;
    public final NavController $navController;
    public final Function1 $value;
    public final Function1 $onPlay;
    public final int $$changed;

    /**
     * The changed word comes before the variant; both are int, so swapping them compiles but
     * changes both the flags and the branch taken.
     */
    public MovieDetailsLoadLambda(String str, MovieDetailsViewModel movieDetailsViewModel, NavController navController, Function1 function1, Function1 function12, int i, int i2) {
        this.variant = i2;
        this.$params = str;
        this.$viewModel = movieDetailsViewModel;
        this.$navController = navController;
        this.$value = function1;
        this.$onPlay = function12;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Read once, before the switch, so both branches OR the same value with 1.
        int changed = this.$$changed;
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int gridColumns = MovieDetailsScreenKt.GridColumns;
                MovieDetailsScreenKt.MovieDetailsScreen(this.$params, this.$viewModel, this.$navController, this.$value, this.$onPlay, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Any variant other than 0 ends up here, with the same result as variant 0.
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int gridColumns2 = MovieDetailsScreenKt.GridColumns;
                MovieDetailsScreenKt.MovieDetailsScreen(this.$params, this.$viewModel, this.$navController, this.$value, this.$onPlay, composer2, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
        }
    }
}
