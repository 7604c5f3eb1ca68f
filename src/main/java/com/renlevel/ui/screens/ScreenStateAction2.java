/*
 * A no-argument callback over fifteen captured values whose roles depend on kind. Kind 0 filters
 * blank entries out of the pieces derived from the path string in firstState and writes a string
 * rebuilt from the remaining pieces back into that state. It then passes fourteen states to a
 * settings browser coroutine body. Every other kind forwards its references to
 * restoreTelevisionFocus. The two constructors fix kind at 0 and 1 and fill the same generic
 * fields in different orders, so the field names say nothing about roles; the casts in invoke
 * define them.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.viewModels.TelevisionUiState;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class ScreenStateAction2 implements Function0 {
    // 0: SMB browser path update, 1: television screen focus handling.
    public final int kind;
    /**
     * A CoroutineScope when kind is 0 and a TelevisionUiState otherwise; invoke casts it to match.
     */
    public final Object owner;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    /**
     * With kind 0 every ref field and secondObserved to fifthObserved hold MutableState values;
     * with kind 1 they hold focus requesters, maps and plain State values.
     */
    public final Object firstRef;
    public final Object secondRef;
    public final Object thirdRef;
    public final Object fourthRef;
    public final State firstObserved;
    public final Object fifthRef;
    public final State secondObserved;
    public final Object sixthRef;
    public final State thirdObserved;
    public final State fourthObserved;
    public final State fifthObserved;

    /**
     * Builds the kind 0 callback; the coroutine scope is the last parameter, and firstObserved,
     * the one read-only State, comes just before it.
     */
    public ScreenStateAction2(MutableState firstState, MutableState secondState, MutableState thirdState,
            MutableState firstRef, MutableState secondRef, MutableState thirdRef, MutableState fourthRef,
            MutableState fifthRef, MutableState secondObserved, MutableState sixthRef, MutableState thirdObserved,
            MutableState fourthObserved, MutableState fifthObserved, State firstObserved, CoroutineScope owner) {
        this.kind = 0;
        this.owner = owner;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.firstRef = firstRef;
        this.secondRef = secondRef;
        this.thirdRef = thirdRef;
        this.fourthRef = fourthRef;
        this.firstObserved = firstObserved;
        this.fifthRef = fifthRef;
        this.secondObserved = secondObserved;
        this.sixthRef = sixthRef;
        this.thirdObserved = thirdObserved;
        this.fourthObserved = fourthObserved;
        this.fifthObserved = fifthObserved;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                CoroutineScope scope = (CoroutineScope) this.owner;
                MutableState state = (MutableState) this.firstRef;
                MutableState state1 = (MutableState) this.secondRef;
                MutableState state2 = (MutableState) this.thirdRef;
                MutableState state3 = (MutableState) this.fourthRef;
                MutableState state4 = (MutableState) this.fifthRef;
                // secondObserved is declared as State, but this constructor fills it with a
                // MutableState, so the cast holds for kind 0.
                MutableState state5 = (MutableState) this.secondObserved;
                MutableState state6 = (MutableState) this.sixthRef;
                MutableState state7 = (MutableState) this.thirdObserved;
                MutableState state8 = (MutableState) this.fourthObserved;
                MutableState state9 = (MutableState) this.fifthObserved;
                int itemSpacing = SettingsScreenKt.ItemSpacing;
                // This path state is read and overwritten below, and is also passed to the
                // coroutine body.
                MutableState activeCard = this.firstState;
                // Rebuild the path from its non-blank segments, then start the browser coroutine.
                Iterable parts = StringsKt.R((String) activeCard.getValue(), new char[]{'/'});
                ArrayList nonBlankParts = new ArrayList<>();
                for (Object item : parts) {
                    // Entries that are empty or whitespace only are left out, so a blank piece
                    // never reaches the rebuilt string.
                    if (!StringsKt.isBlank((String) item)) {
                        nonBlankParts.add(item);
                    }
                }
                // The state is written before the body object is built, so the body receives the
                // same state instance already holding the rewritten value.
                activeCard.setValue(CollectionsKt.s(CollectionsKt.m(nonBlankParts), "/", null, null, null, 62));
                // The fourteen states reach the body in an order unlike the field order, with null
                // as its final argument; any change here must follow that constructor's parameter
                // list.
                BuildersKt.c(scope, null, null,
                        new SettingsScreenKt$SettingsSmbBrowserPanel$3$2$2$1$1$14$1$1$2(this.secondState,
                                this.thirdState, state, state1, activeCard, state2, state3, this.firstObserved,
                                state4, state5, state6, state7, state8, state9, null), 3);
                break;
            }
            default: {
                // Kind 1 and any other nonzero kind land here, so owner must then be a
                // TelevisionUiState or the cast throws.
                TelevisionUiState uiState = (TelevisionUiState) this.owner;
                FocusRequester firstFocus = (FocusRequester) this.firstRef;
                FocusRequester sidebarFocus = (FocusRequester) this.secondRef;
                SnapshotStateMap channelLogoUrls = (SnapshotStateMap) this.thirdRef;
                FocusRequester currentChannelFocus = (FocusRequester) this.fourthRef;
                Map programWindows = (Map) this.fifthRef;
                SnapshotStateMap stateMap = (SnapshotStateMap) this.sixthRef;
                // Arguments go out in exactly the parameter order of the kind 1 constructor, so
                // each value returns to the position it was given in.
                TelevisionScreenKt.restoreTelevisionFocus(uiState, firstFocus, sidebarFocus, channelLogoUrls,
                        currentChannelFocus, this.firstObserved, programWindows, this.secondObserved, this.firstState,
                        stateMap, this.thirdObserved, this.fourthObserved, this.secondState, this.fifthObserved,
                        this.thirdState);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Builds the kind 1 callback; each reference is stored unchecked and forwarded as is when
     * invoke runs.
     */
    public ScreenStateAction2(TelevisionUiState owner, FocusRequester firstRef, FocusRequester secondRef,
            SnapshotStateMap thirdRef, FocusRequester fourthRef, State firstObserved, Map fifthRef,
            State secondObserved, MutableState firstState, SnapshotStateMap sixthRef, State thirdObserved,
            State fourthObserved, MutableState secondState, State fifthObserved, MutableState thirdState) {
        this.kind = 1;
        this.owner = owner;
        this.firstRef = firstRef;
        this.secondRef = secondRef;
        this.thirdRef = thirdRef;
        this.fourthRef = fourthRef;
        this.firstObserved = firstObserved;
        this.fifthRef = fifthRef;
        this.secondObserved = secondObserved;
        this.firstState = firstState;
        this.sixthRef = sixthRef;
        this.thirdObserved = thirdObserved;
        this.fourthObserved = fourthObserved;
        this.secondState = secondState;
        this.fifthObserved = fifthObserved;
        this.thirdState = thirdState;
    }
}
