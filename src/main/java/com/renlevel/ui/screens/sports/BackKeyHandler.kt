/*
 * Handles the remote's Back key on the sports details view: on release it collapses the open
 * broadcast if there is one, and otherwise closes the details. Back is consumed on both press and
 * release, while every other key passes through untouched.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.renlevel.data.sports.SportsStreamOption
import com.renlevel.viewModels.SportsUiState
import com.renlevel.viewModels.SportsViewModel

import kotlinx.coroutines.CoroutineScope

internal class BackKeyHandler(
    private val uiState: SportsUiState,
    private val viewModel: SportsViewModel,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val streams: List<SportsStreamOption>,
    private val focusRequesters: Map<String, FocusRequester>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.key == Key.Back) {
            // Acting only on KeyUp keeps a single press from firing twice, once on KeyDown and
            // again on KeyUp.
            if (event.type == KeyEventType.KeyUp) {
                if (uiState.expandedBroadcast != null) {
                    collapseExpandedBroadcast(uiState, viewModel, scope, listState, streams, focusRequesters)
                } else {
                    viewModel.closeDetails()
                }
            }
            // Returning true for KeyDown too keeps Back from reaching other handlers before the
            // release arrives.
            return true
        }
        return false
    }
}
