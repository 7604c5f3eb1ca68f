/*
 * Compose effect cleanup that detaches the player from the next-episode view model when disposed.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.DisposableEffectResult
import com.renlevel.viewModels.NextEpisodeViewModel

private class NextEpisodeDetachEffect(
    private val viewModel: NextEpisodeViewModel
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.detachPlayer()
    }
}
