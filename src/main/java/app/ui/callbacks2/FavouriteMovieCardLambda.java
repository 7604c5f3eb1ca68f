/*
 * Replays one FavouriteMovieCard call for the Compose runtime. The constructor stores all sixteen
 * call arguments, such as the movie, index, focus requesters and click, key and focus callbacks,
 * together with two change-flag ints. invoke passes them back unchanged, with the Composer it
 * receives and the adjusted flags. Because every field is final, each replay shows the same card
 * state as the call that built this object. Showing different values needs a new instance.
 */
package app.ui.callbacks2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.data.model.MovieDto;
import com.renlevel.ui.screens.home.FavouriteMoviesRowKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FavouriteMovieCardLambda implements Function2 {
    public final MovieDto movie;
    public final boolean isSelected;
    public final boolean isFocused;
    public final String title;
    public final FocusRequester focusRequester;
    public final int index;
    public final boolean isEnabled;
    public final Function1 onClick;
    public final Function1 onLongClick;
    public final Function0 onFocus;
    public final Function1 onKeyEvent;
    public final Function0 onPlayClick;
    public final Function0 onInfoClick;
    public final Function0 onMenuClick;
    public final FocusRequester leftRequester;
    public final FocusRequester rightRequester;
    /**
     * Change flags from the original call, split over two ints; they are stored raw and adjusted
     * only when invoke runs.
     */
    public final int changedFlags;
    public final int changedFlags1;

    public FavouriteMovieCardLambda(MovieDto movie, boolean isSelected, boolean isFocused, String title, FocusRequester focusRequester, int index, boolean isEnabled, Function1 onClick, Function1 onLongClick, Function0 onFocus, Function1 onKeyEvent, Function0 onPlayClick, Function0 onInfoClick, Function0 onMenuClick, FocusRequester leftRequester, FocusRequester rightRequester, int changedFlags, int changedFlags1) {
        this.movie = movie;
        this.isSelected = isSelected;
        this.isFocused = isFocused;
        this.title = title;
        this.focusRequester = focusRequester;
        this.index = index;
        this.isEnabled = isEnabled;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onFocus = onFocus;
        this.onKeyEvent = onKeyEvent;
        this.onPlayClick = onPlayClick;
        this.onInfoClick = onInfoClick;
        this.onMenuClick = onMenuClick;
        this.leftRequester = leftRequester;
        this.rightRequester = rightRequester;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        float spacing = FavouriteMoviesRowKt.SPACING;
        // The low bit is set on the first word only, forcing FavouriteMovieCard to recompose
        // instead of skipping; the second word goes through updateChangedFlags without it.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        FavouriteMoviesRowKt.FavouriteMovieCard(movie, isSelected, isFocused, title, focusRequester, index, isEnabled, onClick, onLongClick, onFocus, onKeyEvent, onPlayClick, onInfoClick, onMenuClick, leftRequester, rightRequester, composer, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
