/*
 * Adapts refreshPersonalInBackground on the view model into a no-argument () -> Unit callback.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.OnDemandViewModel

internal class OnDemandRefreshPersonalFunction(
    private val receiver: OnDemandViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.refreshPersonalInBackground()
    }
}
