package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.MutableState
import com.renlevel.viewModels.PopularCatchupProgramsViewModel

internal fun popularCatchupLoadEffect(
    viewModel: PopularCatchupProgramsViewModel,
    category: String,
    refreshing: MutableState<Boolean>
) {
    // The refresh flag is cleared before the load request is made.
    refreshing.value = false
    viewModel.loadPrograms(category)
}
