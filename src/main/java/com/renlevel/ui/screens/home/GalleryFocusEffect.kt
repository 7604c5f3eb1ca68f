/*
 * Puts focus back on a gallery item once the focused-item state is cleared, using an index saved
 * into the requester list.
 */
package com.renlevel.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

@Composable
private fun galleryFocusEffect(
    focusRequesters: List<FocusRequester>,
    focusedItem: MutableState<String?>,
    focusedIndex: MutableIntState
) {
    LaunchedEffect(focusedItem.value) {
        // An index of -1 means no restore is pending. Resetting it stops a later null from
        // refocusing, and getOrNull skips an index past the list end.
        if (focusedItem.value == null && focusedIndex.intValue >= 0) {
            focusRequesters.getOrNull(focusedIndex.intValue)?.requestFocus()
            focusedIndex.intValue = -1
        }
    }
}
