/*
 * Exposes the view model's day selection as a plain (Int) -> Unit callback.
 */
package com.renlevel.ui.screens.catchup

import com.renlevel.viewModels.PremiumCatchupViewModel

internal class DaySelector(
    private val viewModel: PremiumCatchupViewModel,
) : (Int) -> Unit {
    override fun invoke(archiveDay: Int) {
        viewModel.selectDay(archiveDay)
    }
}
