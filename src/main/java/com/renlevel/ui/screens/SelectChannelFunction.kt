/*
 * Adapts CatchupViewModel.selectChannel into a plain channel callback that composables can hold
 * and remember.
 */
package com.renlevel.ui.screens

import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.viewModels.CatchupViewModel

class SelectChannelFunction(private val viewModel: CatchupViewModel) :
    (CatchupChannel) -> Unit {
    override fun invoke(channel: CatchupChannel) = viewModel.selectChannel(channel)
}
