/*
 * Binds one movie to onSelect as a no-argument callback, such as a click handler.
 */
package com.renlevel.ui.screens

import com.renlevel.data.einthusan.EinthusanMovie

private class SelectMovieAction(
    private val onSelect: (EinthusanMovie) -> Unit,
    private val movie: EinthusanMovie
) : () -> Unit {
    override fun invoke() = onSelect(movie)
}
