/*
 * Three-argument callback that takes an integer, a flag and a text value and forwards them to
 * applyTelevisionCallback, together with thirteen captured references to the screen's cache, focus
 * memory, UI state and mutable states. It keeps no state of its own and returns Unit, so all of
 * its effects happen through the shared holders it passes on.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import com.renlevel.viewModels.TelevisionUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class TelevisionScreenCallback implements Function3 {
    public final SnapshotStateMap cache;
    public final State focusState;
    public final TelevisionFocusMemory focusMemory;
    public final TelevisionUiState uiState;
    public final MutableState selectedKey;
    public final MutableState selectedItem;
    public final MutableState loadingFlag;
    public final MutableState errorFlag;
    public final MutableState queryState;
    public final MutableState pageState;
    public final MutableState playState;
    public final MutableState volumeState;
    public final MutableState muteState;

    public TelevisionScreenCallback(SnapshotStateMap cache, State focusState, TelevisionFocusMemory focusMemory, TelevisionUiState uiState, MutableState selectedKey, MutableState selectedItem, MutableState loadingFlag, MutableState errorFlag, MutableState queryState, MutableState pageState, MutableState playState, MutableState volumeState, MutableState muteState) {
        this.cache = cache;
        this.focusState = focusState;
        this.focusMemory = focusMemory;
        this.uiState = uiState;
        this.selectedKey = selectedKey;
        this.selectedItem = selectedItem;
        this.loadingFlag = loadingFlag;
        this.errorFlag = errorFlag;
        this.queryState = queryState;
        this.pageState = pageState;
        this.playState = playState;
        this.volumeState = volumeState;
        this.muteState = muteState;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Unboxing throws if the first or second argument is null or not the expected box type,
        // before any state is touched; a null text is passed on as is.
        int intValue = ((Integer) p1).intValue();
        boolean booleanValue = ((Boolean) p2).booleanValue();
        String text = (String) p3;
        // Every call ends with the fixed value 65536, and the three callback arguments come right
        // after the thirteen captured values.
        TelevisionScreenKt.applyTelevisionCallback(this.cache, this.focusState, this.focusMemory, this.uiState, this.selectedKey, this.selectedItem, this.loadingFlag, this.errorFlag, this.queryState, this.pageState, this.playState, this.volumeState, this.muteState, intValue, booleanValue, text, 65536);
        return Unit.INSTANCE;
    }
}
