/*
 * Delegates category loading to the view model's ensureCategoryLoaded, suspending the caller.
 */
package com.renlevel.ui.screens.catchup

import com.renlevel.viewModels.SeriesViewModel

internal suspend fun loadCategory(viewModel: SeriesViewModel, categoryId: String) =
    viewModel.ensureCategoryLoaded(categoryId)
