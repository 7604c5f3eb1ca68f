/*
 * Shows the advanced SMB options as one scrolling list that fills the space left in its parent
 * column. The class is itself a composable function, so an instance can be passed wherever a
 * content slot is expected. The list's items come from a ScreenCallbackLambda built from the
 * shared focus, selection, option and setting states, so rows and callers read and write the same
 * MutableState holders.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior

/**
 * Receives the parent ColumnScope so that weight can be applied from outside a Column lambda.
 */
internal class SmbAdvancedPanelContent(
    private val columnScope: ColumnScope,
    private val listState: LazyListState,
    private val selectionState: MutableState<Any>,
    private val focusRequester: FocusRequester,
    private val activeIndex: State<Any>,
    private val bufferSizeState: MutableState<Any>,
    private val protocolState: MutableState<Any>,
    private val flagState: MutableState<Any>,
    private val optionState: MutableState<Any>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // weight(1f) lets the list take whatever height the column's fixed-size siblings leave.
        // The fling behavior is built on the same listState, so flings move this list's own scroll
        // position.
        LazyColumn(
            modifier = with(columnScope) { Modifier.weight(1f) },
            state = listState,
            contentPadding = PaddingValues(
                horizontal = 16.dp,
                vertical = 12.dp,
            ),
            reverseLayout = false,
            flingBehavior = rememberAppleTvSnapFlingBehavior(listState),
            content = remember(
                selectionState,
                focusRequester,
                activeIndex,
                bufferSizeState,
                protocolState,
                flagState,
            ) {
                ScreenCallbackLambda(
                    focusRequester,
                    selectionState,
                    optionState,
                    activeIndex,
                    bufferSizeState,
                    protocolState,
                    flagState,
                    1,
                )
            },
        )
    }
}
