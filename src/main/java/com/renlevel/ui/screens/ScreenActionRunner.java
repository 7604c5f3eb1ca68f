/*
 * Runs one of three screen actions behind a single no-argument callback, where the constructor
 * used fixes kind and decides what the shared Object and MutableState fields hold. Each branch of
 * invoke first casts those fields back to the types its constructor stored, then either builds a
 * block and hands it with the scope to BuildersKt.c or calls screen helpers directly. The
 * favourites branch chooses between sub-tab, tab and grid focus from the current tab; the home
 * branch clears a pending action, passes it to a favourite block and restores focus; the settings
 * branch checks the typed server and share before acting or showing a toast.
 */
package com.renlevel.ui.screens;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import com.renlevel.data.favourites.FavouritesRepository;
import com.renlevel.data.prefs.AppPrefs;
import com.renlevel.ui.screens.home.FocusKey;
import com.renlevel.ui.screens.home.HomeFocusCoordinator;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Kind 0 moves focus in the favourites screen, kind 1 runs a pending movie favourite action,
 * kind 2 connects to an SMB share from the settings screen.
 */
public final class ScreenActionRunner implements Function0 {
    /**
     * Set only by the constructors: 2 for the settings one, 0 for the one taking lists and a grid
     * state, 1 for the one taking a pending favourite action; any value other than 0 or 1 reaches
     * the settings branch.
     */
    public final int kind;
    /**
     * The Object fields are typed per kind, so a change to a constructor's parameter types must be
     * mirrored by the casts in the matching branch or invoke throws ClassCastException.
     */
    public final Object firstValue;
    public final CoroutineScope scope;
    public final MutableState firstState;
    public final MutableState secondState;
    public final Object secondValue;
    public final Object thirdValue;
    public final MutableState thirdState;
    public final MutableState fourthState;
    public final MutableState fifthState;
    public final Object fourthValue;
    public final Object fifthValue;
    public final Object sixthValue;
    public final Object seventhValue;

    /**
     * In this constructor firstState and secondState hold the typed server address and share name,
     * and the other fields carry the context, prefs, callback and states the SMB block is given.
     */
    public ScreenActionRunner(Context firstValue, CoroutineScope scope, MutableState firstState,
            MutableState secondState, AppPrefs secondValue, Function0 thirdValue, MutableState thirdState,
            MutableState fourthState, MutableState fifthState, MutableState fourthValue, MutableState fifthValue,
            State sixthValue, MutableState seventhValue) {
        kind = 2;
        this.firstValue = firstValue;
        this.scope = scope;
        this.firstState = firstState;
        this.secondState = secondState;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
        this.sixthValue = sixthValue;
        this.seventhValue = seventhValue;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        // Grid index used when no index is remembered for the current tab.
        int defaultIndex = 0;
        MutableState firstState = this.firstState;
        Object seventhValue = this.seventhValue;
        Object sixthValue = this.sixthValue;
        Object fifthValue = this.fifthValue;
        Object fourthValue = this.fourthValue;
        Object thirdValue = this.thirdValue;
        Object secondValue = this.secondValue;
        Object firstValue = this.firstValue;
        switch (kind) {
            case 0:
                {
                    List tabList = (List) firstValue;
                    List subTabs = (List) secondValue;
                    Map firstMap = (Map) thirdValue;
                    State itemsState = (State) sixthValue;
                    Map secondMap = (Map) fourthValue;
                    LazyGridState gridState = (LazyGridState) fifthValue;
                    SnapshotStateMap stateMap = (SnapshotStateMap) seventhValue;
                    MutableState tabState = this.firstState;
                    FavouritesTab currentTab = (FavouritesTab) tabState.getValue();
                    FavouritesTab onDemandTab = FavouritesTab.OnDemand;
                    CoroutineScope scope = this.scope;
                    MutableState secondState = this.secondState;
                    MutableState thirdState = this.thirdState;
                    MutableState fourthState = this.fourthState;
                    // On the OnDemand tab focus is sent to the sub-tab row or the tab row; any
                    // other tab goes to the grid.
                    if (currentTab == onDemandTab) {
                        // The tab state is read a second time; requestSelectedTabFocus runs only
                        // if this read no longer gives OnDemand, otherwise the catch-up sub-tab
                        // block built from subTabs and fourthState is handed to the scope.
                        if ((FavouritesTab) tabState.getValue() != onDemandTab) {
                            FavouritesScreenKt.requestSelectedTabFocus(scope, tabList, tabState, secondState,
                                    thirdState);
                        } else {
                            BuildersKt.c(scope, null, null,
                                    new FavouritesScreenKt$FavouritesContent$requestSelectedCatchupSubTabFocus$1(subTabs,
                                    fourthState, null), 3);
                        }
                    } else {
                        // The remembered index is fetched only when hasRememberedGridIndex, given
                        // the same five arguments, reports one; for example, with no entry for the
                        // current tab focusIndex stays 0.
                        int focusIndex = FavouritesScreenKt.hasRememberedGridIndex(firstMap, tabState, fourthState,
                                itemsState, secondMap)
                                ? FavouritesScreenKt.rememberedGridIndex(firstMap, tabState, fourthState, itemsState,
                                        secondMap)
                                : defaultIndex;
                        CoroutineScope gridScope;
                        // The same scope is both handed to BuildersKt.c and captured by the grid
                        // block, alongside the tab, grid and map arguments.
                        BuildersKt.c(gridScope = scope, null, null,
                                new FavouritesScreenKt$FavouritesContent$requestGridFocus$1(focusIndex, itemsState,
                                gridScope, tabList, tabState, secondState, thirdState, fourthState, gridState,
                                stateMap, fifthState, null), 3);
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    HomePendingMovieFavouriteAction action = (HomePendingMovieFavouriteAction) firstValue;
                    AppPrefs prefs = (AppPrefs) secondValue;
                    Context context = (Context) thirdValue;
                    FavouritesRepository repository = (FavouritesRepository) fourthValue;
                    HomeFocusCoordinator coordinator = (HomeFocusCoordinator) sixthValue;
                    MutableState state = (MutableState) fifthValue;
                    SnapshotStateMap map = (SnapshotStateMap) seventhValue;
                    // The pending action state is cleared before the block is built; the local
                    // action still holds the value, so the rest of this branch is unaffected.
                    firstState.setValue(null);
                    // The favourite block gets prefs, context, the action, the repository,
                    // secondState and thirdState.
                    HomeScreenKt$HomeContent$performMovieFavourite$1 block = new HomeScreenKt$HomeContent$performMovieFavourite$1(prefs,
                            context, action, repository, this.secondState, this.thirdState, null);
                    CoroutineScope scope = this.scope;
                    BuildersKt.c(scope, null, null, block, 3);
                    // Focus restoration is called directly in this invoke right after BuildersKt.c
                    // returns, not from inside the block, and targets the key stored on the
                    // action.
                    FocusKey focusKey = action.focusKey;
                    HomeScreenKt.restoreHomeFocus(scope, coordinator, this.fourthState, fifthState, state, map,
                            focusKey);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Context context = (Context) firstValue;
                    AppPrefs prefs = (AppPrefs) secondValue;
                    Function0 function = (Function0) thirdValue;
                    MutableState state = (MutableState) fourthValue;
                    MutableState state1 = (MutableState) fifthValue;
                    State state2 = (State) sixthValue;
                    MutableState state3 = (MutableState) seventhValue;
                    // Static read kept for its class-initialisation side effect.
                    int initToken = SettingsScreenKt.classInitToken;
                    String server = StringsKt.trim(
                            StringsKt.I(StringsKt.trim((String) firstState.getValue()).toString(), "smb://"))
                            .toString();
                    // The share name is only trimmed.
                    String share = StringsKt.trim((String) this.secondState.getValue()).toString();
                    Unit unit;
                    // Both values need a non-whitespace character; an empty share or a server of
                    // only spaces skips the block and shows the toast.
                    if (!StringsKt.isBlank(server) && !StringsKt.isBlank(share)) {
                        // The block receives the cleaned server and share, so it never sees the
                        // raw text held in firstState and secondState.
                        SettingsScreenKt$SettingsSmbBrowserPanel$3$2$2$1$1$15$1$1$1 block = new SettingsScreenKt$SettingsSmbBrowserPanel$3$2$2$1$1$15$1$1$1(server,
                                share, context, prefs, function, this.thirdState, this.fourthState, fifthState, state,
                                state1, state2, state3, null);
                        BuildersKt.c(this.scope, null, null, block, 3);
                        unit = Unit.INSTANCE;
                    } else {
                        // 0 is Toast.LENGTH_SHORT; nothing else changes when input is missing.
                        Toast.makeText(context, "Server address and share name are required.", 0).show();
                        unit = Unit.INSTANCE;
                    }
                    return unit;
                }
        }
    }

    /**
     * Builds the favourites-focus runner (kind 0); its list, map, grid and snapshot map arguments
     * land in the Object fields that branch 0 casts back.
     */
    public ScreenActionRunner(MutableState firstState, CoroutineScope scope, List firstValue,
            MutableState secondState, MutableState thirdState, List secondValue, MutableState fourthState,
            Map thirdValue, State sixthValue, Map fourthValue, LazyGridState fifthValue,
            SnapshotStateMap seventhValue, MutableState fifthState) {
        kind = 0;
        this.firstState = firstState;
        this.scope = scope;
        this.firstValue = firstValue;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.secondValue = secondValue;
        this.fourthState = fourthState;
        this.thirdValue = thirdValue;
        this.sixthValue = sixthValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
        this.seventhValue = seventhValue;
        this.fifthState = fifthState;
    }

    /**
     * Builds the pending movie favourite runner (kind 1); firstState here is the holder that
     * branch 1 clears to null.
     */
    public ScreenActionRunner(HomePendingMovieFavouriteAction firstValue, MutableState firstState,
            CoroutineScope scope, AppPrefs secondValue, Context thirdValue, FavouritesRepository fourthValue,
            MutableState secondState, MutableState thirdState, HomeFocusCoordinator sixthValue,
            MutableState fourthState, MutableState fifthState, MutableState fifthValue,
            SnapshotStateMap seventhValue) {
        kind = 1;
        this.firstValue = firstValue;
        this.firstState = firstState;
        this.scope = scope;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.sixthValue = sixthValue;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.fifthValue = fifthValue;
        this.seventhValue = seventhValue;
    }
}
