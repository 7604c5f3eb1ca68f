/*
 * Wraps a focus request as a no-argument callback. The public constructor chosen decides the kind:
 * invoking kind 0 hands the state and requester to focusMoviesTopButton with the Stars button, and
 * any other kind writes false into the shared state and then requests focus.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

//DOCUMENTED: Kind 0 focuses the Stars top button, otherwise clears the state and requests focus.
class FocusRequestAction2 private constructor(
    @JvmField val kind: Int,
    @JvmField val state: MutableState<Any?>,
    @JvmField val requester: FocusRequester
) : () -> Unit {

    constructor(state: MutableState<Any?>, requester: FocusRequester) : this(0, state, requester)

    /**
     * Passing the requester first selects kind 1, and hideAndFocus always builds its action this
     * way.
     */
    constructor(requester: FocusRequester, state: MutableState<Any?>) : this(1, state, requester)

    override fun invoke() {
        when (kind) {
            0 -> focusMoviesTopButton(state, requester, MoviesTopButton.Stars)
            else -> {
                // The state is cleared before focus is requested, so the change is stored even if
                // the request does nothing.
                state.value = false
                requester.requestFocus()
            }
        }
    }

    companion object {

        @JvmStatic
        fun hideAndFocus(
            state: MutableState<Any?>,
            requester: FocusRequester
        ): FocusRequestAction2 {
            return FocusRequestAction2(requester, state)
        }
    }
}
