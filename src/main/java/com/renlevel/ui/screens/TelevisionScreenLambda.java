/*
 * Adapts a two-argument callback taking an Integer and a String into a
 * TelevisionScreenKt.handleSelection call. That call also receives the item map, focus memory, UI
 * state and nine mutable states captured at construction. The index and the string follow the
 * captured values, then a fixed true and the fixed 65536. The TelevisionUiState is a plain field,
 * so every call uses the value held when the lambda was built, whereas the State and MutableState
 * holders pass through as live holders.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import com.renlevel.viewModels.TelevisionUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TelevisionScreenLambda implements Function2 {
    public final SnapshotStateMap itemMap;
    public final State state;
    public final TelevisionFocusMemory focusMemory;
    /**
     * Set once at construction and never refreshed between invocations.
     */
    public final TelevisionUiState uiState;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final MutableState fourthState;
    public final MutableState fifthState;
    public final MutableState sixthState;
    public final MutableState seventhState;
    public final MutableState eighthState;
    public final MutableState ninthState;

    public TelevisionScreenLambda(SnapshotStateMap snapshotStateMap, State state, TelevisionFocusMemory televisionFocusMemory, TelevisionUiState televisionUiState, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9) {
        this.itemMap = snapshotStateMap;
        this.state = state;
        this.focusMemory = televisionFocusMemory;
        this.uiState = televisionUiState;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
        this.fourthState = mutableState4;
        this.fifthState = mutableState5;
        this.sixthState = mutableState6;
        this.seventhState = mutableState7;
        this.eighthState = mutableState8;
        this.ninthState = mutableState9;
    }

    /**
     * create only forwards to the constructor with the same argument order, so the nine states
     * must be supplied in the order handleSelection takes them.
     */
    public static TelevisionScreenLambda create(SnapshotStateMap snapshotStateMap, State state, TelevisionFocusMemory televisionFocusMemory, TelevisionUiState televisionUiState, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9) {
        return new TelevisionScreenLambda(snapshotStateMap, state, televisionFocusMemory, televisionUiState, mutableState, mutableState2, mutableState3, mutableState4, mutableState5, mutableState6, mutableState7, mutableState8, mutableState9);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a non-null Integer, since null fails on unboxing, and obj2 must be a String
        // or null. true and 65536 are passed unchanged on every call.
        TelevisionScreenKt.handleSelection(this.itemMap, this.state, this.focusMemory, this.uiState, this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState, this.sixthState, this.seventhState, this.eighthState, this.ninthState, ((Integer) obj).intValue(), true, (String) obj2, 65536);
        return Unit.INSTANCE;
    }
}
