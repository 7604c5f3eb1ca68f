/*
 * Two composable replays share this class. Kinds 0 and 1 call DownloadsContent with a path string,
 * two lists, a position and five Function1 callbacks. Kind 2 calls DetailsSections with two lists,
 * a selection callback, a click callback, three focus requesters and a Modifier. Generic fields
 * such as value and onAction change type with the constructor, so invoke's casts rely on the kind
 * each constructor set.
 */
package app.ui.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.ui.screens.downloads.DownloadsScreenKt;
import com.renlevel.ui.screens.moviedetails.MovieDetailsSectionsKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Recompose lambda for the downloads and movie-details composables; kind selects the target.
public final class DownloadsScreenLambda implements Function2 {
    public final int flags;
    public final int kind;
    public final int position;
    public final Object onAction;
    public final Object onBack;
    public final Object onDismiss;
    public final Object onRetry;
    public final Object value;
    public final List extras;
    public final List items;
    public final Function1 onSelect;

    /**
     * The last argument becomes kind and must be 0 or 1. Any other value reaches the default
     * branch, whose casts expect a Function0 in value and FocusRequesters in the callback slots.
     * The argument named slotPos becomes the mask in flags.
     */
    public DownloadsScreenLambda(String downloadPath, List seasons, List episodes,
            int activeEpisodePosition, Function1 onSelectEpisode, Function1 onPlayEpisode,
            Function1 onOpenEpisode, Function1 onRetryEpisode, Function1 onCancelEpisode,
            int slotPos, int $midLength) {
        this.value = downloadPath;
        this.items = seasons;
        this.extras = episodes;
        this.position = activeEpisodePosition;
        this.onSelect = onSelectEpisode;
        this.onAction = onPlayEpisode;
        this.onBack = onOpenEpisode;
        this.onRetry = onRetryEpisode;
        this.onDismiss = onCancelEpisode;
        this.flags = slotPos;
        this.kind = $midLength;
    }

    /**
     * Fixes kind at 2. Here position holds the changed argument and flags holds the defaults
     * argument, the reverse of how kinds 0 and 1 use those two fields.
     */
    public DownloadsScreenLambda(List items, List extras, Function1 onSelect, Function0 onClick,
            FocusRequester firstRequester, FocusRequester secondRequester, FocusRequester thirdRequester,
            Modifier modifier, int changed, int defaults) {
        this.kind = 2;
        this.items = items;
        this.extras = extras;
        this.onSelect = onSelect;
        this.value = onClick;
        this.onAction = firstRequester;
        this.onBack = secondRequester;
        this.onRetry = thirdRequester;
        this.onDismiss = modifier;
        this.position = changed;
        this.flags = defaults;
    }

    @Override
    public final Object invoke(Object ownerOrValue, Object arg1) {
        switch (this.kind) {
            // Kinds 0 and 1 run identical code. Five slots are cast back to String and Function1,
            // and the two lists, position and onSelect are forwarded directly.
            case 0: {
                String str = (String) this.value;
                Function1 function12 = (Function1) this.onAction;
                Function1 function13 = (Function1) this.onBack;
                Function1 function14 = (Function1) this.onRetry;
                Function1 function15 = (Function1) this.onDismiss;
                Composer composer = (Composer) ownerOrValue;
                ((Integer) arg1).intValue();
                int marker = DownloadsScreenKt.initMarker;
                // Bit 0 of flags is set first, so a stored 0 reaches DownloadsContent as
                // updateChangedFlags(1).
                int captured = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                DownloadsScreenKt.DownloadsContent(str, this.items, this.extras, this.position, this.onSelect,
                        function12, function13, function14, function15, composer, captured);
                return Unit.INSTANCE;
            }
            case 1: {
                String str2 = (String) this.value;
                Function1 function17 = (Function1) this.onAction;
                Function1 function18 = (Function1) this.onBack;
                Function1 function19 = (Function1) this.onRetry;
                Function1 function110 = (Function1) this.onDismiss;
                Composer composer2 = (Composer) ownerOrValue;
                ((Integer) arg1).intValue();
                int marker = DownloadsScreenKt.initMarker;
                int captured = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                DownloadsScreenKt.DownloadsContent(str2, this.items, this.extras, this.position, this.onSelect,
                        function17, function18, function19, function110, composer2, captured);
                return Unit.INSTANCE;
            }
            default: {
                // value holds the Function0, and onAction, onBack and onRetry hold the three
                // requesters, in the order the kind 2 constructor took them. onDismiss holds the
                // Modifier.
                Function0 function0 = (Function0) this.value;
                FocusRequester requester = (FocusRequester) this.onAction;
                FocusRequester requester1 = (FocusRequester) this.onBack;
                FocusRequester requester2 = (FocusRequester) this.onRetry;
                Modifier modifier = (Modifier) this.onDismiss;
                Composer composer = (Composer) ownerOrValue;
                ((Integer) arg1).getClass();
                // For kind 2 the mask is rebuilt from position, which holds the changed argument,
                // while flags is passed untouched as the final argument. For example, changed 6
                // and defaults 2 give updateChangedFlags(7) and 2.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.position | 1);
                MovieDetailsSectionsKt.DetailsSections(this.items, this.extras, this.onSelect, function0, requester,
                        requester1, requester2, modifier, composer, updateChangedFlags, this.flags);
                return Unit.INSTANCE;
            }
        }
    }
}
