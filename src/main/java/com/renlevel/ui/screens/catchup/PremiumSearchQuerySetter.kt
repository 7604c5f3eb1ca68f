/*
 * Search-text callback that forwards each query string unchanged to setSearchQuery on the view
 * model.
 */
package com.renlevel.ui.screens.catchup

import com.renlevel.viewModels.PremiumCatchupViewModel

private class PremiumSearchQuerySetter(private val viewModel: PremiumCatchupViewModel) : (String) -> Unit {
    override fun invoke(query: String): Unit = viewModel.setSearchQuery(query)
}
