/*
 * Draws one row of the sports playback option list as a composable function object that a lazy
 * list calls with its item scope and row index. The row shows its title from items and reports its
 * index through onSelect when clicked. It marks itself selected by comparing that index with
 * selectedIndex, which also chooses a check or a warning icon.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlin.ranges.coerceIn

class SportsPlaybackOptionItem(
    val items: ArrayList<String>,
    val selectedIndex: Int,
    val options: ArrayList<String>,
    val focusRequester: FocusRequester,
    val onSelect: (Int) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {

  @Composable
  override operator fun invoke(
    `$this$itemsIndexed`: LazyItemScope,
    index: Int,
  ) {
    val option = items[index]
    // Only the selected option, clamped to the valid range, takes the focus requester.
    val safeIndex = selectedIndex.coerceIn(options.indices)
    // Focus goes to the row at the clamped index, while the selected flag and the icon use the raw
    // selectedIndex. With 3 options and selectedIndex 7, row 2 takes focus but no row shows as
    // selected. An empty options list makes coerceIn throw.
    SportsActionButton(
        title = option,
        modifier =
            Modifier.fillMaxWidth()
                .then(if (index == safeIndex) Modifier.focusRequester(focusRequester) else Modifier)
                .semantics { selected = index == selectedIndex }
                .testTag("sports-player-option-$index"),
        onClick = { onSelect(index) },
        fontScale = 1f,
        leadingContent = {
          if (index == selectedIndex) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier.size(18.dp))
          } else {
            Icon(
                imageVector = Icons.Default.Warning,
                contentDescription = null,
                modifier = Modifier.size(18.dp))
          }
        },
    )
  }
}
