/*
 * Creates UptimeViewModel directly and refreshes it. It then polls until the state is Success and
 * checks the four service names, 30 history entries each, full availability for the first service
 * and an ALL_OK health level.
 */
package com.renlevel.ui.screens.uptime

import com.renlevel.testing.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class UptimeStatusTest {
    /** Service status lists the status page's services with their 30-day history, not the assumed-operational defaults. */
    @Test
    fun servicesComeFromTheStatusPage() {
        StandIn.reset()
        val viewModel = UptimeViewModel()
        viewModel.refresh()
        val end = System.currentTimeMillis() + 20_000
        // Each pass runs pending main-looper work and then sleeps 20 ms, so background work can
        // progress. The loop stops at Success or after 20 s, and the assertion below prints
        // whatever state was reached.
        while (viewModel.uiState.value !is UptimeUiState.Success && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        val state = viewModel.uiState.value
        assertTrue(state.toString(), state is UptimeUiState.Success && state.overallOk)
        val services = (state as UptimeUiState.Success).services
        assertEquals(listOf("Portal and sign-in", "Movies and series", "Live TV", "Catch-up"), services.map { it.name })
        assertTrue(services.toString(), services.all { it.historyLast30.size == 30 })
        // 1f is an exact float match: the first service must be counted fully available.
        assertEquals(1f, services[0].availability)
        assertEquals(ServiceHealthLevel.ALL_OK, viewModel.healthLevel.value)
    }
}
