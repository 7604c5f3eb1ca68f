/*
 * Runs one of four deferred actions chosen by kind, casting target to the type that action needs;
 * a target of the wrong type throws ClassCastException. Kinds 0 and 1 return a new mutable state,
 * while kind 2 and every other value run a side effect and return Unit.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.mutableStateOf
import com.renlevel.ui.screens.home.MovieParams
import com.renlevel.viewModels.FavouritesUiState
import com.renlevel.viewModels.TelevisionViewModel

class DeferredScreenAction2(val target: Any, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when(kind) {
            0 -> {
                val favourites = target as FavouritesUiState
                mutableStateOf(
                    when (favourites.selectedType.ordinal) {
                        0, 3 -> FavouritesTab.Movies
                        1 -> FavouritesTab.Series
                        2 -> FavouritesTab.OnDemand
                        else -> throw NoWhenBranchMatchedException()
                    }
                )
            }
            1 -> mutableStateOf(
                (target as OnDemandTab).ordinal
            )
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val onOpenList = target as (String, MovieParams) -> Any?
                onOpenList("Latest Movies", MovieParams(sort = "added,DESC"))
                Unit
            }
            else -> {
                val viewModel = target as TelevisionViewModel
                viewModel.loadSelectedLanguage(true)
                Unit
            }
        }
    }
}
