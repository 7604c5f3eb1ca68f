/*
 * Handles a back action on a content request screen that has four rows, each with its own focus
 * requester and list state. When the row index is zero or below, or no row is focused, the back
 * callback runs. Otherwise the focused row selects its requester and list state, the row index is
 * reset to zero and both are handed to a block run in the given scope. Because of that reset, a
 * second back press falls through to the callback.
 */
package com.renlevel.ui.screens.contentrequest;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class ContentBackToRowStart implements Function0 {

    public final CoroutineScope $scope;
    public final Function0 $onBack;
    public final MutableState $rowIndex;
    public final MutableState $focusedRow;
    public final FocusRequester $rowOneRequester;
    public final LazyListState $rowOneListState;
    public final FocusRequester $rowTwoRequester;
    public final LazyListState $rowTwoListState;
    public final FocusRequester $rowThreeRequester;
    public final LazyListState $rowThreeListState;
    public final FocusRequester $rowFourRequester;
    public final LazyListState $rowFourListState;

    public ContentBackToRowStart(CoroutineScope $scope, Function0 $onBack, MutableState $rowIndex,
            MutableState $focusedRow, FocusRequester $rowOneRequester, LazyListState $rowOneListState,
            FocusRequester $rowTwoRequester, LazyListState $rowTwoListState, FocusRequester $rowThreeRequester,
            LazyListState $rowThreeListState, FocusRequester $rowFourRequester, LazyListState $rowFourListState) {
        this.$scope = $scope;
        this.$onBack = $onBack;
        this.$rowIndex = $rowIndex;
        this.$focusedRow = $focusedRow;
        this.$rowOneRequester = $rowOneRequester;
        this.$rowOneListState = $rowOneListState;
        this.$rowTwoRequester = $rowTwoRequester;
        this.$rowTwoListState = $rowTwoListState;
        this.$rowThreeRequester = $rowThreeRequester;
        this.$rowThreeListState = $rowThreeListState;
        this.$rowFourRequester = $rowFourRequester;
        this.$rowFourListState = $rowFourListState;
    }

    @Override
    public final Object invoke() {
        Pair pair;
        // Example: with a row index of 3 and the focused row at ordinal 2, this test fails, row
        // two's requester and list state are chosen below, and the index drops to 0.
        if (((Number)$rowIndex.getValue()).intValue() <= 0

        || ((ContentFocusedRow) $focusedRow.getValue()) == ContentFocusedRow.NONE) {
            $onBack.invoke();

        } else {
            // Ordinal 0 does nothing at all here: neither the back callback runs nor is the row
            // index reset.
            int ordinal = ((ContentFocusedRow) $focusedRow.getValue()).ordinal();
            // the first entry has no row to return to
            if (ordinal != 0) {
                // Ordinals 1 to 4 map to rows one to four in order; any other ordinal throws
                // NoWhenBranchMatchedException, so a ContentFocusedRow entry past ordinal 4 needs
                // a matching case.
                switch (ordinal) {
                    case 1:
                        pair = new Pair($rowOneRequester, $rowOneListState);
                        break ;
                    case 2:
                        pair = new Pair($rowTwoRequester, $rowTwoListState);
                        break ;
                    case 3:
                        pair = new Pair($rowThreeRequester, $rowThreeListState);
                        break ;
                    case 4:
                        pair = new Pair($rowFourRequester, $rowFourListState);
                        break ;
                    default:
                        throw new NoWhenBranchMatchedException();
                }

                // component1 is the focus requester and component2 the list state, matching the
                // order in which each Pair is built above.
                FocusRequester first = (FocusRequester)pair.component1();
                LazyListState last = (LazyListState)pair.component2();
                $rowIndex.setValue(Integer.valueOf(0));
                BuildersKt.c($scope, null, null, new ContentRequestScreenKt$ContentRequestScreen$backToRowStart$1(last, first, null), 3);
            }

        }

        return Unit.INSTANCE;
    }
}
