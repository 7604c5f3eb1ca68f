/*
 * Bundles six screen actions behind one zero-argument callback, chosen by kind: Einthusan focus
 * restore, favourites grid focus, performing a pending movie favourite, an OpenSubtitles settings
 * panel step, playing a television channel, and reloading television channels. Twelve untyped
 * slots hold the captured values. Each typed constructor fixes the kind, from 0 to 3, and decides
 * which slot each argument goes into; invoke casts each slot back to the type its branch expects.
 * Kinds 4 and above can only be built through the general constructor, so its caller must put
 * values of the right types in the right slots. Kinds 0 to 3 hand a block to BuildersKt.c on the
 * captured scope.
 */
package com.renlevel.ui.screens;

import android.content.Context;

import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.data.favourites.FavouritesRepository;
import com.renlevel.data.opensubtitles.OpenSubtitlesRepository;
import com.renlevel.data.prefs.AppPrefs;
import com.renlevel.data.television.TelevisionChannel;
import com.renlevel.ui.screens.home.HomeFocusCoordinator;
import com.renlevel.viewModels.TelevisionUiState;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class ScreenActionRunner2 implements Function0 {
    // Selects which of the bundled actions invoke() runs; the meaning of each captured
    // argument depends on it.
    public final int kind;
    /**
     * Slots are typed Object because what they hold depends on kind. For example, arg0 is the
     * coroutine scope for kinds 0 to 3 and the default branch, but the play link String for kind
     * 4.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg0;
    public final Object arg3;
    public final Object arg4;
    public final Object arg5;
    public final Object arg6;
    public final Object arg7;
    public final Object arg8;
    public final Object arg9;
    public final Object arg10;
    public final Object arg11;

    /**
     * General constructor that takes all twelve slots in order, plus the kind. It is the only
     * constructor that can build kind 4 or any kind above 3. A value of the wrong type in a slot
     * fails with ClassCastException only when invoke runs, not here.
     */
    public ScreenActionRunner2(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7, Object obj8, Object obj9, Object obj10, Object obj11, Object obj12, int i10) {
        this.kind = i10;
        this.arg0 = obj;
        this.arg1 = obj2;
        this.arg2 = obj3;
        this.arg3 = obj4;
        this.arg4 = obj5;
        this.arg5 = obj6;
        this.arg6 = obj7;
        this.arg7 = obj8;
        this.arg8 = obj9;
        this.arg9 = obj10;
        this.arg10 = obj11;
        this.arg11 = obj12;
    }

    /**
     * Builds kind 2. The scope goes into arg0 although it is the third parameter, because that is
     * where the kind 2 branch reads it.
     */
    public ScreenActionRunner2(MoviesPendingMovieFavouriteAction pending, MutableState mutableState, CoroutineScope scope, AppPrefs appPrefs, Context context, FavouritesRepository favRepo, MutableState mutableState2, HomeFocusCoordinator focusCoordinator, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, SnapshotStateMap snapshotStateMap) {
        this.kind = 2;
        this.arg1 = pending;
        this.arg2 = mutableState;
        this.arg0 = scope;
        this.arg3 = appPrefs;
        this.arg4 = context;
        this.arg5 = favRepo;
        this.arg6 = mutableState2;
        this.arg7 = focusCoordinator;
        this.arg8 = mutableState3;
        this.arg9 = mutableState4;
        this.arg10 = mutableState5;
        this.arg11 = snapshotStateMap;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                CoroutineScope coroutineScope = (CoroutineScope) this.arg0;
                FocusRequester focusRequester = (FocusRequester) this.arg1;
                FocusRequester focusRequester2 = (FocusRequester) this.arg2;
                FocusRequester focusRequester3 = (FocusRequester) this.arg3;
                FocusRequester focusRequester4 = (FocusRequester) this.arg4;
                FocusRequester focusRequester5 = (FocusRequester) this.arg5;
                FocusRequester focusRequester6 = (FocusRequester) this.arg6;
                FocusRequester focusRequester7 = (FocusRequester) this.arg7;
                // arg9 is read before arg8 because the kind 0 constructor stores the map in arg9
                // and the eighth requester in arg8, and the block expects the map before that
                // requester.
                Map map = (Map) this.arg9;
                FocusRequester focusRequester8 = (FocusRequester) this.arg8;
                State state = (State) this.arg10;
                SnapshotStateMap stateMap = (SnapshotStateMap) this.arg11;
                // All eight focus requesters, the map, the state and the state map go into the
                // Einthusan contentFocusRestorer block. Nothing is read or changed here before
                // they are handed over.
                BuildersKt.c(coroutineScope, null, null, new EinthusanScreenKt$EinthusanScreen$contentFocusRestorer$1$1$1(focusRequester, focusRequester2, focusRequester3, focusRequester4, focusRequester5, focusRequester6, focusRequester7, map, focusRequester8, state, stateMap, null), 3);
                return Unit.INSTANCE;
            case 1:
                Map map2 = (Map) this.arg9;
                MutableState mutableState2 = (MutableState) this.arg1;
                MutableState mutableState3 = (MutableState) this.arg2;
                State selectedState = (State) this.arg10;
                Map map3 = (Map) this.arg3;
                CoroutineScope coroutineScope2 = (CoroutineScope) this.arg0;
                List list = (List) this.arg4;
                MutableState mutableState4 = (MutableState) this.arg5;
                MutableState mutableState5 = (MutableState) this.arg6;
                LazyGridState lazyGridState = (LazyGridState) this.arg7;
                SnapshotStateMap snapshotStateMap = (SnapshotStateMap) this.arg11;
                MutableState mutableState6 = (MutableState) this.arg8;
                // Defaults to index 0 when no restorable position exists. Unlike
                // FavouritesGridFocusAction, this kind always builds the requestGridFocus block
                // and never takes a fallback path.
                int iK = 0;
                if (FavouritesScreenKt.hasRestorableFocus(map2, mutableState2, mutableState3, selectedState, map3)) {
                    iK = FavouritesScreenKt.restorableFocusIndex(map2, mutableState2, mutableState3, selectedState, map3);
                }
                BuildersKt.c(coroutineScope2, null, null, new FavouritesScreenKt$FavouritesContent$requestGridFocus$1(iK, selectedState, coroutineScope2, list, mutableState2, mutableState4, mutableState5, mutableState3, lazyGridState, snapshotStateMap, mutableState6, null), 3);
                return Unit.INSTANCE;
            case 2:
                MoviesPendingMovieFavouriteAction pending = (MoviesPendingMovieFavouriteAction) this.arg1;
                MutableState moviesPendingMovieFavouriteAction$delegate = (MutableState) this.arg2;
                CoroutineScope scope = (CoroutineScope) this.arg0;
                AppPrefs appPrefs = (AppPrefs) this.arg3;
                Context context = (Context) this.arg4;
                FavouritesRepository favRepo = (FavouritesRepository) this.arg5;
                MutableState isPpvMovieItem$delegate = (MutableState) this.arg6;
                HomeFocusCoordinator focusCoordinator = (HomeFocusCoordinator) this.arg7;
                MutableState lastHomeFocusedCardId$delegate = (MutableState) this.arg8;
                MutableState lastHomeFocusedSectionState = (MutableState) this.arg9;
                MutableState MoviesHomeKey = (MutableState) this.arg10;
                SnapshotStateMap homeSelectedMap = (SnapshotStateMap) this.arg11;
                // Clears the pending-favourite state first. The action itself was captured in arg1
                // when this runner was built, so the steps below still have it.
                moviesPendingMovieFavouriteAction$delegate.setValue(null);
                BuildersKt.c(scope, null, null, new MoviesScreenKt$MoviesContent$performMovieFavourite$1(appPrefs, context, pending, favRepo, isPpvMovieItem$delegate, null), 3);
                // Called directly after BuildersKt.c returns, with pending.cardId as the card to
                // restore focus to.
                MoviesScreenKt.restoreHomeFocus(scope, focusCoordinator, lastHomeFocusedCardId$delegate, lastHomeFocusedSectionState, MoviesHomeKey, homeSelectedMap, pending.cardId);
                return Unit.INSTANCE;
            case 3:
                final CoroutineScope scope2 = (CoroutineScope) this.arg0;
                AppPrefs appPrefs2 = (AppPrefs) this.arg1;
                OpenSubtitlesRepository openSubtitlesRepository = (OpenSubtitlesRepository) this.arg2;
                Context context2 = (Context) this.arg3;
                Function0 function0 = (Function0) this.arg4;
                MutableState mutableState7 = (MutableState) this.arg5;
                MutableState userLabel$delegate = (MutableState) this.arg6;
                MutableState mutableState8 = (MutableState) this.arg7;
                MutableState loginMessage$delegate = (MutableState) this.arg8;
                // arg10 holds the isProcessing State and arg9 a MutableState, because the kind 3
                // constructor stores its State parameter in arg10.
                State isProcessing$delegate = (State) this.arg10;
                MutableState mutableState9 = (MutableState) this.arg9;
                MutableState isLoading$delegate = (MutableState) this.arg11;
                int i11 = SettingsScreenKt.ItemSpacing;
                // The Context and the Function0 from arg4 are passed to the OpenSubtitles panel
                // block unchanged, together with all the state holders.
                BuildersKt.c(scope2, null, null, new SettingsScreenKt$SettingsOpenSubtitlesPanel$1$3$1$1(appPrefs2, openSubtitlesRepository, context2, function0, mutableState7, userLabel$delegate, mutableState8, loginMessage$delegate, isProcessing$delegate, mutableState9, isLoading$delegate, null), 3);
                return Unit.INSTANCE;
            case 4:
                String playLink = (String) this.arg0;
                Function2 onPlay = (Function2) this.arg1;
                TelevisionChannel channel = (TelevisionChannel) this.arg2;
                // The nine Function1 callbacks in arg3 to arg11 go to resetPlayerState first, so
                // the player state is reset before onPlay is called.
                TelevisionScreenKt.resetPlayerState((Function1) this.arg3, (Function1) this.arg4, (Function1) this.arg5, (Function1) this.arg6, (Function1) this.arg7, (Function1) this.arg8, (Function1) this.arg9, (Function1) this.arg10, (Function1) this.arg11);
                // onPlay takes the channel first and the link second, even though arg0 holds the
                // link and arg2 the channel.
                onPlay.invoke(channel, playLink);
                return Unit.INSTANCE;
            default:
                // Reached for kind 5 or any other unlisted kind. All twelve slots go to
                // reloadChannels in slot order, with arg1 cast to MutableLongState, arg10 to List
                // and arg11 to TelevisionUiState.
                TelevisionScreenKt.reloadChannels((CoroutineScope) this.arg0, (MutableLongState) this.arg1, (MutableState) this.arg2, (MutableState) this.arg3, (MutableState) this.arg4, (MutableState) this.arg5, (MutableState) this.arg6, (MutableState) this.arg7, (MutableState) this.arg8, (MutableState) this.arg9, (List) this.arg10, (TelevisionUiState) this.arg11);
                return Unit.INSTANCE;
        }
    }

    /**
     * Builds kind 1. Slot numbers do not follow parameter order: for example, the first parameter,
     * a map, goes into arg9 and the scope into arg0, which is where the kind 1 branch reads them.
     */
    public ScreenActionRunner2(Map map, MutableState mutableState, MutableState mutableState2, State state, Map map2, CoroutineScope coroutineScope, List list, MutableState mutableState3, MutableState mutableState4, LazyGridState lazyGridState, SnapshotStateMap snapshotStateMap, MutableState mutableState5) {
        this.kind = 1;
        this.arg9 = map;
        this.arg1 = mutableState;
        this.arg2 = mutableState2;
        this.arg10 = state;
        this.arg3 = map2;
        this.arg0 = coroutineScope;
        this.arg4 = list;
        this.arg5 = mutableState3;
        this.arg6 = mutableState4;
        this.arg7 = lazyGridState;
        this.arg11 = snapshotStateMap;
        this.arg8 = mutableState5;
    }

    /**
     * Builds kind 0. The map parameter goes into arg9 and the requester after it into arg8, the
     * reverse of their parameter order.
     */
    public ScreenActionRunner2(CoroutineScope coroutineScope, FocusRequester focusRequester, FocusRequester focusRequester2, FocusRequester focusRequester3, FocusRequester focusRequester4, FocusRequester focusRequester5, FocusRequester focusRequester6, FocusRequester focusRequester7, Map map, FocusRequester focusRequester8, State state, SnapshotStateMap snapshotStateMap) {
        this.kind = 0;
        this.arg0 = coroutineScope;
        this.arg1 = focusRequester;
        this.arg2 = focusRequester2;
        this.arg3 = focusRequester3;
        this.arg4 = focusRequester4;
        this.arg5 = focusRequester5;
        this.arg6 = focusRequester6;
        this.arg7 = focusRequester7;
        this.arg9 = map;
        this.arg8 = focusRequester8;
        this.arg10 = state;
        this.arg11 = snapshotStateMap;
    }

    /**
     * Builds kind 3. The State parameter goes into arg10 and the MutableState after it into arg9.
     */
    public ScreenActionRunner2(CoroutineScope coroutineScope, AppPrefs appPrefs, OpenSubtitlesRepository openSubtitlesRepository, Context context, Function0 function0, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, State state, MutableState mutableState5, MutableState mutableState6) {
        this.kind = 3;
        this.arg0 = coroutineScope;
        this.arg1 = appPrefs;
        this.arg2 = openSubtitlesRepository;
        this.arg3 = context;
        this.arg4 = function0;
        this.arg5 = mutableState;
        this.arg6 = mutableState2;
        this.arg7 = mutableState3;
        this.arg8 = mutableState4;
        this.arg10 = state;
        this.arg9 = mutableState5;
        this.arg11 = mutableState6;
    }
}
