/*
 * Stores every argument of a MovieDownloadSummaryCard call so that the card can be composed again
 * later from only a Composer. Each invoke replays that call with the two download items, four
 * focus requesters and two actions. The kind value does not change the outcome: both switch
 * branches make the same call with the same arguments.
 */
package app.ui.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.data.downloads.MovieDownloadItem;
import com.renlevel.ui.screens.moviedetails.MovieDetailsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MovieDetailsFocusLambda implements Function2 {
    public final int kind;
    public final MovieDownloadItem item;
    public final MovieDownloadItem otherItem;
    public final FocusRequester firstRequester;
    public final FocusRequester secondRequester;
    public final FocusRequester thirdRequester;
    public final FocusRequester fourthRequester;
    public final Function1 firstAction;
    public final Function1 secondAction;
    /**
     * These are the changed-flag bits captured from the original call. Invoke ORs in bit 1 and
     * passes the result through updateChangedFlags before handing it on, so a stored 4 is sent as
     * updateChangedFlags(5).
     */
    public final int changed;

    public MovieDetailsFocusLambda(MovieDownloadItem item, MovieDownloadItem otherItem, FocusRequester firstRequester, FocusRequester secondRequester, FocusRequester thirdRequester, FocusRequester fourthRequester, Function1 firstAction, Function1 secondAction, int changed, int kind) {
        this.kind = kind;
        this.item = item;
        this.otherItem = otherItem;
        this.firstRequester = firstRequester;
        this.secondRequester = secondRequester;
        this.thirdRequester = thirdRequester;
        this.fourthRequester = fourthRequester;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (this.kind) {
            case 1 -> MovieDetailsScreenKt.MovieDownloadSummaryCard(this.item, this.otherItem, this.firstRequester, this.secondRequester, this.thirdRequester, this.fourthRequester, this.firstAction, this.secondAction, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
            default -> MovieDetailsScreenKt.MovieDownloadSummaryCard(this.item, this.otherItem, this.firstRequester, this.secondRequester, this.thirdRequester, this.fourthRequester, this.firstAction, this.secondAction, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        }
        // Kotlin's Function2 returns an Object, so Unit.INSTANCE stands in for no result.
        return Unit.INSTANCE;
    }

}
