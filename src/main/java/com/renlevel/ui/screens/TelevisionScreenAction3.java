/*
 * Deferred call that runs the television screen content routine with twenty-four references
 * captured from the screen, usable wherever a no-argument action is expected. It has no logic of
 * its own: invoke forwards every stored value unchanged, in constructor order, inserts a fixed
 * false between textState and backFocus, and returns Unit. The fields point at the same state, map
 * and focus objects the caller passed in, so changes made through them by TelevisionScreenContent
 * are seen by the code that built this action.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.viewModels.TelevisionUiState;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class TelevisionScreenAction3 implements Function0 {
    /**
     * pageState and selectedIndexState are declared first here, but they are the last two
     * constructor parameters and the last two arguments passed on.
     */
    public final MutableState pageState;
    public final MutableState selectedIndexState;
    /**
     * Passed through unchanged; this class never uses the scope itself.
     */
    public final CoroutineScope scope;
    public final TelevisionUiState uiState;
    public final FocusRequester focusRequester;
    public final State state;
    public final Map map;
    public final FocusRequester secondaryFocusRequester;
    public final List items;
    public final State itemsState;
    public final MutableState searchState;
    /**
     * Snapshot map shared by reference with the caller, so any entries written through it persist
     * across calls of this action.
     */
    public final SnapshotStateMap cache;
    public final MutableState flagState;
    public final State listState;
    public final MutableState textState;
    public final FocusRequester backFocus;
    public final State selectedState;
    public final MutableState openState;
    public final MutableState closedState;
    public final MutableState playingState;
    public final MutableState visibleState;
    public final MutableState loadingState;
    public final MutableState errorState;
    public final MutableState queryState;

    /**
     * Parameter order must match the call in invoke. Swapping two MutableState arguments would
     * still compile but would feed them to the wrong slots.
     */
    public TelevisionScreenAction3(CoroutineScope scope, TelevisionUiState uiState, FocusRequester focusRequester, State state, Map map, FocusRequester secondaryFocusRequester, List items, State itemsState, MutableState searchState, SnapshotStateMap cache, MutableState flagState, State listState, MutableState textState, FocusRequester backFocus, State selectedState, MutableState openState, MutableState closedState, MutableState playingState, MutableState visibleState, MutableState loadingState, MutableState errorState, MutableState queryState, MutableState pageState, MutableState selectedIndexState) {
        this.scope = scope;
        this.uiState = uiState;
        this.focusRequester = focusRequester;
        this.state = state;
        this.map = map;
        this.secondaryFocusRequester = secondaryFocusRequester;
        this.items = items;
        this.itemsState = itemsState;
        this.searchState = searchState;
        this.cache = cache;
        this.flagState = flagState;
        this.listState = listState;
        this.textState = textState;
        this.backFocus = backFocus;
        this.selectedState = selectedState;
        this.openState = openState;
        this.closedState = closedState;
        this.playingState = playingState;
        this.visibleState = visibleState;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.queryState = queryState;
        this.pageState = pageState;
        this.selectedIndexState = selectedIndexState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The literal false is the fourteenth argument, right after textState, so this action can
        // never pass true in that position.
        TelevisionScreenKt.TelevisionScreenContent(this.scope, this.uiState, this.focusRequester, this.state, this.map, this.secondaryFocusRequester, this.items, this.itemsState, this.searchState, this.cache, this.flagState, this.listState, this.textState, false, this.backFocus, this.selectedState, this.openState, this.closedState, this.playingState, this.visibleState, this.loadingState, this.errorState, this.queryState, this.pageState, this.selectedIndexState);
        return Unit.INSTANCE;
    }
}
