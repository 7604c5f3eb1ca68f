/*
 * Runs SeriesHubViewModel under Robolectric against the StandIn data. It edits the catalogue so
 * that one series carries category 65, saves a login, and initializes the view model. It then
 * polls the view model's state until loading ends and checks the Fantasy and Comedy rows.
 */
package com.renlevel.viewModels

import com.renlevel.data.prefs.AppPrefs
import com.renlevel.testing.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SeriesHubViewModelTest {
    /** The Fantasy row lists the series of the Fantasy genre (65) and pages through that genre. */
    @Test
    fun fantasyRowListsFantasySeries() {
        StandIn.reset()
        StandIn.editData("catalogue") { catalogue ->
            catalogue.getJSONObject("categories").put("65", "Fantasy")
            val series = catalogue.getJSONArray("series")
            for (i in 0 until series.length()) {
                val show = series.getJSONObject(i)
                // Only the show titled Harbour Lights is tagged 65, so the Fantasy row should list
                // exactly that one title.
                if (show.getString("title") == "Harbour Lights") show.getJSONArray("categories").put("65")
            }
        }
        val koin = GlobalContext.get()
        runBlocking { koin.get<AppPrefs>().saveAuth(StandIn.USER, StandIn.PASSWORD, true) }
        val viewModel = SeriesHubViewModel(koin.get(), koin.get(), koin.get(), koin.get())
        viewModel.initialize()
        val end = System.currentTimeMillis() + 20_000
        // Pumps the main looper and sleeps in 20 ms steps until isLoading clears or 20 seconds
        // pass; on a timeout the assertions below run against whatever state was reached.
        while (viewModel.uiState.value.isLoading && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        val fantasy = viewModel.uiState.value.fantasy
        assertEquals(listOf("Harbour Lights"), fantasy.items.map { it.title })
        assertEquals(65, fantasy.params.category)
        assertTrue(viewModel.uiState.value.comedy.items.any { it.title == "Flat No. 9" })
        StandIn.reset()
    }
}
