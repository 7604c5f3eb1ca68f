/*
 * Turns remote key presses on the search header into focus moves, edge callbacks or a search
 * submit, and returns true when it consumes the press. While the search field is active, only Down
 * is intercepted, to leave the field. Otherwise the arrow keys route focus by the shared
 * focusedIndex among chip requesters, suggestion requesters and the onLeftEdge, onUpEdge and
 * onMoveDown callbacks.
 */
package com.renlevel.ui.screens.home

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.SoftwareKeyboardController

// Focus indices below 6 belong to the header controls; index 6 and above are suggestion items.
private class AiHomeSearchKeyHandler(
    private val searchActive: MutableState<Boolean>,
    private val dropdownVisible: MutableState<Boolean>,
    private val keyboardController: SoftwareKeyboardController?,
    private val suggestions: List<String>,
    private val suggestionFocusRequesters: List<FocusRequester>,
    private val focusedIndex: MutableIntState,
    private val chipFocusRequesters: List<FocusRequester>,
    private val onMoveDown: () -> Boolean,
    private val onLeftEdge: () -> Unit,
    private val onUpEdge: () -> Boolean,
    private val searchMode: HomeSearchMode,
    private val onSearch: (String) -> Unit,
    private val onSuggestionSelected: (String) -> Unit,
    private val searchText: MutableState<String>,
    private val pendingQuery: MutableState<String>,
    private val gridMode: Boolean,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Key-up and other event types return false so they reach other handlers; acting on them
        // as well would move focus twice per press.
        if (keyEvent.type != KeyEventType.KeyDown) return false
        // While the field is active, every key except Down returns false, so typing and cursor
        // keys stay with the text field.
        return if (isFocused(searchActive)) {
            when (keyEvent.key) {
                Key.DirectionDown -> {
                    keyboardController?.hide()
                    setFocused(searchActive, false)
                    setExpanded(dropdownVisible, false)
                    // With no suggestions, the move is left to onMoveDown instead of a suggestion
                    // requester.
                    if (suggestions.isNotEmpty()) {
                        suggestionFocusRequesters.first().requestFocus()
                    } else {
                        onMoveDown()
                    }
                    true
                }
                else -> false
            }
        } else {
            // In grid mode, suggestion items get no handling here, so their keys fall through to
            // the grid.
            if (gridMode && focusedIndex.intValue >= 6) return false
            when (keyEvent.key) {
                Key.DirectionLeft -> {
                    when {
                        // Slots 4 and 5 step to chip requester index minus 1, so slot 5 requests
                        // chip 4 and slot 4 requests chip 3. Slot 3 is the leftmost and hands off
                        // through onLeftEdge.
                        focusedIndex.intValue in 4 until 6 ->
                            chipFocusRequesters[focusedIndex.intValue - 1].requestFocus()
                        focusedIndex.intValue == 3 -> onLeftEdge()
                        // Outside grid mode a suggestion moves to the previous one: index 8, which
                        // is suggestion 2, requests suggestion requester 1. Index 6, the first
                        // suggestion, does not match and falls through to onLeftEdge.
                        focusedIndex.intValue > 6 && !gridMode ->
                            suggestionFocusRequesters[focusedIndex.intValue - 7].requestFocus()
                        // Slot 0 moves to chip 1 and slot 2 to chip 0, while slot 1 falls through
                        // to onLeftEdge.
                        focusedIndex.intValue < 6 && focusedIndex.intValue != 1 ->
                            when (focusedIndex.intValue) {
                                0 -> chipFocusRequesters[1].requestFocus()
                                else -> chipFocusRequesters[0].requestFocus()
                            }
                        else -> onLeftEdge()
                    }
                    // Left is always consumed, even when onLeftEdge is called.
                    true
                }
                Key.DirectionRight -> {
                    when {
                        // Slots 3 and 4 step to index plus 1, and slot 5, the rightmost, does
                        // nothing. Slot 1 goes to chip 0 and slot 0 to chip 2.
                        focusedIndex.intValue in 3 until 5 ->
                            chipFocusRequesters[focusedIndex.intValue + 1].requestFocus()
                        focusedIndex.intValue == 5 -> { }
                        focusedIndex.intValue == 1 ->
                            chipFocusRequesters[0].requestFocus()
                        focusedIndex.intValue == 0 ->
                            chipFocusRequesters[2].requestFocus()
                        // A suggestion moves to the next one: index 6 requests suggestion
                        // requester 1. getOrNull makes Right on the last suggestion do nothing.
                        focusedIndex.intValue >= 6 && !gridMode ->
                            suggestionFocusRequesters.getOrNull(focusedIndex.intValue - 5)?.requestFocus()
                    }
                    // Right is consumed for every slot, including slot 2, which has no branch.
                    true
                }
                Key.DirectionUp -> {
                    when {
                        // Any suggestion jumps up to chip 0. Slots 3 to 5 let onUpEdge decide and
                        // return its result, and slots 0 to 2 go up to chip 3.
                        focusedIndex.intValue >= 6 -> {
                            chipFocusRequesters[0].requestFocus()
                            true
                        }
                        focusedIndex.intValue >= 3 -> onUpEdge()
                        else -> {
                            chipFocusRequesters[3].requestFocus()
                            true
                        }
                    }
                }
                Key.DirectionDown -> {
                    when {
                        // Down from slots 3 to 5 lands on chip 0.
                        focusedIndex.intValue in 3 until 6 -> {
                            chipFocusRequesters[0].requestFocus()
                            true
                        }
                        // From a suggestion, or from slots 0 to 2 when the list is empty,
                        // onMoveDown decides and its result is returned. Otherwise slots 0 to 2 go
                        // to the first suggestion.
                        focusedIndex.intValue >= 6 || suggestions.isEmpty() -> onMoveDown()
                        else -> {
                            suggestionFocusRequesters.first().requestFocus()
                            true
                        }
                    }
                }
                Key.DirectionCenter,
                Key.Enter,
                Key.NumPadEnter,
                -> {
                    // Only slot 0 submits the search on select or Enter. Other slots return false
                    // so the focused control handles the click itself.
                    if (focusedIndex.intValue == 0) {
                        onSearchSubmit(
                            searchMode = searchMode,
                            onSearch = onSearch,
                            keyboardController = keyboardController,
                            onSuggestionSelected = onSuggestionSelected,
                            query = searchText,
                            pendingQuery = pendingQuery,
                            searchActive = searchActive,
                            dropdownVisible = dropdownVisible,
                        )
                        true
                    } else {
                        false
                    }
                }
                else -> false
            }
        }
    }
}
