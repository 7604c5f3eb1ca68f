/*
 * Adapts one untyped value for the callback according to mode. Modes 0, 2, 4 and 5 pass hasFocus
 * of a focus state, and mode 3 passes isFocused. Mode 1 passes a string through, and any other
 * mode passes a string only when it is not blank.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusState

class ForwardingCallback(
    val callback: (Any?) -> Unit,
    val mode: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val state = value as FocusState
                callback(state.hasFocus)
            }

            1 -> {
                val seriesId = value as String
                callback(seriesId)
            }

            2 -> {
                val state = value as FocusState
                callback(state.hasFocus)
            }

            3 -> {
                val state = value as FocusState
                val spacing = ItemSpacing
                // isFocused is true only for the node itself, while hasFocus in the other modes is
                // also true when a child holds focus.
                callback(state.isFocused)
            }

            4 -> {
                val state = value as FocusState
                callback(state.hasFocus)
            }

            5 -> {
                val state = value as FocusState
                callback(state.hasFocus)
            }

            else -> {
                val category = value as String
                if (category.isNotBlank()) {
                    callback(category)
                }
            }
        }
    }
}
