/*
 * Handles focus on a catchup row item. Every branch sets the shared selected flag to true and
 * records the focused index in the view model's focus memory, under a section and area chosen by
 * kind. Kinds 0 and 1 also push a preview title, description and image. Kind 0 serves channels,
 * kind 1 series entries, and any other kind the language row.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.data.catchup.CatchupArea
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.data.catchup.FocusMemory
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.util.ImageUrl
import com.renlevel.viewModels.CatchupViewModel

// Focus callback for catchup rows; kind selects popular channels, series or language row.
class CatchupFocusHandler(val viewModel: CatchupViewModel, val selectedState: MutableState<Boolean>, val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val channel = p1 as CatchupChannel
                val index = p2 as Int
                selectedState.value = true
                viewModel.updateFocusMemory(CatchupSection.Hotstar, FocusMemory(CatchupArea.POPULAR_CHANNELS, index))
                viewModel.updatePreview(channel.name, "Popular catchup", channel.logo)
            }
            1 -> {
                val movie = p1 as MovieDto
                val index = p2 as Int
                selectedState.value = true
                viewModel.updateFocusMemory(CatchupSection.Series, FocusMemory(CatchupArea.SERIES_ROW, index))
                // A blank or whitespace-only plot, such as "  ", falls back to the description
                // "Series". The image comes from the candidates cover, thumbnail and stills, in
                // that order, and the title logo is passed as a fourth argument.
                viewModel.updatePreview(movie.title, movie.plot.takeIf { it.isNotBlank() } ?: "Series", ImageUrl.firstValidCandidate(listOf(movie.cover, movie.thumbnail, movie.stills)), movie.title_logo)
            }
            else -> {
                val language = p1 as CatchupLanguage
                val index = p2 as Int
                selectedState.value = true
                viewModel.updateFocusMemory(CatchupSection.Channels, FocusMemory(CatchupArea.LANGUAGE_ROW, index))
            }
        }
        return kotlin.Unit
    }
}
