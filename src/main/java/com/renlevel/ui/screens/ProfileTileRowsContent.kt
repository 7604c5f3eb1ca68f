/*
 * Lays out profile tiles as a scrollable column of rows, each row holding a left tile and an
 * optional right tile, and wires directional focus between them. A row's left tile uses the focus
 * requester at rowIndices[rowIndex] and its right tile the next one. Up and down link to
 * neighbouring rows, and left and right link within a row. Every tile gets a remembered dismiss
 * action sharing animState and messageState.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * rowIndices needs one entry per row, and focusRequesters must reach rowIndices[i] + 1 for every
 * row with a right tile, or indexing throws.
 */
@Composable
internal fun profileTileRowsContent(
    maxHeight: Dp,
    scrollState: ScrollState,
    rows: List<ProfileTileRow>,
    rowIndices: List<Int>,
    focusRequesters: List<FocusRequester>,
    scope: CoroutineScope,
    onDismiss: () -> Unit,
    animState: MutableState<Boolean>,
    messageState: MutableState<Boolean>
) {
    // heightIn caps the column at maxHeight so taller content scrolls, and focusGroup groups the
    // tiles for focus traversal.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = maxHeight)
            .verticalScroll(scrollState)
            .focusGroup(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // getOrNull gives the first row no up link and the last row no down link.
        rows.forEachIndexed { rowIndex, row ->
            val previousRowIndex = rowIndex - 1
            val nextRowIndex = rowIndex + 1
            val previousRow = rows.getOrNull(previousRowIndex)
            val nextRow = rows.getOrNull(nextRowIndex)

            // Example: rows [left+right, left only, left+right] with rowIndices [0, 2, 3] use
            // requesters 0 and 1, then 2, then 3 and 4.
            val focusLeftIndex = rowIndices[rowIndex]
            val focusRightIndex = focusLeftIndex + 1
            val left = row.left
            val right = row.right

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                profileTileCard(
                    title = left.title,
                    value = left.value,
                    supporting = left.supporting,
                    iconRes = left.iconRes,
                    badgeCount = left.badgeCount,
                    style = left.style,
                    enabled = left.enabled,
                    compact = left.compact,
                    focusRequester = focusRequesters[focusLeftIndex],
                    upFocusRequester = previousRow?.let {
                        // The left tile moves up and down to the neighbouring row's left tile.
                        focusRequesters[rowIndices[previousRowIndex.coerceAtLeast(0)]]
                    },
                    downFocusRequester = nextRow?.let {
                        focusRequesters[rowIndices[nextRowIndex.coerceAtMost(rows.lastIndex)]]
                    },
                    leftFocusRequester = null,
                    rightFocusRequester = if (right != null) {
                        // With no right tile in this row, the right link is null.
                        focusRequesters[focusRightIndex]
                    } else {
                        null
                    },
                    onClick = left.onClick,
                    onDismiss = remember(scope, onDismiss) {
                        // Keyed on scope and onDismiss, the same action object survives
                        // recompositions until either changes.
                        LeftTileDismissAction(scope, animState, messageState, onDismiss)
                    },
                    modifier = Modifier.weight(1f).fillMaxHeight()
                )

                // The right tile targets the neighbour's right tile (index + 1) and falls back to
                // its left tile; in the example, row 2's right tile goes up to requester 2.
                if (right != null) {
                    profileTileCard(
                        title = right.title,
                        value = right.value,
                        supporting = right.supporting,
                        iconRes = right.iconRes,
                        badgeCount = right.badgeCount,
                        style = right.style,
                        enabled = right.enabled,
                        compact = right.compact,
                        focusRequester = focusRequesters[focusRightIndex],
                        // Prefer the right tile of the neighbouring row, falling back to its left tile.
                        upFocusRequester = previousRow?.let {
                            (if (it.right != null) focusRequesters.getOrNull(rowIndices[previousRowIndex.coerceAtLeast(0)] + 1) else null)
                                ?: focusRequesters[rowIndices[previousRowIndex.coerceAtLeast(0)]]
                        },
                        downFocusRequester = nextRow?.let {
                            (if (it.right != null) focusRequesters.getOrNull(rowIndices[nextRowIndex.coerceAtMost(rows.lastIndex)] + 1) else null)
                                ?: focusRequesters[rowIndices[nextRowIndex.coerceAtMost(rows.lastIndex)]]
                        },
                        leftFocusRequester = focusRequesters[focusLeftIndex],
                        rightFocusRequester = null,
                        onClick = right.onClick,
                        onDismiss = remember(scope, onDismiss) {
                            RightTileDismissAction(scope, animState, messageState, onDismiss)
                        },
                        modifier = Modifier.weight(1f).fillMaxHeight()
                    )
                } else {
                    // The weighted Spacer keeps a lone left tile at half the row width.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
