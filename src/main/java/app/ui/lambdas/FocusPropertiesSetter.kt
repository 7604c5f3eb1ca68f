/*
 * Each kind maps to exactly one direction. Kinds 16 and above, and negatives, fall through to
 * right.
 */
package app.ui.lambdas

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/** Sets one focus neighbour, chosen by [kind], to [requester]. */
class FocusPropertiesSetter(
    private val requester: FocusRequester?,
    private val kind: Int,
) : Function1<FocusProperties, Unit> {

    override fun invoke(props: FocusProperties) {
        when (kind) {
            0, 4, 7, 10, 11, 15 -> props.down = requester!!
            1, 2 -> props.up = requester!!
            3 -> props.up = requester!!
            5 -> props.up = requester!!
            // Only kind 6 tolerates a null requester and leaves down unchanged. Every other kind
            // throws NullPointerException through !! when requester is null.
            6 ->
                if (requester != null) {
                    props.down = requester
                }
            8, 12, 14 -> props.right = requester!!
            9, 13 -> props.left = requester!!
            else -> props.right = requester!!
        }
    }
}
