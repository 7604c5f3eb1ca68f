/*
 * Copies one list item's focus into focusedState. When the item gains focus, it also calls
 * ensureItemVisible on the lazy list with that item's index.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import com.renlevel.ui.screens.home.ensureItemVisible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class NotificationItemFocusListener(
    private val scope: CoroutineScope,
    private val focusedState: MutableState<Boolean>,
    private val listState: LazyListState,
    private val index: Int,
  ) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
      focusedState.value = state.isFocused

      if (state.isFocused) {
        // The call runs in a coroutine launched on scope, so this callback returns at once. Losing
        // focus only sets the flag to false and never scrolls.
        scope.launch {
          listState.ensureItemVisible(index)
        }
      }
    }
  }
