/*
 * Suspending wrapper that asks the view model to load the channels.
 */
package com.renlevel.ui.screens.catchup

import com.renlevel.viewModels.PopularCatchupChannelsViewModel

internal class CatchupHotstarLoadEffect(private val viewModel: PopularCatchupChannelsViewModel) {
    suspend fun run() {
        viewModel.loadChannels()
    }
}
