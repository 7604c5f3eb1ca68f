/*
 * Builds the scrolling body of the playback side panel: a LazyColumn that fills the height left in
 * the enclosing Column. Its rows come from sportsPlaybackOptionsItems, which gets options,
 * selection, focus requester and onSelect unchanged. The caller owns listState, and both scrolling
 * and the snap fling behavior read it.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.renlevel.ui.util.appleTvSnapFlingBehavior
import kotlin.Unit

private class SportsPlaybackSidePanelOptionList(
    val listState: LazyListState,
    val columnScope: ColumnScope,
    val options: ArrayList<String>,
    val selectedIndex: Int,
    val focusRequester: FocusRequester,
    val onSelect: (Int) -> Unit
) : @Composable () -> Unit {

  @Composable
  override operator fun invoke() {
    // Weight is only defined on ColumnScope, so the stored scope is entered here, and the list
    // gets whatever height the panel's other children leave.
    LazyColumn(
        modifier = with(columnScope) { Modifier.weight(1f) }.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(4.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        flingBehavior = appleTvSnapFlingBehavior(listState),
    ) {
      sportsPlaybackOptionsItems(
          options = options,
          selectedIndex = selectedIndex,
          focusRequester = focusRequester,
          onSelect = onSelect,
      )
    }
  }
}
