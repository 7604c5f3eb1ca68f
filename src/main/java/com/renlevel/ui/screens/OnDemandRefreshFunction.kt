/*
 * Adapts OnDemandViewModel.refresh into a plain () -> Unit callback.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.OnDemandViewModel

internal class OnDemandRefreshFunction(
    private val receiver: OnDemandViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.refresh()
    }
}
