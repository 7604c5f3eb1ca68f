/*
 * Applies directional focus rules to the FocusProperties object passed in, choosing one fixed
 * layout by selector. The primary and secondary requesters are the targets for the chosen
 * directions, and FocusRequester.Cancel blocks a move in that direction. Directions a case leaves
 * unassigned keep whatever the properties already held. Selector 16 is the exception: it ignores
 * the argument and requests focus directly. Every path returns Unit.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusPropertiesAction(
    val primary: FocusRequester?,
    val secondary: FocusRequester?,
    val selector: Int
) : Function1<Any?, Any?> {
    /**
     * For every selector except 16, arg1 must be a FocusProperties or the cast throws. A !! on a
     * null requester throws NullPointerException before any further property is set.
     */
    override fun invoke(arg1: Any?): Any? {
        when (selector) {
            0 -> {
                val properties = arg1 as FocusProperties
                // Primary is required here, while secondary is optional. When secondary is null,
                // down is left as it was rather than cancelled.
                properties.up = primary!!
                if (secondary != null) {
                    properties.down = secondary
                }
                // Cancelling both horizontal moves leaves only vertical navigation out of this
                // element.
                properties.left = FocusRequester.Cancel
                properties.right = FocusRequester.Cancel
            }
            1 -> {
                val properties = arg1 as FocusProperties
                properties.up = primary!!
                if (secondary != null) {
                    properties.down = secondary
                }
                // This is the same as selector 0 except that right is not cancelled, so a
                // rightward move still follows the default search.
                properties.left = FocusRequester.Cancel
            }
            2 -> {
                val properties = arg1 as FocusProperties
                properties.down = primary!!
                properties.up = FocusRequester.Cancel
                // Unlike selectors 0 and 1, secondary is mandatory here and becomes the left
                // target.
                properties.left = secondary!!
                properties.right = FocusRequester.Cancel
            }
            3 -> {
                val properties = arg1 as FocusProperties
                properties.down = primary!!
                properties.up = FocusRequester.Cancel
                properties.right = secondary!!
            }
            // Selectors 4 and 12 set identical rules, as do 5 and 13. Any change to one of a pair
            // must be copied to the other to keep them matching.
            4 -> {
                val properties = arg1 as FocusProperties
                properties.right = primary!!
                properties.left = FocusRequester.Cancel
                properties.up = secondary!!
                properties.down = FocusRequester.Cancel
            }
            5 -> {
                val properties = arg1 as FocusProperties
                properties.left = primary!!
                properties.right = FocusRequester.Cancel
                properties.up = secondary!!
                properties.down = FocusRequester.Cancel
            }
            6 -> {
                val it = arg1 as FocusProperties
                it.up = primary!!
                it.down = secondary!!
                it.left = FocusRequester.Cancel
                // Selectors 6, 14 and 15 produce the same layout: vertical moves go to the two
                // targets and horizontal moves are blocked.
                it.right = FocusRequester.Cancel
            }
            7 -> {
                val properties = arg1 as FocusProperties
                properties.up = primary!!
                properties.down = secondary!!
                // Besides routing up and down, this case forces the element to stay focusable.
                properties.canFocus = true
            }
            8 -> {
                val properties = arg1 as FocusProperties
                properties.left = primary!!
                // After the !! on the previous line, primary is smart-cast to non-null, so no
                // second assertion is needed. Both horizontal moves go to primary and both
                // vertical moves go to secondary.
                properties.right = primary
                properties.up = secondary!!
                properties.down = secondary
            }
            9 -> {
                val properties = arg1 as FocusProperties
                // Only right and down are routed; up and left keep their existing behaviour.
                properties.right = primary!!
                properties.down = secondary!!
            }
            10 -> {
                val properties = arg1 as FocusProperties
                properties.up = primary!!
                properties.right = secondary!!
            }
            11 -> {
                val properties = arg1 as FocusProperties
                properties.left = primary!!
                properties.right = secondary!!
            }
            12 -> {
                val properties = arg1 as FocusProperties
                properties.right = primary!!
                properties.left = FocusRequester.Cancel
                properties.up = secondary!!
                properties.down = FocusRequester.Cancel
            }
            13 -> {
                val properties = arg1 as FocusProperties
                properties.left = primary!!
                properties.right = FocusRequester.Cancel
                properties.up = secondary!!
                properties.down = FocusRequester.Cancel
            }
            14 -> {
                val properties = arg1 as FocusProperties
                properties.up = primary!!
                properties.down = secondary!!
                properties.left = FocusRequester.Cancel
                properties.right = FocusRequester.Cancel
            }
            15 -> {
                val properties = arg1 as FocusProperties
                properties.up = primary!!
                properties.down = secondary!!
                properties.left = FocusRequester.Cancel
                properties.right = FocusRequester.Cancel
            }
            16 -> {
                // Keyboard action: move focus to the preferred target, else to the fallback one.
                if (primary != null) {
                    // Primary wins whenever it is non-null. runCatching discards any exception
                    // thrown by requestFocus, so a failed request leaves focus where it was.
                    runCatching { primary?.requestFocus() }
                } else {
                    // Because the !! sits inside runCatching, a null secondary is swallowed here
                    // too, and the call then does nothing.
                    runCatching { secondary!!.requestFocus() }
                }
            }
            else -> {
                // Right is routed to primary, and left is routed only when secondary is present.
                val properties = arg1 as FocusProperties
                properties.right = primary!!
                if (secondary != null) {
                    properties.left = secondary
                }
            }
        }
        return Unit
    }
}
