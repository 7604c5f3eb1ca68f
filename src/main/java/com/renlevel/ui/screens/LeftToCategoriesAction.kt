/*
 * Picks the focus target for a move toward the categories. The checks run in order: focusSelf
 * wins, then the selected category's own list when it is non-empty, then the combined all list.
 * onNoTarget runs only when nothing else matches.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

import com.renlevel.data.television.TelevisionCategory
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.viewModels.TelevisionUiState

private class LeftToCategoriesAction(
    private val focusSelf: Boolean,
    private val ownRequester: FocusRequester,
    private val uiState: TelevisionUiState,
    private val favourites: List<TelevisionChannel>,
    private val requesterFor: (TelevisionChannel) -> FocusRequester,
    private val favouriteIndex: () -> Int,
    private val premium: List<TelevisionChannel>,
    private val premiumIndex: () -> Int,
    private val custom: List<TelevisionChannel>,
    private val customIndex: () -> Int,
    private val all: List<Any>,
    private val requesterForItem: (Any) -> FocusRequester,
    private val allIndex: () -> Int,
    private val onNoTarget: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        when {
            focusSelf -> {
                ownRequester.requestFocus()
            }
            uiState.selectedCategory ==
                TelevisionCategory.Favourites &&
                favourites.isNotEmpty() -> {
                requesterFor(
                    favourites[favouriteIndex()],
                )
                    .requestFocus()
            }
            uiState.selectedCategory ==
                TelevisionCategory.Premium &&
                premium.isNotEmpty() -> {
                requesterFor(
                    premium[premiumIndex()],
                )
                    .requestFocus()
            }
            uiState.selectedCategory ==
                TelevisionCategory.Custom &&
                custom.isNotEmpty() -> {
                requesterFor(
                    custom[customIndex()],
                )
                    .requestFocus()
            }
            // An empty Custom list focuses this element itself instead of falling through to all.
            uiState.selectedCategory ==
                TelevisionCategory.Custom -> {
                ownRequester.requestFocus()
            }
            // Favourites or Premium with an empty list ends up here. For example, with Premium
            // selected, premium empty and all holding five items, focus goes to all[allIndex()].
            all.isNotEmpty() -> {
                requesterForItem(
                    all[allIndex()],
                )
                    .requestFocus()
            }
            else -> {
                onNoTarget()
            }
        }
    }
}
