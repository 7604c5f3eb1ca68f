/*
 * Click callback bound to one service, which it passes to onClick each time it runs.
 */
package com.renlevel.ui.screens

import com.renlevel.data.television.PremiumSportsService

private class ServiceSelectAction(
    private val onClick: (PremiumSportsService) -> Unit,
    private val service: PremiumSportsService,
) : () -> Unit {
    override fun invoke() {
        onClick(service)
    }
}
