/*
 * Computes one chip's directional focus targets from its index: left and right go to the
 * requesters of neighbouring chips, and the row's edges either cancel the move or use a fallback
 * requester.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/** Links left/right focus between neighbouring chips; up and down go to the given requesters when set. */
internal class ChipFocusPropertiesLambda<T>(
    private val index: Int,
    private val chips: List<T>,
    private val rightFallback: FocusRequester?,
    private val upRequester: FocusRequester?,
    private val downRequester: FocusRequester?,
    private val leftFallback: FocusRequester?,
    private val requesters: Map<T, FocusRequester>,
) : (FocusProperties) -> Unit {
    override fun invoke(properties: FocusProperties) {
        properties.left = when {
            // The first chip blocks leftward moves.
            index == 0 -> FocusRequester.Cancel
            // With a leftFallback, chip 1 moves left to it, as chip 0 may be focused through that
            // requester instead of its map entry.
            index - 1 == 0 && leftFallback != null -> leftFallback
            else -> requesters.getValue(chips[index - 1])
        }
        properties.right = when {
            index < chips.lastIndex -> if (index + 1 == 0 && leftFallback != null) {
                leftFallback
            } else {
                requesters.getValue(chips[index + 1])
            }
            // From the last chip, rightward moves go to rightFallback when set.
            rightFallback != null -> rightFallback
            else -> FocusRequester.Cancel
        }
        if (upRequester != null) properties.up = upRequester
        if (downRequester != null) properties.down = downRequester
    }
}
