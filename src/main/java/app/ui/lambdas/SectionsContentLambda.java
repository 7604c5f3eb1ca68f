/*
 * Keeps the arguments of a RecommendationsRow call, a list, a selected set, a callback and two
 * focus requesters, so that the row can be composed again from a Composer alone. Invoke casts its
 * first argument to Composer and ignores the second. For any kind value, the call and its
 * arguments are the same.
 */
package app.ui.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.ui.screens.moviedetails.MovieDetailsSectionsKt;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SectionsContentLambda implements Function2 {
    public final int kind;
    public final List items;
    /**
     * The same set reference that was captured is handed to the row, so the row sees any later
     * changes made to that set.
     */
    public final Set selected;
    public final Function1 callback;
    public final FocusRequester firstRequester;
    public final FocusRequester secondRequester;
    /**
     * Bit 1 is ORed in before updateChangedFlags, so a stored 0 is passed on as
     * updateChangedFlags(1).
     */
    public final int changed;

    public SectionsContentLambda(List items, Set selected, Function1 callback, FocusRequester firstRequester, FocusRequester secondRequester, int changed, int kind) {
        this.kind = kind;
        this.items = items;
        this.selected = selected;
        this.callback = callback;
        this.firstRequester = firstRequester;
        this.secondRequester = secondRequester;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (this.kind) {
            // The composer is passed second to last and the adjusted flags last, in the order
            // RecommendationsRow declares.
            case 0 -> MovieDetailsSectionsKt.RecommendationsRow(this.items, this.selected, this.callback, this.firstRequester, this.secondRequester, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
            default -> MovieDetailsSectionsKt.RecommendationsRow(this.items, this.selected, this.callback, this.firstRequester, this.secondRequester, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        }
        return Unit.INSTANCE;
    }

}
