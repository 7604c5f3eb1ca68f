/*
 * Jumps the list to its first item without animation.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToStart(listState: LazyListState) {
    listState.scrollToItem(0)
}
