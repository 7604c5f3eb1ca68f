/*
 * Packages the television screen's state holders, focus requesters, coroutine scope, list state
 * and maps as a no-argument callback that runs TelevisionScreenKt.performTelevisionAction with
 * them. The constructor stores the thirty-three values and the kind. invoke forwards the values in
 * constructor order, inserting a literal false between fourthMutableState and thirdFocusRequester,
 * then returns Unit. This class only stores references and passes them on, changing none of them
 * itself.
 */
package com.renlevel.ui.screens;

import androidx.compose.foundation.lazy.LazyListState;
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

public final class TelevisionScreenAction implements Function0 {
    /**
     * Both branches of invoke forward the same fields and the same false, so this value does not
     * change what is passed.
     */
    public final int kind;
    public final State firstState;
    public final MutableState firstMutableState;
    public final TelevisionUiState uiState;
    public final FocusRequester firstFocusRequester;
    /**
     * Forwarded to the callee; this class starts nothing on it.
     */
    public final CoroutineScope scope;
    public final FocusRequester secondFocusRequester;
    public final State secondState;
    public final Map map;
    /**
     * Forwarded as given; neither the list nor the map is read here.
     */
    public final List items;
    public final State thirdState;
    public final MutableState secondMutableState;
    public final SnapshotStateMap firstStateMap;
    public final MutableState thirdMutableState;
    public final State fourthState;
    public final MutableState fourthMutableState;
    public final FocusRequester thirdFocusRequester;
    public final State fifthState;
    public final MutableState fifthMutableState;
    public final MutableState sixthMutableState;
    public final MutableState seventhMutableState;
    public final MutableState eighthMutableState;
    public final MutableState ninthMutableState;
    public final MutableState tenthMutableState;
    public final MutableState eleventhMutableState;
    public final MutableState twelfthMutableState;
    public final MutableState thirteenthMutableState;
    public final MutableState fourteenthMutableState;
    public final TelevisionFocusMemory focusMemory;
    public final State sixthState;
    public final LazyListState listState;
    public final State seventhState;
    public final SnapshotStateMap secondStateMap;
    public final SnapshotStateMap thirdStateMap;

    /**
     * Each parameter is assigned to the field of the same name, with the kind last. The order
     * matches what performTelevisionAction takes, except that the callee also expects a boolean
     * after fourthMutableState.
     */
    public TelevisionScreenAction(State firstState, MutableState firstMutableState, TelevisionUiState uiState, FocusRequester firstFocusRequester, CoroutineScope scope, FocusRequester secondFocusRequester, State secondState, Map map, List items, State thirdState, MutableState secondMutableState, SnapshotStateMap firstStateMap, MutableState thirdMutableState, State fourthState, MutableState fourthMutableState, FocusRequester thirdFocusRequester, State fifthState, MutableState fifthMutableState, MutableState sixthMutableState, MutableState seventhMutableState, MutableState eighthMutableState, MutableState ninthMutableState, MutableState tenthMutableState, MutableState eleventhMutableState, MutableState twelfthMutableState, MutableState thirteenthMutableState, MutableState fourteenthMutableState, TelevisionFocusMemory focusMemory, State sixthState, LazyListState listState, State seventhState, SnapshotStateMap secondStateMap, SnapshotStateMap thirdStateMap, int i) {
        this.kind = i;
        this.firstState = firstState;
        this.firstMutableState = firstMutableState;
        this.uiState = uiState;
        this.firstFocusRequester = firstFocusRequester;
        this.scope = scope;
        this.secondFocusRequester = secondFocusRequester;
        this.secondState = secondState;
        this.map = map;
        this.items = items;
        this.thirdState = thirdState;
        this.secondMutableState = secondMutableState;
        this.firstStateMap = firstStateMap;
        this.thirdMutableState = thirdMutableState;
        this.fourthState = fourthState;
        this.fourthMutableState = fourthMutableState;
        this.thirdFocusRequester = thirdFocusRequester;
        this.fifthState = fifthState;
        this.fifthMutableState = fifthMutableState;
        this.sixthMutableState = sixthMutableState;
        this.seventhMutableState = seventhMutableState;
        this.eighthMutableState = eighthMutableState;
        this.ninthMutableState = ninthMutableState;
        this.tenthMutableState = tenthMutableState;
        this.eleventhMutableState = eleventhMutableState;
        this.twelfthMutableState = twelfthMutableState;
        this.thirteenthMutableState = thirteenthMutableState;
        this.fourteenthMutableState = fourteenthMutableState;
        this.focusMemory = focusMemory;
        this.sixthState = sixthState;
        this.listState = listState;
        this.seventhState = seventhState;
        this.secondStateMap = secondStateMap;
        this.thirdStateMap = thirdStateMap;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The sixteenth argument is the literal false. From thirdFocusRequester on, each
                // stored field sits one position later in the callee's parameter list than in the
                // constructor's.
                TelevisionScreenKt.performTelevisionAction(this.firstState, this.firstMutableState, this.uiState, this.firstFocusRequester, this.scope, this.secondFocusRequester, this.secondState, this.map, this.items, this.thirdState, this.secondMutableState, this.firstStateMap, this.thirdMutableState, this.fourthState, this.fourthMutableState, false, this.thirdFocusRequester, this.fifthState, this.fifthMutableState, this.sixthMutableState, this.seventhMutableState, this.eighthMutableState, this.ninthMutableState, this.tenthMutableState, this.eleventhMutableState, this.twelfthMutableState, this.thirteenthMutableState, this.fourteenthMutableState, this.focusMemory, this.sixthState, this.listState, this.seventhState, this.secondStateMap, this.thirdStateMap);
                return Unit.INSTANCE;
            default:
                // The same call as case 0, with the same false in the same position.
                TelevisionScreenKt.performTelevisionAction(this.firstState, this.firstMutableState, this.uiState, this.firstFocusRequester, this.scope, this.secondFocusRequester, this.secondState, this.map, this.items, this.thirdState, this.secondMutableState, this.firstStateMap, this.thirdMutableState, this.fourthState, this.fourthMutableState, false, this.thirdFocusRequester, this.fifthState, this.fifthMutableState, this.sixthMutableState, this.seventhMutableState, this.eighthMutableState, this.ninthMutableState, this.tenthMutableState, this.eleventhMutableState, this.twelfthMutableState, this.thirteenthMutableState, this.fourteenthMutableState, this.focusMemory, this.sixthState, this.listState, this.seventhState, this.secondStateMap, this.thirdStateMap);
                return Unit.INSTANCE;
        }
    }
}
