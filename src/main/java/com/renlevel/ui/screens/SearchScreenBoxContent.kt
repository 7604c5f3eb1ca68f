/*
 * Lays out a TV search screen as two side-by-side panes: a left column with the query input and
 * four filter dropdowns, and a right pane with an on-screen keyboard. The query text lives in the
 * caller's MutableState, and every edit also goes through the view model, which either returns the
 * new text or is told the text was cleared or reset. The selected kind, year, genre and language
 * are read from the view model's ui state on each recomposition. Explicit focus links between the
 * dropdowns and the keyboard define D-pad movement; the four dropdown requesters are attached
 * here, while endFocusRequester is only handed to the keyboard.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import com.renlevel.viewModels.SearchUiState
import com.renlevel.viewModels.SearchViewModel

/**
 * Every open-filters path calls viewModel.openFilters with filtersEnabled and then sets
 * filterState to true, so filterState becomes true whatever filtersEnabled is; only the view model
 * receives that flag.
 */
@Composable
internal fun BoxWithConstraintsScope.SearchScreenBoxContent(
    query: MutableState<String>,
    viewModel: SearchViewModel,
    filtersEnabled: Boolean,
    onSearchClick: () -> Unit,
    searchFocusRequester: FocusRequester,
    yearFocusRequester: FocusRequester,
    uiState: State<SearchUiState>,
    yearDialogOpen: MutableState<Boolean>,
    genreDialogOpen: MutableState<Boolean>,
    filterState: MutableState<Boolean>,
    genreFocusRequester: FocusRequester,
    endFocusRequester: FocusRequester,
    languageFocusRequester: FocusRequester,
) {
    val safeGap = 10.dp
    val keyboardWidth = ((maxWidth - (safeGap * 2)) / 3) * 2 + safeGap

    // The 0.44 and 0.56 weights share the width left after the 16.dp gap; for example, a 1000.dp
    // row leaves 984.dp, giving about 433.dp for the filters and 551.dp for the keyboard.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier
                .weight(0.44f),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Clear and reset both empty the local text but call different view-model methods, so
            // what the search shows afterwards is decided by the view model.
            SearchInput(
                query = query.value,
                onQueryCleared = { query.value = ""; viewModel.clearQuery() },
                onQueryReset = { query.value = ""; viewModel.resetQueryToDefault() },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(36.dp),
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The kind dropdown holds searchFocusRequester. Each dropdown's open callback sets
                // both dialog flags to false, so no year or genre dialog stays flagged open when
                // that callback runs. Only the kind and genre fields pass onSearchClick; year and
                // language leave it unset.
                DropdownField(
                    text = uiState.value.selectedKind.label,
                    onOpenDropdownField = { genreDialogOpen.value = false; yearDialogOpen.value = false },
                    openFilters = { viewModel.openFilters(filtersEnabled); filterState.value = true },
                    onSearchClick = { onSearchClick() },
                    modifier = Modifier
                        .weight(1f)
                        .height(34.dp)
                        .focusRequester(searchFocusRequester)
                        .focusProperties {
                            // From kind, right moves to year and down moves to genre.
                            right = yearFocusRequester
                            down = genreFocusRequester
                        },
                )

                // A null selectedYear shows the "Select Year" placeholder instead of a number.
                DropdownField(
                    text = uiState.value.selectedYear?.toString() ?: "Select Year",
                    onOpenDropdownField = { genreDialogOpen.value = false; yearDialogOpen.value = false },
                    openFilters = { viewModel.openFilters(filtersEnabled); filterState.value = true },
                    modifier = Modifier
                        .weight(1f)
                        .height(34.dp)
                        .focusRequester(yearFocusRequester)
                        .focusProperties {
                            // Year's right target is language, which sits in the row below, and
                            // down leaves the column for endFocusRequester.
                            up = searchFocusRequester
                            down = endFocusRequester
                            right = languageFocusRequester
                        },
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Null genre or language selections show a placeholder instead of a name.
                DropdownField(
                    text = uiState.value.selectedGenre?.name ?: "Select Genre",
                    onOpenDropdownField = { genreDialogOpen.value = false; yearDialogOpen.value = false },
                    openFilters = { viewModel.openFilters(filtersEnabled); filterState.value = true },
                    onSearchClick = { onSearchClick() },
                    modifier = Modifier
                        .weight(1f)
                        .height(34.dp)
                        .focusRequester(genreFocusRequester)
                        .focusProperties {
                            up = searchFocusRequester
                            right = languageFocusRequester
                        },
                )

                DropdownField(
                    text = uiState.value.selectedLanguage?.name ?: "Select Language",
                    onOpenDropdownField = { genreDialogOpen.value = false; yearDialogOpen.value = false },
                    openFilters = { viewModel.openFilters(filtersEnabled); filterState.value = true },
                    modifier = Modifier
                        .weight(1f)
                        .height(34.dp)
                        .focusRequester(languageFocusRequester)
                        .focusProperties {
                            // Language mirrors year: left returns to year, down goes to
                            // endFocusRequester, and up goes to genre.
                            left = yearFocusRequester
                            down = endFocusRequester
                            up = genreFocusRequester
                        },
                )
            }
        }

        Box(
            modifier = Modifier
                .weight(0.56f),
            contentAlignment = Alignment.TopStart,
        ) {
            // Each key press sends the key and the current text to the view model and stores the
            // returned string, so the view model decides every edit. Space and clear both empty
            // the text: space calls clearQuery and clear calls resetQueryToDefault, matching the
            // search input's clear and reset callbacks. The keyboard's leave target is the year
            // dropdown, and accept runs the same onSearchClick the dropdowns use.
            TvOnScreenKeyboard(
                onKeyPressed = {
                    query.value = viewModel.onScreenKeyboardEvent(it, query.value)
                },
                onSpaceClick = { query.value = ""; viewModel.clearQuery() },
                onClearClick = { query.value = ""; viewModel.resetQueryToDefault() },
                settingsFocusRequester = endFocusRequester,
                leaveFocusRequester = yearFocusRequester,
                onAccept = onSearchClick,
                onFilters = { viewModel.openFilters(filtersEnabled); filterState.value = true },
            )
        }
    }
}
