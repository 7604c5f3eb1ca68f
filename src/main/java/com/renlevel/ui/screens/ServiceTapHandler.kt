/*
 * On a tap, focuses the service's requester, then reports the service to onSelect; getValue throws
 * when the map has no entry for that service.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset

import com.renlevel.data.television.PremiumSportsService

internal class ServiceTapHandler(
    private val requesters: Map<PremiumSportsService, FocusRequester>,
    private val service: PremiumSportsService,
    private val onSelect: (PremiumSportsService) -> Unit,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        requesters.getValue(service).requestFocus()
        onSelect(service)
    }
}
