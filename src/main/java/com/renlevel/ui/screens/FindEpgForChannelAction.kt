/*
 * Returns the view model's EPG lookup for a channel as Any?, so callers must check or cast the
 * result themselves.
 */
package com.renlevel.ui.screens

import com.renlevel.data.television.TelevisionChannel
import com.renlevel.viewModels.TelevisionViewModel

class FindEpgForChannelAction(
    private val viewModel: TelevisionViewModel
) : (TelevisionChannel) -> Any? {
    override fun invoke(channel: TelevisionChannel): Any? = viewModel.findEpgForChannel(channel)
}
