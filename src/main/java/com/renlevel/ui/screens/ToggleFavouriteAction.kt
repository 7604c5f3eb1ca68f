/*
 * Toggles a channel's favourite state through the view model. The group may be null and is passed
 * on unchanged.
 */
package com.renlevel.ui.screens

import com.renlevel.data.television.TelevisionChannel
import com.renlevel.viewModels.TelevisionViewModel

class ToggleFavouriteAction(
    private val viewModel: TelevisionViewModel
) : (TelevisionChannel, String?) -> Unit {
    override fun invoke(channel: TelevisionChannel, group: String?) {
        viewModel.toggleFavourite(channel, group)
    }
}
