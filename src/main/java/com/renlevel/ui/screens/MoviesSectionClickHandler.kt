/*
 * Turns a click in one movies row into a call to handleMovieSection, tagging the item with that
 * row's ContentSection. Every other argument is one of the shared list, callback, UI or state
 * holders, passed through unchanged. Several instances can hold the same state objects and differ
 * only in mode, which fixes the section tag and the type the clicked item must have. invoke does
 * no work of its own beyond a cast, an optional conversion and the delegation.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.renlevel.data.banners.BannerContentItem
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.movies.MoviesUiState

// mode picks the row: 0 just-in banner, 1 latest, 2 year 2024, 3 year 2023, else 4K
class MoviesSectionClickHandler(
    val listState: androidx.compose.foundation.lazy.LazyListState,
    val onItemClick: (String) -> Unit,
    val uiState: MoviesUiState,
    val selectedIdState: androidx.compose.runtime.MutableState<String?>,
    val focusState: androidx.compose.runtime.MutableState<*>,
    val loadingState: androidx.compose.runtime.MutableState<Boolean>,
    val errorState: androidx.compose.runtime.MutableState<String?>,
    val searchTextState: androidx.compose.runtime.MutableState<String?>,
    val scrollFlagState: androidx.compose.runtime.MutableState<Boolean>,
    val pageState: androidx.compose.runtime.MutableState<Int>,
    val sortState: androidx.compose.runtime.MutableState<*>,
    val filterState: androidx.compose.runtime.MutableState<String?>,
    val visibilityState: androidx.compose.runtime.MutableState<Boolean?>,
    val refreshState: androidx.compose.runtime.MutableState<Int>,
    val dismissState: androidx.compose.runtime.MutableState<Boolean>,
    val mode: Int
) : Function1<Any, Unit> {
    /**
     * p1 is untyped so that one class can serve both the banner row and the MovieDto rows; a p1 of
     * the wrong type for the mode throws ClassCastException.
     */
    override fun invoke(p1: Any) {
        when (mode) {
            0 -> {
                // The banner row delivers a BannerContentItem, which toMovieDto converts so that
                // handleMovieSection always receives a MovieDto.
                val section = p1 as BannerContentItem
                val trending = ContentSection.JUST_IN
                val item = section.toMovieDto()
                // The arguments follow handleMovieSection's parameter order and are the same in
                // every branch; only the section and the item change.
                handleMovieSection(listState, onItemClick, uiState, selectedIdState, focusState, loadingState, errorState, searchTextState, scrollFlagState, pageState, sortState, filterState, visibilityState, refreshState, dismissState, trending, item)
            }
            1 -> {
                // The other rows already hold MovieDto and pass it through unchanged.
                val section = p1 as MovieDto
                val trending = ContentSection.LATEST
                handleMovieSection(listState, onItemClick, uiState, selectedIdState, focusState, loadingState, errorState, searchTextState, scrollFlagState, pageState, sortState, filterState, visibilityState, refreshState, dismissState, trending, section)
            }
            2 -> {
                val section = p1 as MovieDto
                val trending = ContentSection.Y2024
                handleMovieSection(listState, onItemClick, uiState, selectedIdState, focusState, loadingState, errorState, searchTextState, scrollFlagState, pageState, sortState, filterState, visibilityState, refreshState, dismissState, trending, section)
            }
            3 -> {
                val section = p1 as MovieDto
                val trending = ContentSection.Y2023
                handleMovieSection(listState, onItemClick, uiState, selectedIdState, focusState, loadingState, errorState, searchTextState, scrollFlagState, pageState, sortState, filterState, visibilityState, refreshState, dismissState, trending, section)
            }
            else -> {
                // Any mode outside 0 to 3 lands here, so mode 4 and mode -1 both tag the click as
                // Q4K.
                val section = p1 as MovieDto
                val trending = ContentSection.Q4K
                handleMovieSection(listState, onItemClick, uiState, selectedIdState, focusState, loadingState, errorState, searchTextState, scrollFlagState, pageState, sortState, filterState, visibilityState, refreshState, dismissState, trending, section)
            }
        }
    }
}
