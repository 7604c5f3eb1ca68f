/*
 * Adapts a suspend block for a coroutine scope: each run passes content the value that g builds
 * from the shared UI state and 3.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.State
import com.renlevel.viewModels.PremiumCatchupUiState
import kotlinx.coroutines.CoroutineScope

private class PremiumCatchupGridContent(
    private val content: (Any) -> Unit,
    private val uiState: State<PremiumCatchupUiState>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        content.invoke(androidx.compose.foundation.lazy.staggeredgrid.g(uiState, 3))
    }
}
