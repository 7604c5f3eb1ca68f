/*
 * Captures the twenty-nine values that MovieDetailsScreenKt.MovieDetailsControlsPanel takes before
 * its composer, plus three changed-flag words. It replays that call each time it is invoked with a
 * Composer and an Integer. Fields are written in constructor order and read back in that order,
 * and nothing is recomputed between construction and call, so each invoke passes exactly the
 * values captured. No variant exists here, and the Integer's value is never used.
 */
package app.ui.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.navigation.NavController;

import com.renlevel.data.model.MovieDto;
import com.renlevel.data.prefs.AuthCredentials;
import com.renlevel.ui.screens.moviedetails.MovieDetailsScreenKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MovieDetailsFullLambda implements Function2 {
    public final MovieDto $movie;
    public final List $sources;
    public final List $episodes;
    public final Set $selectedIds;
    public final boolean $isLoading;
    public final FocusRequester $primaryFocusRequester;
    public final FocusRequester $secondaryFocusRequester;
    public final List $relatedItems;
    public final boolean $expanded;
    public final FocusRequester $listFocusRequester;
    public final Function0 $onBack;
    public final Function0 $onAddToList;
    public final Function1 $onSelect;
    public final NavController $navController;
    public final AuthCredentials $credentials;
    public final Function1 $onSourceSelected;
    public final Function2 $onPlay;
    public final Function1 $onEpisodeSelected;
    public final Function2 $onItemAction;
    public final String $selectedKey;
    public final ArrayList $options;
    public final Function2 $onPlaySource;
    public final Function2 $onSecondaryAction;
    public final Function2 $onTertiaryAction;
    public final Function1 $onToggle;
    public final String $message;
    public final List $extraItems;
    public final boolean $showResume;
    public final boolean $isFavorite;
    /**
     * Changed-flag words recorded by the code that built this lambda. invoke transforms them on
     * each call but never writes them back, so repeated invokes send the same flags.
     */
    public final int $$changed;
    public final int $$changed1;
    /**
     * Third of the flag words; like $$changed1, it is passed through updateChangedFlags without
     * setting bit 0.
     */
    public final int $$changed2;

    /**
     * Parameters are positional, and several share a type: three FocusRequesters, two Strings
     * (selectedKey and message) and five Function2 callbacks. An argument swapped between
     * same-typed slots still compiles, but moves a focus requester or a callback to the wrong
     * place.
     */
    public MovieDetailsFullLambda(MovieDto movieDto, List list, List list2, Set set, boolean z, FocusRequester focusRequester, FocusRequester focusRequester2, List list3, boolean z2, FocusRequester focusRequester3, Function0 function0, Function0 function02, Function1 function1, NavController navController, AuthCredentials authCredentials, Function1 function12, Function2 function2, Function1 function13, Function2 function22, String str, ArrayList arrayList, Function2 function23, Function2 function24, Function2 function25, Function1 function14, String str2, List list4, boolean z3, boolean z4, int i, int i2, int i3) {
        this.$movie = movieDto;
        this.$sources = list;
        this.$episodes = list2;
        this.$selectedIds = set;
        this.$isLoading = z;
        this.$primaryFocusRequester = focusRequester;
        this.$secondaryFocusRequester = focusRequester2;
        this.$relatedItems = list3;
        this.$expanded = z2;
        this.$listFocusRequester = focusRequester3;
        this.$onBack = function0;
        this.$onAddToList = function02;
        this.$onSelect = function1;
        this.$navController = navController;
        this.$credentials = authCredentials;
        this.$onSourceSelected = function12;
        this.$onPlay = function2;
        this.$onEpisodeSelected = function13;
        this.$onItemAction = function22;
        this.$selectedKey = str;
        this.$options = arrayList;
        this.$onPlaySource = function23;
        this.$onSecondaryAction = function24;
        this.$onTertiaryAction = function25;
        this.$onToggle = function14;
        this.$message = str2;
        this.$extraItems = list4;
        this.$showResume = z3;
        this.$isFavorite = z4;
        this.$$changed = i;
        this.$$changed1 = i2;
        this.$$changed2 = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A first argument that is not a Composer, or a second argument that is null or not an
        // Integer, throws before any call; the Integer's value is discarded.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int gridColumns = MovieDetailsScreenKt.GridColumns;
        // Only this first word gets bit 0 set by the OR, e.g. 2 becomes 3 and 3 stays 3.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed2);
        // Captured values go in field order, then the composer, then the three derived flag words;
        // Unit is returned afterwards.
        MovieDetailsScreenKt.MovieDetailsControlsPanel(this.$movie, this.$sources, this.$episodes, this.$selectedIds, this.$isLoading, this.$primaryFocusRequester, this.$secondaryFocusRequester, this.$relatedItems, this.$expanded, this.$listFocusRequester, this.$onBack, this.$onAddToList, this.$onSelect, this.$navController, this.$credentials, this.$onSourceSelected, this.$onPlay, this.$onEpisodeSelected, this.$onItemAction, this.$selectedKey, this.$options, this.$onPlaySource, this.$onSecondaryAction, this.$onTertiaryAction, this.$onToggle, this.$message, this.$extraItems, this.$showResume, this.$isFavorite, composer, updateChangedFlags, updateChangedFlags1, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
