/*
 * Keeps every argument of the Einthusan details header so detailsHeader can be called again.
 * invoke receives the Composer, rebuilds the two changed-flag words and calls
 * EinthusanDetailsScreenKt.detailsHeader with the stored movie, details, saved and loading flags,
 * three focus requesters and four callbacks. The fields are final, so each invocation renders from
 * the values captured at construction.
 */
package app.details;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.data.einthusan.EinthusanMovie;
import com.renlevel.data.einthusan.EinthusanMovieDetails;
import com.renlevel.ui.screens.einthusan.EinthusanDetailsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EinthusanDetailsContent implements Function2 {
    public final EinthusanMovie movie;
    public final EinthusanMovieDetails details;
    public final boolean isSaved;
    public final boolean isLoading;
    public final FocusRequester playRequester;
    public final FocusRequester backRequester;
    public final FocusRequester detailsRequester;
    public final Function0 onPlay;
    public final Function0 onBack;
    public final Function0 onTrailer;
    public final Function0 onRetry;
    public final int changedFlags;
    public final int changedFlags1;

    public EinthusanDetailsContent(EinthusanMovie movie, EinthusanMovieDetails details, boolean isSaved, boolean isLoading, FocusRequester playRequester, FocusRequester backRequester, FocusRequester detailsRequester, Function0 function0, Function0 function02, Function0 function03, Function0 function04, int i, int i2) {
        this.movie = movie;
        this.details = details;
        this.isSaved = isSaved;
        this.isLoading = isLoading;
        this.playRequester = playRequester;
        this.backRequester = backRequester;
        this.detailsRequester = detailsRequester;
        this.onPlay = function0;
        this.onBack = function02;
        this.onTrailer = function03;
        this.onRetry = function04;
        this.changedFlags = i;
        this.changedFlags1 = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // OR-ing in 1 sets the lowest bit, which Compose's changed-flag encoding reads as a forced
        // call, so detailsHeader runs its body rather than skipping on unchanged inputs.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int i = this.changedFlags1;
        // Only the first word gets the force bit; the second goes through updateChangedFlags as
        // stored.
        EinthusanDetailsScreenKt.detailsHeader(this.movie, this.details, this.isSaved, this.isLoading, this.playRequester, this.backRequester, this.detailsRequester, this.onPlay, this.onBack, this.onTrailer, this.onRetry, composer, updateChangedFlags, RecomposeScopeImplKt.updateChangedFlags(i));
        // Unit.INSTANCE satisfies the Object return of Function2; the header's output is its
        // composition.
        return Unit.INSTANCE;
    }
}
