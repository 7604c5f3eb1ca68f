/*
 * Runs one of two television-screen actions, each handing a large set of captured focus, list,
 * dialog and UI states to a new block object passed to BuildersKt.c with the captured scope. Mode
 * 0 clears three states, pauses the ExoPlayer, then builds a focusActiveChannelTarget block for
 * the captured channel. Mode 1 reads a PIN prompt mode and an entered PIN from two states. Only
 * when both are present does it build a block that receives them with the app preferences and
 * Context. Three fields hold objects of different types depending on mode, so the constructor that
 * set the mode decides how invoke casts them.
 */
package com.renlevel.ui.screens;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.focus.FocusRequester;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.renlevel.data.prefs.AppPrefs;
import com.renlevel.data.television.TelevisionChannel;
import com.renlevel.viewModels.TelevisionUiState;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class TelevisionScreenAction2 implements Function0 {
    // 0: pause playback and refocus the active channel; 1: submit the PIN prompt.
    public final int mode;
    public final CoroutineScope scope;
    /**
     * Holds an ExoPlayer in mode 0 and an AppPrefs in mode 1; invoke casts it to the type matching
     * the mode.
     */
    public final Object player;
    /**
     * Holds a TelevisionChannel in mode 0 and a Context in mode 1.
     */
    public final Object channel;
    /**
     * Set to false in mode 0. In mode 1 its value is read as the TelevisionPinPromptMode, and the
     * state itself is also forwarded to the PIN block.
     */
    public final MutableState playing;
    /**
     * Set to false in mode 0. In mode 1 its value is read as the entered PIN String, which must be
     * non-null for the action to go on.
     */
    public final MutableState pinInput;
    public final MutableState pinVerified;
    /**
     * Holds a SnapshotStateMap in mode 0 and a MutableState in mode 1. Each branch casts it and
     * passes it to its block, in a different argument position.
     */
    public final Object extra;
    /**
     * In both modes this map, and the other snapshot maps, are only forwarded; invoke neither
     * reads nor writes them.
     */
    public final SnapshotStateMap focusMap;
    public final MutableState focusState;
    public final MutableState focusTarget;
    public final SnapshotStateMap channelMap;
    public final TelevisionFocusMemory focusMemory;
    public final TelevisionUiState uiState;
    public final State channelState;
    public final LazyListState listState;
    public final State channelIndex;
    /**
     * The three focus requesters are passed through to whichever block the mode builds; invoke
     * never calls them directly.
     */
    public final FocusRequester firstRequester;
    public final State epgState;
    public final Map epgMap;
    public final FocusRequester secondRequester;
    public final List channelList;
    public final State focusedState;
    public final MutableState hasFocus;
    public final SnapshotStateMap lastFocusMap;
    public final MutableState selectedState;
    public final State visibleState;
    public final MutableState searchState;
    public final FocusRequester thirdRequester;
    public final State currentState;
    public final MutableState queryState;
    public final MutableState pinDialogOpen;
    public final MutableState pinError;
    public final MutableState dialogState;
    public final MutableState menuState;
    public final MutableState sheetState;
    public final MutableState scrollState;
    public final MutableState favouriteState;
    public final MutableState recordingState;
    public final State pendingState;
    public final MutableState overlayState;

    /**
     * Builds the PIN-prompt action (mode 1). Parameter order differs from field order. appPrefs
     * goes into player, context into channel, and the last MutableState parameter, mutableState19,
     * into extra. Near the end, state6, the lazy list state and state7 become currentState,
     * listState and pendingState.
     */
    public TelevisionScreenAction2(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, AppPrefs appPrefs, Context context, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, State state, MutableState mutableState7, TelevisionUiState televisionUiState, FocusRequester focusRequester, FocusRequester focusRequester2, State state2, Map map, List list, State state3, MutableState mutableState8, SnapshotStateMap snapshotStateMap, MutableState mutableState9, State state4, FocusRequester focusRequester3, State state5, MutableState mutableState10, MutableState mutableState11, MutableState mutableState12, MutableState mutableState13, MutableState mutableState14, MutableState mutableState15, MutableState mutableState16, MutableState mutableState17, MutableState mutableState18, MutableState mutableState19, TelevisionFocusMemory televisionFocusMemory, State state6, LazyListState lazyListState, State state7, SnapshotStateMap snapshotStateMap2, SnapshotStateMap snapshotStateMap3) {
        this.mode = 1;
        this.scope = coroutineScope;
        this.playing = mutableState;
        this.pinInput = mutableState2;
        this.player = appPrefs;
        this.channel = context;
        this.pinVerified = mutableState3;
        this.focusState = mutableState4;
        this.focusTarget = mutableState5;
        this.hasFocus = mutableState6;
        this.channelState = state;
        this.selectedState = mutableState7;
        this.uiState = televisionUiState;
        this.firstRequester = focusRequester;
        this.secondRequester = focusRequester2;
        this.channelIndex = state2;
        this.epgMap = map;
        this.channelList = list;
        this.epgState = state3;
        this.searchState = mutableState8;
        this.focusMap = snapshotStateMap;
        this.queryState = mutableState9;
        this.focusedState = state4;
        this.thirdRequester = focusRequester3;
        this.visibleState = state5;
        this.pinDialogOpen = mutableState10;
        this.pinError = mutableState11;
        this.dialogState = mutableState12;
        this.menuState = mutableState13;
        this.sheetState = mutableState14;
        this.scrollState = mutableState15;
        this.favouriteState = mutableState16;
        this.recordingState = mutableState17;
        this.overlayState = mutableState18;
        this.extra = mutableState19;
        this.focusMemory = televisionFocusMemory;
        this.currentState = state6;
        this.listState = lazyListState;
        this.pendingState = state7;
        this.channelMap = snapshotStateMap2;
        this.lastFocusMap = snapshotStateMap3;
    }

    /**
     * Builds the playback-pause action (mode 0). The ExoPlayer goes into player, the channel into
     * channel, and the trailing SnapshotStateMap into extra. snapshotStateMap, snapshotStateMap2
     * and snapshotStateMap3 go into focusMap, channelMap and lastFocusMap, and the first three
     * MutableStates into playing, pinInput and pinVerified.
     */
    public TelevisionScreenAction2(ExoPlayer exoPlayer, TelevisionChannel televisionChannel, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, CoroutineScope coroutineScope, SnapshotStateMap snapshotStateMap, MutableState mutableState4, MutableState mutableState5, SnapshotStateMap snapshotStateMap2, TelevisionFocusMemory televisionFocusMemory, TelevisionUiState televisionUiState, State state, LazyListState lazyListState, State state2, FocusRequester focusRequester, State state3, Map map, FocusRequester focusRequester2, List list, State state4, MutableState mutableState6, SnapshotStateMap snapshotStateMap3, MutableState mutableState7, State state5, MutableState mutableState8, FocusRequester focusRequester3, State state6, MutableState mutableState9, MutableState mutableState10, MutableState mutableState11, MutableState mutableState12, MutableState mutableState13, MutableState mutableState14, MutableState mutableState15, MutableState mutableState16, MutableState mutableState17, State state7, MutableState mutableState18, SnapshotStateMap snapshotStateMap4) {
        this.mode = 0;
        this.player = exoPlayer;
        this.channel = televisionChannel;
        this.playing = mutableState;
        this.pinInput = mutableState2;
        this.pinVerified = mutableState3;
        this.scope = coroutineScope;
        this.focusMap = snapshotStateMap;
        this.focusState = mutableState4;
        this.focusTarget = mutableState5;
        this.channelMap = snapshotStateMap2;
        this.focusMemory = televisionFocusMemory;
        this.uiState = televisionUiState;
        this.channelState = state;
        this.listState = lazyListState;
        this.channelIndex = state2;
        this.firstRequester = focusRequester;
        this.epgState = state3;
        this.epgMap = map;
        this.secondRequester = focusRequester2;
        this.channelList = list;
        this.focusedState = state4;
        this.hasFocus = mutableState6;
        this.lastFocusMap = snapshotStateMap3;
        this.selectedState = mutableState7;
        this.visibleState = state5;
        this.searchState = mutableState8;
        this.thirdRequester = focusRequester3;
        this.currentState = state6;
        this.queryState = mutableState9;
        this.pinDialogOpen = mutableState10;
        this.pinError = mutableState11;
        this.dialogState = mutableState12;
        this.menuState = mutableState13;
        this.sheetState = mutableState14;
        this.scrollState = mutableState15;
        this.favouriteState = mutableState16;
        this.recordingState = mutableState17;
        this.pendingState = state7;
        this.overlayState = mutableState18;
        this.extra = snapshotStateMap4;
    }

    /**
     * Forwards every argument unchanged, in the same order, to the mode 0 constructor.
     */
    public static TelevisionScreenAction2 create(ExoPlayer exoPlayer, TelevisionChannel televisionChannel, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, CoroutineScope coroutineScope, SnapshotStateMap snapshotStateMap, MutableState mutableState4, MutableState mutableState5, SnapshotStateMap snapshotStateMap2, TelevisionFocusMemory televisionFocusMemory, TelevisionUiState televisionUiState, State state, LazyListState lazyListState, State state2, FocusRequester focusRequester, State state3, Map map, FocusRequester focusRequester2, List list, State state4, MutableState mutableState6, SnapshotStateMap snapshotStateMap3, MutableState mutableState7, State state5, MutableState mutableState8, FocusRequester focusRequester3, State state6, MutableState mutableState9, MutableState mutableState10, MutableState mutableState11, MutableState mutableState12, MutableState mutableState13, MutableState mutableState14, MutableState mutableState15, MutableState mutableState16, MutableState mutableState17, State state7, MutableState mutableState18, SnapshotStateMap snapshotStateMap4) {
        return new TelevisionScreenAction2(exoPlayer, televisionChannel, mutableState, mutableState2, mutableState3, coroutineScope, snapshotStateMap, mutableState4, mutableState5, snapshotStateMap2, televisionFocusMemory, televisionUiState, state, lazyListState, state2, focusRequester, state3, map, focusRequester2, list, state4, mutableState6, snapshotStateMap3, mutableState7, state5, mutableState8, focusRequester3, state6, mutableState9, mutableState10, mutableState11, mutableState12, mutableState13, mutableState14, mutableState15, mutableState16, mutableState17, state7, mutableState18, snapshotStateMap4);
    }

    /**
     * Forwards every argument unchanged to the mode 1 constructor; the two factories differ only
     * in parameter list, which is how callers pick the mode.
     */
    public static TelevisionScreenAction2 createPinPrompt(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, AppPrefs appPrefs, Context context, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, State state, MutableState mutableState7, TelevisionUiState televisionUiState, FocusRequester focusRequester, FocusRequester focusRequester2, State state2, Map map, List list, State state3, MutableState mutableState8, SnapshotStateMap snapshotStateMap, MutableState mutableState9, State state4, FocusRequester focusRequester3, State state5, MutableState mutableState10, MutableState mutableState11, MutableState mutableState12, MutableState mutableState13, MutableState mutableState14, MutableState mutableState15, MutableState mutableState16, MutableState mutableState17, MutableState mutableState18, MutableState mutableState19, TelevisionFocusMemory televisionFocusMemory, State state6, LazyListState lazyListState, State state7, SnapshotStateMap snapshotStateMap2, SnapshotStateMap snapshotStateMap3) {
        return new TelevisionScreenAction2(coroutineScope, mutableState, mutableState2, appPrefs, context, mutableState3, mutableState4, mutableState5, mutableState6, state, mutableState7, televisionUiState, focusRequester, focusRequester2, state2, map, list, state3, mutableState8, snapshotStateMap, mutableState9, state4, focusRequester3, state5, mutableState10, mutableState11, mutableState12, mutableState13, mutableState14, mutableState15, mutableState16, mutableState17, mutableState18, mutableState19, televisionFocusMemory, state6, lazyListState, state7, snapshotStateMap2, snapshotStateMap3);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The mode is fixed by whichever constructor ran. Both branches return Unit, whether or
        // not anything was handed on.
        switch (this.mode) {
            case 0: {
                Player exoPlayer = (ExoPlayer) this.player;
                TelevisionChannel televisionChannel = (TelevisionChannel) this.channel;
                // The extra field holds a SnapshotStateMap only when the mode 0 constructor set
                // it; it becomes the last real argument of the focus block, just before the
                // trailing null.
                SnapshotStateMap snapshotStateMap = (SnapshotStateMap) this.extra;
                Boolean off = Boolean.FALSE;
                // The same Boolean.FALSE object is written to all three states. The playing state
                // is cleared before pause is called, and the focus block is created only after all
                // three states hold false.
                this.playing.setValue(off);
                // Player.pause only stops playback; the player keeps its current media item and
                // position, and nothing here releases it.
                exoPlayer.pause();
                this.pinInput.setValue(off);
                this.pinVerified.setValue(off);
                // The block receives the captured channel first, then the focus, list, EPG, dialog
                // and overlay states. this.scope appears both as the first argument to
                // BuildersKt.c and again inside the block's own argument list, and the final null
                // fills the block's last parameter.
                BuildersKt.c(this.scope, null, null,
                        new TelevisionScreenKt$TelevisionContent$focusActiveChannelTarget$1(televisionChannel, this.focusMap, this.focusState, this.focusTarget, this.channelMap,
                        this.focusMemory, this.uiState, this.channelState, this.scope, this.listState, this.channelIndex, this.firstRequester, this.epgState, this.epgMap,
                        this.secondRequester, this.channelList, this.focusedState, this.hasFocus, this.lastFocusMap, this.selectedState, this.visibleState, this.searchState,
                        this.thirdRequester, this.currentState, this.queryState, this.pinDialogOpen, this.pinError, this.dialogState, this.menuState, this.sheetState,
                        this.scrollState, this.favouriteState, this.recordingState, this.pendingState, this.overlayState, snapshotStateMap, null), 3);
                return Unit.INSTANCE;
            }
            default: {
                // In mode 1 the player, channel and extra fields hold the app preferences, the
                // Context and a MutableState. These casts hold because only the mode 1 constructor
                // can lead to this branch.
                AppPrefs appPrefs = (AppPrefs) this.player;
                Context context = (Context) this.channel;
                MutableState mutableState = (MutableState) this.extra;
                // With no prompt mode set, the action returns at once, without reading the PIN or
                // changing any state.
                TelevisionPinPromptMode promptMode = (TelevisionPinPromptMode) this.playing.getValue();
                if (promptMode == null) {
                    return Unit.INSTANCE;
                }
                String pin = (String) this.pinInput.getValue();
                // A null PIN also ends the action. For example, a prompt mode that is set with a
                // PIN that is null returns Unit and creates no block.
                if (pin == null) {
                    return Unit.INSTANCE;
                }
                // The block gets the prompt mode, preferences, PIN and Context first, then
                // pinVerified and the focus states. The playing and pinInput states are passed as
                // well, and the extra MutableState comes right after overlayState. The scope again
                // appears both as the first argument and inside the block's argument list.
                BuildersKt.c(this.scope, null, null,
                        new TelevisionScreenKt$TelevisionContent$28$16$1$1(promptMode, appPrefs, pin, context, this.pinVerified,
                        this.focusState, this.focusTarget, this.hasFocus, this.playing, this.pinInput, this.channelState, this.selectedState, this.uiState,
                        this.firstRequester, this.scope, this.secondRequester, this.channelIndex, this.epgMap, this.channelList, this.epgState, this.searchState,
                        this.focusMap, this.queryState, this.focusedState, this.thirdRequester, this.visibleState, this.pinDialogOpen, this.pinError,
                        this.dialogState, this.menuState, this.sheetState, this.scrollState, this.favouriteState, this.recordingState, this.overlayState,
                        mutableState, this.focusMemory, this.currentState, this.listState, this.pendingState, this.channelMap, this.lastFocusMap, null), 3);
                return Unit.INSTANCE;
            }
        }
    }
}
