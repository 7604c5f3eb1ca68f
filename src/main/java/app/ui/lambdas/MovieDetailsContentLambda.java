/*
 * Captures all twenty-four arguments of MovieDetailsScreenKt.MovieDetailsContent together with
 * three changed-flag words, and replays that call when invoked with a Composer and an Integer. The
 * constructor assigns its parameters to the fields in declaration order, and invoke reads the
 * fields back in that same order. A new or moved parameter therefore has to be changed in the
 * constructor, the field list and the call together. There is no variant: every invoke makes the
 * same call and returns Unit.
 */
package app.ui.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavController;

import com.renlevel.data.model.MovieDto;
import com.renlevel.data.prefs.AuthCredentials;
import com.renlevel.ui.screens.moviedetails.MovieDetailsScreenKt;
import com.renlevel.ui.screens.player.ResumePlaybackDecision;
import com.renlevel.ui.screens.uiStates.MovieDetailsUiState;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.Job;

public final class MovieDetailsContentLambda implements Function2 {
    public final MovieDto $movie;
    public final List $sources;
    public final List $episodes;
    public final Set $selectedIds;
    public final boolean $isLoading;
    public final MovieDetailsUiState $uiState;
    public final NavController $navController;
    public final Function0 $onBack;
    public final AuthCredentials $credentials;
    public final Function1 $onSourceSelected;
    public final Function1 $onEpisodeSelected;
    public final String $selectedKey;
    public final ArrayList $options;
    public final Function2 $onPlay;
    public final Function2 $onItemAction;
    public final Function2 $onSecondaryAction;
    public final Function1 $onToggle;
    public final boolean $showResume;
    public final boolean $isFavorite;
    public final Function0 $onDismiss;
    public final ResumePlaybackDecision $resumeDecision;
    public final Function1 $onResume;
    public final Job $job;
    public final Function1 $onLoad;
    /**
     * Three flag words are kept because Compose packs a few bits per parameter into each int, and
     * a call with this many parameters needs more than two words.
     */
    public final int $$changed;
    public final int $$changed1;
    public final int $$changed2;

    /**
     * Same-typed parameters sit next to each other, such as function1 and function12 or the three
     * Function2 values. Swapping two of them compiles, yet hands a callback to the wrong slot.
     */
    public MovieDetailsContentLambda(MovieDto movieDto, List list, List list2, Set set, boolean z, MovieDetailsUiState movieDetailsUiState, NavController navController, Function0 function0, AuthCredentials authCredentials, Function1 function1, Function1 function12, String str, ArrayList arrayList, Function2 function2, Function2 function22, Function2 function23, Function1 function13, boolean z2, boolean z3, Function0 function02, ResumePlaybackDecision resumePlaybackDecision, Function1 function14, Job job, Function1 function15, int i, int i2, int i3) {
        this.$movie = movieDto;
        this.$sources = list;
        this.$episodes = list2;
        this.$selectedIds = set;
        this.$isLoading = z;
        this.$uiState = movieDetailsUiState;
        this.$navController = navController;
        this.$onBack = function0;
        this.$credentials = authCredentials;
        this.$onSourceSelected = function1;
        this.$onEpisodeSelected = function12;
        this.$selectedKey = str;
        this.$options = arrayList;
        this.$onPlay = function2;
        this.$onItemAction = function22;
        this.$onSecondaryAction = function23;
        this.$onToggle = function13;
        this.$showResume = z2;
        this.$isFavorite = z3;
        this.$onDismiss = function02;
        this.$resumeDecision = resumePlaybackDecision;
        this.$onResume = function14;
        this.$job = job;
        this.$onLoad = function15;
        this.$$changed = i;
        this.$$changed1 = i2;
        this.$$changed2 = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A first argument that is not a Composer throws ClassCastException before anything is
        // drawn; the next statement likewise rejects a null or non-Integer second argument.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int gridColumns = MovieDetailsScreenKt.GridColumns;
        // Only the first word gets its lowest bit set, e.g. 4 becomes 5; the second and third
        // words go through updateChangedFlags without the OR.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed2);
        // The composer and the three derived words follow the captured values.
        MovieDetailsScreenKt.MovieDetailsContent(this.$movie, this.$sources, this.$episodes, this.$selectedIds, this.$isLoading, this.$uiState, this.$navController, this.$onBack, this.$credentials, this.$onSourceSelected, this.$onEpisodeSelected, this.$selectedKey, this.$options, this.$onPlay, this.$onItemAction, this.$onSecondaryAction, this.$onToggle, this.$showResume, this.$isFavorite, this.$onDismiss, this.$resumeDecision, this.$onResume, this.$job, this.$onLoad, composer, updateChangedFlags, updateChangedFlags1, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
