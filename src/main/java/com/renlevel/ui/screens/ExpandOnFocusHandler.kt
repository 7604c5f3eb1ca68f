/*
 * Works as a focus listener that expands on focus and, on blur, reports false and sets the
 * expanded flag from the text. Nothing happens on blur while lockedState is true.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** Expands on focus; on blur collapses or keeps the expanded state depending on [id], unless locked. */
class ExpandOnFocusHandler(
    val onFocusChanged: (Boolean) -> Unit,
    val text: String,
    val expandedState: MutableState<Boolean>,
    val lockedState: MutableState<Boolean>,
    val id: Int,
) : (FocusState) -> Unit {

    override fun invoke(ev: FocusState) {
        when (this.id) {
            0 -> {
                // hasFocus also counts focus held by a child, so focus moving into nested content
                // still keeps the view expanded.
                val focused = ev.isFocused || ev.hasFocus
                if (focused) {
                    expandedState.value = true
                    onFocusChanged(true)
                } else if (!lockedState.value && text.isBlank()) {
                    expandedState.value = false
                    onFocusChanged(false)
                } else if (!lockedState.value) {
                    onFocusChanged(false)
                }
            }
            else -> {
                val focused = ev.isFocused || ev.hasFocus
                if (focused) {
                    expandedState.value = true
                    onFocusChanged(true)
                } else {
                    if (!lockedState.value) {
                        // With any other id, the flag is set directly from the text: "abc" keeps
                        // it expanded and "  " collapses it.
                        val now = text.isNotBlank()
                        expandedState.value = now
                        onFocusChanged(false)
                    }
                }
            }
        }
    }
}
