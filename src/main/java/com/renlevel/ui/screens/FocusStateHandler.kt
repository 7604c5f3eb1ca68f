/*
 * Focus callback for a list item. It copies the item's focus flag into shared state and, when the
 * item gains focus, asks the list state to make that item's index visible.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

import com.renlevel.ui.screens.home.ensureItemVisible

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class FocusStateHandler(
  private val scope: CoroutineScope,
  private val focusedState: MutableState<Boolean>,
  private val listState: LazyListState,
  private val index: Int
) : (FocusState) -> Unit {
  override fun invoke(state: FocusState) {
    focusedState.value = state.isFocused
    if (state.isFocused) {
      // This runs in a coroutine started in the given scope. Losing focus only updates the flag.
      scope.launch { listState.ensureItemVisible(index) }
    }
  }
}
