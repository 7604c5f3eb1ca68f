/*
 * Focus rule for grid cells: cells at index 0 to 5 send the up move to one of three requesters,
 * picked by the filter field named in filterFieldState.
 */
package com.renlevel.ui.screens.moviesgrid

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class MoviesGridFocusProperties(
    private val index: Int,
    private val first: FocusRequester,
    private val second: FocusRequester,
    private val third: FocusRequester,
    private val filterFieldState: MutableState<String>,
) : (FocusProperties) -> Unit {
    override fun invoke(properties: FocusProperties) {
        if (index < 6) {
            // valueOf throws if the stored string is not a MoviesGridFilterField name; for
            // example, a name with ordinal 1 sends up to second.
            properties.up = when (MoviesGridFilterField.valueOf(filterFieldState.value).ordinal) {
                0 -> first
                1 -> second
                2 -> third
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
