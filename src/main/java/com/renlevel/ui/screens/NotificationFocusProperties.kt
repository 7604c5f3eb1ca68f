/*
 * Sets the up and down focus neighbours of one item in a list of focus requesters, so the D-pad
 * moves between adjacent items.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class NotificationFocusProperties(
    private val items: List<FocusRequester>,
    private val index: Int,
    private val fallbackRequester: FocusRequester,
  ) : (FocusProperties) -> Unit {
    override fun invoke(properties: FocusProperties) {
      // At index 0, getOrNull(-1) is null, so moving up leaves the list for fallbackRequester.
      properties.up =
        items
          .getOrNull(index - 1)
          ?: fallbackRequester

      // The last item, such as index 2 of three, gets FocusRequester.Default, which leaves moving
      // down to the default focus search.
      properties.down =
        items
          .getOrNull(index + 1)
          ?: FocusRequester.Default

      properties.canFocus = true
    }
  }
