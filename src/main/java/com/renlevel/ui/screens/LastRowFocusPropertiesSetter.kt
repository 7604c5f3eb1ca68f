/*
 * Sets an element's focus neighbours: up goes to the first entry (id 0) or the fourth entry (any
 * other id) of the last row, and left and right go to the given requesters. rows must be
 * non-empty, and for other ids its last row needs at least four entries.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class LastRowFocusPropertiesSetter(
    val id: Int,
    val leftRequester: FocusRequester,
    val rightRequester: FocusRequester,
    val rows: List<List<FocusRequester>>,
) : (FocusProperties) -> Unit {

    override fun invoke(p: FocusProperties) {
        when (this.id) {
            0 -> { p.up = rows.last()[0]; p.left = leftRequester; p.right = rightRequester }
            else -> { p.up = rows.last()[3]; p.left = leftRequester; p.right = rightRequester }
        }
    }
}
