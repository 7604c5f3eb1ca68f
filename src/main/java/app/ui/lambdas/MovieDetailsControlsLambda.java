/*
 * Replays MovieDetailsControlsKt.pillVisual with a label, five booleans and a modifier captured at
 * construction. On invoke it checks the Integer argument and forwards the Composer. It passes the
 * changed word with its lowest bit set, plus the default mask unchanged.
 */
package app.ui.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.ui.screens.moviedetails.MovieDetailsControlsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MovieDetailsControlsLambda implements Function2 {
    public final String $label;
    public final boolean $expanded;
    public final boolean $isLive;
    public final boolean $isWatched;
    public final Modifier $modifier;
    public final boolean $isFocused;
    public final boolean $isSelected;
    public final int $$changed;
    public final int $$default;

    /**
     * The five booleans are positional, so swapping two of them compiles but sends pillVisual the
     * wrong flag.
     */
    public MovieDetailsControlsLambda(String str, boolean z, boolean z2, boolean z3, Modifier modifier, boolean z4, boolean z5, int i, int i2) {
        this.$label = str;
        this.$expanded = z;
        this.$isLive = z2;
        this.$isWatched = z3;
        this.$modifier = modifier;
        this.$isFocused = z4;
        this.$isSelected = z5;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // For example, a stored changed of 0 goes out as updateChangedFlags(1), while $$default
        // keeps its exact value.
        MovieDetailsControlsKt.pillVisual(this.$label, this.$expanded, this.$isLive, this.$isWatched, this.$modifier, this.$isFocused, this.$isSelected, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
        return Unit.INSTANCE;
    }
}
