/*
 * Suspending action that asks the view model to load stars for the query and filter it was built
 * with.
 */
package com.renlevel.ui.screens.stars

import com.renlevel.viewModels.StarsGridViewModel

internal class StarsGridLoadAction(
    private val viewModel: StarsGridViewModel,
    private val query: String,
    private val filter: String
) : suspend () -> Unit {

    override suspend fun invoke() {
        viewModel.load(query, filter)
    }
}
