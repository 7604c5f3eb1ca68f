/*
 * Click callback for one stream option that first tells the view model to remember the stream,
 * then passes it to onSelected.
 */
package com.renlevel.ui.screens.sports

import com.renlevel.data.sports.SportsStreamOption
import com.renlevel.viewModels.SportsViewModel

internal class StreamOptionClick(
    private val viewModel: SportsViewModel,
    private val stream: SportsStreamOption,
    private val onSelected: (SportsStreamOption) -> Unit,
) : () -> Unit {
    override fun invoke() { viewModel.rememberStream(stream); onSelected(stream) }
}
