/*
 * Stores the chosen tab in shared state, then scrolls back to the top so the new tab's content
 * starts at its beginning.
 */
package com.renlevel.ui.screens.downloads

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TabSelectionHandler(
    private val scope: CoroutineScope,
    private val selectedTabState: MutableState<DownloadsTab>,
    private val scrollState: ScrollState
) : Function1<DownloadsTab, Unit> {
    override fun invoke(tab: DownloadsTab) {
        selectedTabState.value = tab
        // scrollTo suspends, so it runs in a launched coroutine.
        scope.launch { scrollState.scrollTo(0) }
    }
}
