/*
 * Handles key-down on the season dropdown. Center or Enter opens it by setting expanded, and Up
 * calls onUp. Every key-up and every other key returns false.
 */
package com.renlevel.ui.screens.seriesdetails

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class SeasonDropdownKeyListener(
    private val onUp: () -> Unit,
    private val expanded: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionCenter, Key.Enter -> {
                expanded.value = true
                true
            }
            Key.DirectionUp -> {
                onUp()
                true
            }
            else -> false
        }
    }
}
