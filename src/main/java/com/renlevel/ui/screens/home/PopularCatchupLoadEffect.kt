/*
 * Loads programs for a non-blank query, or clears the view model when the query is null, empty or
 * whitespace.
 */
package com.renlevel.ui.screens.home

import com.renlevel.viewModels.PopularCatchupWidgetViewModel

class PopularCatchupLoadEffect(
    private val viewModel: PopularCatchupWidgetViewModel,
    private val query : String?,
) {
    fun run() {
        if (query.isNullOrBlank()) {
            viewModel.clear()
        } else {
            viewModel.loadPrograms(query)
        }
    }
}
