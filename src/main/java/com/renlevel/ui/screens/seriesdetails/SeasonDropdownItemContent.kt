/*
 * Builds one row of the season dropdown from a display index into seasons. The row is highlighted
 * when that index equals selectedIndex. It is tied to its own focus requester, so other code can
 * focus a row by position.
 */
package com.renlevel.ui.screens.seriesdetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

import com.renlevel.data.model.SeriesSeasonDto

/**
 * Item content for the season dropdown list. Selecting a season closes the
 * dropdown, reports the season's index and returns focus to the dropdown.
 */
internal class SeasonDropdownItemContent(
    private val seasons: List<SeriesSeasonDto>,
    private val selectedIndex: Int,
    private val seasonList: List<SeriesSeasonDto>,
    private val onSeasonSelected: (Int) -> Unit,
    private val dropdownFocusRequester: FocusRequester,
    private val itemFocusRequesters: List<FocusRequester>,
    private val expanded: MutableState<Boolean>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must be within seasons, and itemFocusRequesters needs at least as many
        // entries, or the indexing throws.
        val season = seasons[index]
        val seasonTitle = season.season_title
        val isSelected = index == selectedIndex
        // The reported index is the season's position in seasonList, found by season_id, so
        // seasons and seasonList may differ in order or length. If no id matches, nothing is
        // reported, but the dropdown still closes and focus returns.
        val onClick = {
            expanded.value = false
            val realIndex = seasonList.indexOfFirst { it.season_id == season.season_id }
            if (realIndex >= 0) onSeasonSelected(realIndex)
            runCatching { dropdownFocusRequester.requestFocus() }
        }
        SeasonDropdownItem(
            modifier = Modifier.focusRequester(itemFocusRequesters[index]),
            label = seasonTitle,
            onClick = onClick,
            isSelected = isSelected,
        )
    }
}
