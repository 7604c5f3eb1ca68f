/*
 * Click action that passes its stored cast member to onPersonSelected.
 */
package com.renlevel.ui.screens.moviedetails

class CastSelectAction(
    private val cast: CastUi,
    private val onPersonSelected: (CastUi) -> Unit,
) : () -> Unit {
    override fun invoke() =
        onPersonSelected(cast)
}
