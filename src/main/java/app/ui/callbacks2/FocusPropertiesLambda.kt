/*
 * Assigns three focus requesters as directional neighbours of one focusable element, with the
 * direction each one gets chosen by mode at construction. Some layouts also block a direction with
 * FocusRequester.Cancel, so a D-pad press that way leaves focus where it is.
 */
package app.ui.callbacks2

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/** Sets focus neighbours for D-pad navigation; [mode] picks the layout. */
class FocusPropertiesLambda(
    private val firstRequester: FocusRequester,
    private val secondRequester: FocusRequester,
    private val thirdRequester: FocusRequester,
    private val mode: Int,
) : (FocusProperties) -> Unit {
    override fun invoke(properties: FocusProperties) {
        when (mode) {
            0 -> {
                properties.left = firstRequester
                properties.right = secondRequester
                properties.down = thirdRequester
                // Up is cancelled here and in mode 1, so pressing up from this element does not
                // move focus.
                properties.up = FocusRequester.Cancel
            }
            1 -> {
                properties.down = firstRequester
                properties.up = FocusRequester.Cancel
                properties.left = secondRequester
                properties.right = thirdRequester
            }
            2 -> {
                properties.up = firstRequester
                properties.down = secondRequester
                // Right is not assigned in this mode, so it keeps whatever value the
                // FocusProperties already held; mode 6 and the fallback likewise leave one side
                // unassigned.
                properties.left = thirdRequester
            }
            3 -> {
                properties.up = firstRequester
                properties.down = secondRequester
                properties.left = thirdRequester
                properties.right = FocusRequester.Cancel
            }
            4 -> {
                properties.up = firstRequester
                properties.down = secondRequester
                properties.left = FocusRequester.Cancel
                properties.right = thirdRequester
            }
            5 -> {
                properties.up = firstRequester
                properties.down = secondRequester
                properties.left = thirdRequester
                // Sets the same four neighbours as mode 3.
                properties.right = FocusRequester.Cancel
            }
            6 -> {
                properties.up = firstRequester
                properties.right = secondRequester
                properties.down = thirdRequester
            }
            else -> {
                // Any mode other than 0 to 6 lands here, with the second requester on the left
                // rather than on the right as in mode 6.
                properties.up = firstRequester
                properties.left = secondRequester
                properties.down = thirdRequester
            }
        }
    }
}
