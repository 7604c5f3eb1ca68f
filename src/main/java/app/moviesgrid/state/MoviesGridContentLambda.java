/*
 * Holds the arguments for one call of the movie grid header composable and replays that call when
 * Compose invokes it with a Composer. Every field is set once in the constructor and forwarded
 * unchanged, in constructor order. The one exception is the first changed mask, which is adjusted
 * before the call.
 */
package app.moviesgrid.state;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.ui.screens.moviesgrid.MoviesGridScreenKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MoviesGridContentLambda implements Function2 {
    public final Function0 $onBack;
    public final Function0 $onClick;
    public final String $secondaryLabel;
    public final FocusRequester $sidebarFocus;
    /**
     * Changed mask for the header call. On each invoke it gets bit 0 set and then passes through
     * updateChangedFlags.
     */
    public final int $$changed;
    /**
     * Second changed mask, forwarded to the header exactly as stored, without setting bit 0.
     */
    public final int $$changed1;
    public final String label;
    public final Modifier modifier;
    public final FocusRequester topTabFirstFocus;
    public final FocusRequester topTabLatestFocus;
    public final FocusRequester topTabPopularFocus;
    public final FocusRequester topTabTrendingFocus;

    public MoviesGridContentLambda(
            String label,
            String secondaryLabel,
            FocusRequester topTabTrendingFocus,
            FocusRequester topTabFirstFocus,
            FocusRequester topTabLatestFocus,
            FocusRequester topTabPopularFocus,
            FocusRequester sidebarFocus,
            Function0 onBack,
            Function0 onClick,
            Modifier modifier,
            int changed,
            int changed1) {
        this.label = label;
        this.$secondaryLabel = secondaryLabel;
        this.topTabTrendingFocus = topTabTrendingFocus;
        this.topTabFirstFocus = topTabFirstFocus;
        this.topTabLatestFocus = topTabLatestFocus;
        this.topTabPopularFocus = topTabPopularFocus;
        this.$sidebarFocus = sidebarFocus;
        this.$onBack = onBack;
        this.$onClick = onClick;
        this.modifier = modifier;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer. The second must be an Integer; it is unboxed and
        // otherwise ignored, and any other type throws ClassCastException.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Sets bit 0 of the saved mask, which the Compose runtime reads as a forced recomposition,
        // before updateChangedFlags normalizes the mask.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        List list = MoviesGridScreenKt.movieItems;
        // All arguments go positionally, and the four tab focus requesters share one type, so
        // their order must match the header's parameter list.
        MoviesGridScreenKt.MoviesGridHeader(
                this.label,
                this.$secondaryLabel,
                this.topTabTrendingFocus,
                this.topTabFirstFocus,
                this.topTabLatestFocus,
                this.topTabPopularFocus,
                this.$sidebarFocus,
                this.$onBack,
                this.$onClick,
                this.modifier,
                composer,
                iUpdateChangedFlags,
                this.$$changed1);
        // Returns Unit because the header draws through the Composer and gives back no value.
        return Unit.INSTANCE;
    }
}
