/*
 * Models the AI search screen as one of five states: Loading, Success with movies and entries,
 * Empty, Error and Guidance. Each is a data object or data class, so states compare by value.
 */
package com.renlevel.viewModels

import com.renlevel.data.model.Movie
import com.renlevel.data.remote.repository.AiSearchEntry

sealed interface AiSearchUiState {
    data object Loading : AiSearchUiState

    data class Success(
        val movies: List<Movie>,
        val isIdentification: Boolean,
        val results: List<AiSearchEntry>
    ) : AiSearchUiState

    data class Empty(val searched: Boolean) : AiSearchUiState

    data class Error(val message: String) : AiSearchUiState

    /**
     * With no argument, the message defaults to a hint pointing the user to the Movies or Series
     * search.
     */
    data class Guidance(
        val message: String = "For a title or single word, choose Movies or Series above and open the search box."
    ) : AiSearchUiState
}
