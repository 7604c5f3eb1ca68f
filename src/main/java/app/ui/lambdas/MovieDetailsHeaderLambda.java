/*
 * Replays MovieDetailsScreenKt.LeftPosterPanel with three strings, a focus requester, three
 * booleans and a click callback captured at construction. It sends the changed word with bit 0
 * set.
 */
package app.ui.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.ui.screens.moviedetails.MovieDetailsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MovieDetailsHeaderLambda implements Function2 {
    public final String $title;
    public final String $posterUrl;
    public final FocusRequester $focusRequester;
    public final String $subtitle;
    public final boolean $isFocused;
    public final boolean $isSelected;
    public final boolean $enabled;
    public final Function0 $onClick;
    public final int $$changed;

    /**
     * Title, poster URL and subtitle are all String parameters, so misordering them compiles but
     * passes each one to the wrong slot.
     */
    public MovieDetailsHeaderLambda(String str, String str2, FocusRequester focusRequester, String str3, boolean z, boolean z2, boolean z3, Function0 function0, int i) {
        this.$title = str;
        this.$posterUrl = str2;
        this.$focusRequester = focusRequester;
        this.$subtitle = str3;
        this.$isFocused = z;
        this.$isSelected = z2;
        this.$enabled = z3;
        this.$onClick = function0;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The next statement unboxes with intValue, which throws on a null or non-Integer
        // argument; the number itself is not read.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int gridColumns = MovieDetailsScreenKt.GridColumns;
        // For a stored word of 8, this passes updateChangedFlags(9).
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        MovieDetailsScreenKt.LeftPosterPanel(this.$title, this.$posterUrl, this.$focusRequester, this.$subtitle, this.$isFocused, this.$isSelected, this.$enabled, this.$onClick, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
