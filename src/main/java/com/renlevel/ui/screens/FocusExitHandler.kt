/*
 * Serves as a shared callback whose behaviour is chosen by kind. Most kinds point one or more
 * directions of a FocusProperties at the given requester. One kind tests a map entry, and one kind
 * moves focus from a keyboard action. The value passed in must match the type its kind casts to,
 * otherwise the cast throws. Any kind outside the listed numbers falls to the last branch and sets
 * only up.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusExitHandler(
    val requester: FocusRequester,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> (value as FocusProperties).left = requester
            1 -> (value as FocusProperties).left = requester
            2 -> (value as FocusProperties).left = requester
            3 -> (value as FocusProperties).left = requester
            // Unlike the other kinds, this returns a Boolean: true when the entry's value is this
            // requester. This lets the handler serve as a predicate over map entries.
            4 -> return (value as Map.Entry<*, *>).value == requester
            5 -> (value as FocusProperties).right = requester
            6 -> (value as FocusProperties).left = requester
            7 -> {
                value as KeyboardActionScope
                if (requester != null) {
                    // runCatching swallows any failure from requestFocus, so the keyboard action
                    // never throws.
                    runCatching { requester.requestFocus() }
                }
            }
            8 -> (value as FocusProperties).left = requester
            9 -> (value as FocusProperties).left = requester
            10 -> (value as FocusProperties).right = requester
            11 -> {
                (value as FocusProperties).left = requester
                // Cancel stops focus from leaving this element to the right, while left still
                // leads to the requester.
                value.right = FocusRequester.Cancel
            }

            12 -> (value as FocusProperties).right = requester
            13 -> (value as FocusProperties).up = requester
            14 -> (value as FocusProperties).right = requester
            15 -> (value as FocusProperties).left = requester
            16 -> (value as FocusProperties).right = requester
            17 -> (value as FocusProperties).left = requester
            18 -> {
                // Every direction leads to the requester, so any arrow key lands on the same
                // target.
                val result = value as FocusProperties
                result.up = requester
                result.down = requester
                result.left = requester
                result.right = requester
            }

            19 -> {
                val result = value as FocusProperties
                result.up = requester
                result.down = requester
                result.left = requester
                result.right = requester
            }

            20 -> {
                value as FocusProperties
                value.down = requester
                // Cancel blocks upward moves, while down goes to the requester.
                value.up = FocusRequester.Cancel
            }

            21 -> (value as FocusProperties).up = requester
            22 -> (value as FocusProperties).right = requester
            23 -> {
                value as FocusProperties
                // Default restores the normal focus search upward, while down is fixed to the
                // requester.
                value.up = FocusRequester.Default
                value.down = requester
            }

            else -> (value as FocusProperties).up = requester
        }
        return Unit
    }
}
