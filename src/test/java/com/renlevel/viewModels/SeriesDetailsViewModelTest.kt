/*
 * Builds SeriesDetailsViewModel from reflection proxies: MoviesRepository throws a network error
 * for every method, and the other repositories throw with the name of any method called. The test
 * loads a series, polls until loading ends, and checks that the state keeps no series and carries
 * the thrown message.
 */
package com.renlevel.viewModels

import android.app.Application
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.remote.repository.MoviesRepository
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.data.watchstatus.WatchedRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SeriesDetailsViewModelTest {
    /**
     * The reified T supplies the interface to proxy. Every method call goes to answer with only
     * the method's name, and whatever it returns or throws becomes the call's result. An unchecked
     * exception, such as IllegalStateException, passes through the proxy unchanged.
     */
    private inline fun <reified T> stub(noinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    /** With the network down, loading ends with the request's error for the screen to show. */
    @Test
    fun failedSeriesRequestKeepsItsError() {
        // Every MoviesRepository method throws this exception, so whichever request the view model
        // makes fails with the same message.
        val movies = stub<MoviesRepository> { throw IllegalStateException("Network is unreachable") }
        val viewModel = SeriesDetailsViewModel(movies, stub<FavouritesRepository> { error("unexpected $it") },
            AppPrefs(RuntimeEnvironment.getApplication()), stub<WatchedRepository> { error("unexpected $it") },
            stub<ContinueWatchingRepository> { error("unexpected $it") })
        viewModel.load("harbour-lights-offline")
        val end = System.currentTimeMillis() + 20_000
        // Runs pending main-looper work and sleeps 20 ms per pass until isLoading turns false, or
        // for at most 20 s.
        while (viewModel.uiState.value.isLoading && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals(false, viewModel.uiState.value.isLoading)
        assertNull(viewModel.uiState.value.series)
        // The error message must equal the thrown exception's message exactly, with nothing added.
        assertEquals("Network is unreachable", viewModel.uiState.value.errorMessage)
    }
}
