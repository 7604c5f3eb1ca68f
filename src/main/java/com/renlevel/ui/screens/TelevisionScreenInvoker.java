/*
 * Captures thirty-one values from the television screen, including its coroutine scope, list and
 * focus handles, state holders and maps, and forwards them with an int argument to
 * handleTelevisionItemIndex each time it is invoked. The fields are never reassigned, but most of
 * them are State, MutableState or SnapshotStateMap objects, so the handler sees their contents at
 * call time rather than at construction. Only references are stored, so the handler shares these
 * holders with the rest of the screen, and any write it makes through them is visible there.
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
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

/**
 * Passes an index, together with the captured television screen state, to the screen's handler.
 */
public final class TelevisionScreenInvoker implements Function1 {

    public final CoroutineScope scope;
    public final LazyListState listState;
    public final State focusedTab;
    public final TelevisionUiState uiState;
    public final FocusRequester firstItemRequester;
    public final State selectedIndex;
    public final Map itemRequesters;
    public final FocusRequester searchRequester;
    /**
     * Stored as the same List object that was passed in, not a copy.
     */
    public final List rows;
    public final State isLoading;
    /**
     * The MutableState fields are holders the handler can write; the plain State fields offer it
     * no setter.
     */
    public final MutableState pendingLeftEdge;
    public final SnapshotStateMap positions;
    public final MutableState lastFocusedId;
    public final State hasFocus;
    public final MutableState focusedRow;
    public final FocusRequester menuRequester;
    public final State edgeState;
    public final MutableState tabIndex;
    public final MutableState overlayShown;
    public final MutableState errorMessage;
    public final MutableState dialogOpen;
    public final MutableState sortOrder;
    public final MutableState filterText;
    public final MutableState pinned;
    public final MutableState scrollOffset;
    public final MutableState expanded;
    public final State resumeAt;
    public final MutableState selectedItem;
    /**
     * The only field of a screen-specific type; it is passed through unchanged like the others.
     */
    public final TelevisionFocusMemory focusMemory;
    /**
     * These are snapshot maps, so composition observes the reads and writes the handler makes to
     * them, just as it does for other Compose state.
     */
    public final SnapshotStateMap rowStates;
    public final SnapshotStateMap itemStates;

    /**
     * Takes every value in the order it is later passed, except for the boolean inserted after
     * focusedRow and the int added at the end.
     */
    public TelevisionScreenInvoker(
            CoroutineScope scope,
            LazyListState listState,
            State focusedTab,
            TelevisionUiState uiState,
            FocusRequester firstItemRequester,
            State selectedIndex,
            Map itemRequesters,
            FocusRequester searchRequester,
            List rows,
            State isLoading,
            MutableState pendingLeftEdge,
            SnapshotStateMap positions,
            MutableState lastFocusedId,
            State hasFocus,
            MutableState focusedRow,
            FocusRequester menuRequester,
            State edgeState,
            MutableState tabIndex,
            MutableState overlayShown,
            MutableState errorMessage,
            MutableState dialogOpen,
            MutableState sortOrder,
            MutableState filterText,
            MutableState pinned,
            MutableState scrollOffset,
            MutableState expanded,
            State resumeAt,
            MutableState selectedItem,
            TelevisionFocusMemory focusMemory,
            SnapshotStateMap rowStates,
            SnapshotStateMap itemStates) {
        this.scope = scope;
        this.listState = listState;
        this.focusedTab = focusedTab;
        this.uiState = uiState;
        this.firstItemRequester = firstItemRequester;
        this.selectedIndex = selectedIndex;
        this.itemRequesters = itemRequesters;
        this.searchRequester = searchRequester;
        this.rows = rows;
        this.isLoading = isLoading;
        this.pendingLeftEdge = pendingLeftEdge;
        this.positions = positions;
        this.lastFocusedId = lastFocusedId;
        this.hasFocus = hasFocus;
        this.focusedRow = focusedRow;
        this.menuRequester = menuRequester;
        this.edgeState = edgeState;
        this.tabIndex = tabIndex;
        this.overlayShown = overlayShown;
        this.errorMessage = errorMessage;
        this.dialogOpen = dialogOpen;
        this.sortOrder = sortOrder;
        this.filterText = filterText;
        this.pinned = pinned;
        this.scrollOffset = scrollOffset;
        this.expanded = expanded;
        this.resumeAt = resumeAt;
        this.selectedItem = selectedItem;
        this.focusMemory = focusMemory;
        this.rowStates = rowStates;
        this.itemStates = itemStates;
    }

    @Override
    public Object invoke(Object changedObj) {
        // The argument must be a non-null Integer: any other type throws ClassCastException, and
        // null throws when it is unboxed.
        int changed = ((Integer) changedObj).intValue();
        // This callback always passes false for the boolean after focusedRow and puts the supplied
        // index last.
        TelevisionScreenKt.handleTelevisionItemIndex(
                scope,
                listState,
                focusedTab,
                uiState,
                firstItemRequester,
                selectedIndex,
                itemRequesters,
                searchRequester,
                rows,
                isLoading,
                pendingLeftEdge,
                positions,
                lastFocusedId,
                hasFocus,
                focusedRow,
                false,
                menuRequester,
                edgeState,
                tabIndex,
                overlayShown,
                errorMessage,
                dialogOpen,
                sortOrder,
                filterText,
                pinned,
                scrollOffset,
                expanded,
                resumeAt,
                selectedItem,
                focusMemory,
                rowStates,
                itemStates,
                changed);
        // Returns Unit regardless of what the handler did.
        return Unit.INSTANCE;
    }
}
