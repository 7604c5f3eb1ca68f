/*
 * Serves as a focusProperties lambda that writes the chosen neighbour requesters into the
 * FocusProperties it is given, so directional key presses move focus from this node to those
 * targets.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

// mode 0 links the given neighbours and forces focusability, 1 links all four unconditionally, else links the given ones
class FocusPropertiesLinker(
    val upRequester: FocusRequester?,
    val downRequester: FocusRequester?,
    val leftRequester: FocusRequester?,
    val rightRequester: FocusRequester?,
    val mode: Int
) : Function1<FocusProperties, Unit> {
    /**
     * Each direction left null keeps whatever value FocusProperties already holds in every mode
     * except 1.
     */
    override fun invoke(focusProperties: FocusProperties) {
        when (mode) {
            0 -> {
                if (upRequester != null) {
                    focusProperties.up = upRequester
                }
                if (downRequester != null) {
                    focusProperties.down = downRequester
                }
                if (leftRequester != null) {
                    focusProperties.left = leftRequester
                }
                if (rightRequester != null) {
                    focusProperties.right = rightRequester
                }
                // Only mode 0 writes canFocus; the other branches leave focusability at its
                // existing value.
                focusProperties.canFocus = true
            }
            1 -> {
                // Mode 1 expects all four requesters to be non-null; a null one throws
                // NullPointerException at its !! when the focus properties are evaluated.
                focusProperties.up = upRequester!!
                focusProperties.down = downRequester!!
                focusProperties.left = leftRequester!!
                focusProperties.right = rightRequester!!
            }
            else -> {
                if (upRequester != null) {
                    focusProperties.up = upRequester
                }
                if (downRequester != null) {
                    focusProperties.down = downRequester
                }
                if (leftRequester != null) {
                    focusProperties.left = leftRequester
                }
                if (rightRequester != null) {
                    focusProperties.right = rightRequester
                }
            }
        }
    }
}
