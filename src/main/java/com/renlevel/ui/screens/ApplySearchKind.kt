/*
 * Forwards a chosen search kind to the view model's setKind call.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.SearchKind
import com.renlevel.viewModels.SearchViewModel

private suspend fun applySearchKind(viewModel: SearchViewModel, kind: SearchKind) {
    viewModel.setKind(kind)
}
