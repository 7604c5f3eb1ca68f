/*
 * Sets the visible flag to true each time it runs.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState

private suspend fun TelevisionVisibleEffect(visibleState: MutableState<Boolean>) {
    visibleState.value = true
}
