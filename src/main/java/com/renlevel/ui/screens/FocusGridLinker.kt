/*
 * Links one cell of a ragged grid of focus requesters to its neighbours by filling the up, down,
 * left and right targets of a FocusProperties. Below the last row it falls back to defaultDown,
 * and left of the first column to defaultLeft. Each grid row must have at least as many entries as
 * the matching rowSizes row.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusGridLinker(
    val row: Int,
    val grid: List<List<FocusRequester>>,
    val column: Int,
    val rowSizes: List<List<Any?>>,
    val defaultDown: FocusRequester,
    val defaultLeft: FocusRequester,
    val currentRow: List<Any?>,
) : (Any?) -> Any? {
    override fun invoke(propertiesValue: Any?): Any? {
        (propertiesValue as FocusProperties).apply {
            if (row > 0) {
                val previousRowIndex = row - 1
                // The column is clamped to the neighbouring row's last index. Moving up from
                // column 5 into a row of three items therefore lands on index 2.
                up =
                    grid[previousRowIndex][
                        column.coerceAtMost(
                            rowSizes[previousRowIndex].lastIndex,
                        ),
                    ]
            }
            if (row < rowSizes.lastIndex) {
                val nextRowIndex = row + 1
                down =
                    grid[nextRowIndex][
                        column.coerceAtMost(
                            rowSizes[nextRowIndex].lastIndex,
                        ),
                    ]
            } else {
                down = defaultDown
            }
            if (column > 0) {
                left = grid[row][column - 1]
            } else {
                left = defaultLeft
            }
            // On the last column, right is left unset, so the default focus search decides.
            if (column < currentRow.lastIndex) {
                right = grid[row][column + 1]
            }
        }
        return Unit
    }
}
