/*
 * Replays one call of the movie grid tab composable with the title, selection flag, click and
 * long-click handlers, modifier and width fraction captured at construction. On invoke it takes
 * the Composer passed in, adjusts the stored changed mask and forwards the captured values in
 * constructor order.
 */
package app.moviesgrid.state;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renlevel.ui.screens.moviesgrid.MoviesGridScreenKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MoviesGridSectionLambda implements Function2 {
    public final Modifier $modifier;
    public final Function0 $onClick;
    public final Function0 $onLongClick;
    public final boolean $selected;
    public final int $$changed;
    /**
     * Width share forwarded to the tab as given; no range check happens here.
     */
    public final float $widthFraction;
    public final String title;

    public MoviesGridSectionLambda(
            String title,
            boolean selected,
            Function0 onClick,
            Function0 onLongClick,
            Modifier modifier,
            float widthFraction,
            int changed) {
        this.title = title;
        this.$selected = selected;
        this.$onClick = onClick;
        this.$onLongClick = onLongClick;
        this.$modifier = modifier;
        this.$widthFraction = widthFraction;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is set so the tab call is treated as a forced recomposition, and the second invoke
        // argument is not used.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        List list = MoviesGridScreenKt.movieItems;
        // The two Function0 handlers share a type, so swapping them here would compile but reverse
        // click and long-click.
        MoviesGridScreenKt.MoviesGridTab(
                this.title,
                this.$selected,
                this.$onClick,
                this.$onLongClick,
                this.$modifier,
                this.$widthFraction,
                composer,
                iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
