/*
 * Jumps the scroll position to offset 0 without any animation.
 */
package com.renlevel.ui.screens.downloads

import androidx.compose.foundation.ScrollState

private suspend fun scrollToTop(scrollState: ScrollState) {
    scrollState.scrollTo(0)
}
