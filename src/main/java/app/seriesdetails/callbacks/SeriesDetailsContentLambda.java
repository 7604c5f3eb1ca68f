/*
 * Replays the SeriesDetailsContent composable with the arguments captured from an earlier call.
 * Compose calls invoke with a composer. The stored values are then passed back in the same order,
 * together with two change masks rebuilt from the captured ones. Every field is final and set once
 * in the constructor, so each replay sees identical inputs and only the composer differs between
 * calls.
 */
package app.seriesdetails.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.ui.screens.seriesdetails.SeriesDetailsScreenKt;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SeriesDetailsContentLambda implements Function2 {
    public final List $episodes;
    public final int $flags;
    public final Set $expandedIds;
    public final FocusRequester $firstFocusRequester;
    public final Integer $focusedEpisodeId;
    public final boolean $isLoading;
    public final Map $progressByEpisode;
    public final float $progress;
    public final FocusRequester $secondFocusRequester;
    public final Integer $selectedEpisodeId;
    public final int $seasonIndex;
    public final List $seasons;
    public final Function0 $onBack;
    public final Function0 $onRetry;
    public final Function1 $onEpisodeSelected;
    public final Function1 $onPlay;
    public final Function1 $onFavorite;
    public final Function1 $onSeasonSelected;
    /**
     * The change masks from the original call are split across two ints, and the two ints are
     * treated differently on replay.
     */
    public final int $$changed;
    public final int $$changed1;

    /**
     * The parameter order follows SeriesDetailsContent's parameters, not the field order above,
     * and invoke passes them back in this same order. Keep the two in step when adding or moving a
     * parameter.
     */
    public SeriesDetailsContentLambda(List episodes, int seasonIndex, List seasons, Set expandedIds, Map progressByEpisode, Integer selectedEpisodeId, Integer focusedEpisodeId, int flags, Function0 onBack, boolean isLoading, float progress, Function1 onEpisodeSelected, Function0 onRetry, FocusRequester firstFocusRequester, FocusRequester secondFocusRequester, Function1 onPlay, Function1 onFavorite, Function1 onSeasonSelected, int changed, int changed1) {
        this.$episodes = episodes;
        this.$seasonIndex = seasonIndex;
        this.$seasons = seasons;
        this.$expandedIds = expandedIds;
        this.$progressByEpisode = progressByEpisode;
        this.$selectedEpisodeId = selectedEpisodeId;
        this.$focusedEpisodeId = focusedEpisodeId;
        this.$flags = flags;
        this.$onBack = onBack;
        this.$isLoading = isLoading;
        this.$progress = progress;
        this.$onEpisodeSelected = onEpisodeSelected;
        this.$onRetry = onRetry;
        this.$firstFocusRequester = firstFocusRequester;
        this.$secondFocusRequester = secondFocusRequester;
        this.$onPlay = onPlay;
        this.$onFavorite = onFavorite;
        this.$onSeasonSelected = onSeasonSelected;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // ORing in 1 sets the low bit of the first mask before updateChangedFlags adjusts it, so a
        // mask of 0b0110 goes in as 0b0111.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        // The second mask goes through updateChangedFlags without the extra low bit.
        int updatedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
        List episodes = this.$episodes;
        int seasonIndex = this.$seasonIndex;
        List seasons = this.$seasons;
        Set expandedIds = this.$expandedIds;
        Map progressByEpisode = this.$progressByEpisode;
        Integer selectedEpisodeId = this.$selectedEpisodeId;
        Integer focusedEpisodeId = this.$focusedEpisodeId;
        int flags = this.$flags;
        Function0 onBack = this.$onBack;
        boolean isLoading = this.$isLoading;
        float progress = this.$progress;
        Function1 onEpisodeSelected = this.$onEpisodeSelected;
        Function0 onRetry = this.$onRetry;
        FocusRequester firstFocusRequester = this.$firstFocusRequester;
        FocusRequester secondFocusRequester = this.$secondFocusRequester;
        Function1 onPlay = this.$onPlay;
        Function1 onFavorite = this.$onFavorite;
        // The composer from the caller and the two updated masks are passed as the last three
        // arguments.
        SeriesDetailsScreenKt.SeriesDetailsContent(episodes, seasonIndex, seasons, expandedIds, progressByEpisode, selectedEpisodeId, focusedEpisodeId, flags, onBack, isLoading, progress, onEpisodeSelected, onRetry, firstFocusRequester, secondFocusRequester, onPlay, onFavorite, this.$onSeasonSelected, composer, updatedFlags, updatedFlags1);
        // Unit is returned because Function2 must produce an Object.
        return Unit.INSTANCE;
    }
}
