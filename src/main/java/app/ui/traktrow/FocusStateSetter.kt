package app.ui.traktrow

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

/**
 * Writes the two values of a callback into two Compose states. Kinds 0 to 10 receive a focused
 * row index and its focus requester; every other kind receives a url and a float value.
 */
class FocusStateSetter(
    private val indexState: MutableState<Any?>,
    private val requesterState: MutableState<Any?>,
    private val kind: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(index: Any?, requester: Any?) {
        when (kind) {
            // Callers of these kinds must pass an Int and a FocusRequester, or the casts throw
            // ClassCastException.
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 -> {
                indexState.value = index as Int
                requesterState.value = requester as FocusRequester
            }
            else -> {
                // Both casts run before either state is written, so a wrong argument type leaves
                // both states unchanged.
                val url = index as String
                val value = requester as Float
                indexState.value = url
                requesterState.value = value
            }
        }
    }
}
