/*
 * A no-argument callback that asks the view model to find event channels using AI.
 */
package com.renlevel.ui.screens.sports

import com.renlevel.viewModels.SportsViewModel

internal class FindChannelsAiReference(private val viewModel: SportsViewModel) : () -> Unit {
    override fun invoke() { viewModel.findEventChannelsUsingAi() }
}
