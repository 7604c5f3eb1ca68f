/*
 * FakeRepository answers getPopularCatchupPrograms with one programme titled "<channel> Tonight".
 * It can make a channel fail, or hold its answer until a CompletableDeferred completes. Three
 * tests drive PopularCatchupWidgetViewModel and PopularCatchupProgramsViewModel through channel
 * switches, running main-looper work after each loadPrograms call. They check the channel name and
 * programme titles in uiState after a failed channel, a retry, and a late answer from a channel
 * already left.
 */
package com.renlevel.viewModels

import android.app.Application
import com.renlevel.data.catchup.*
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PopularCatchupWidgetViewModelTest {
    /** Popular programmes named after their channel; a channel in [failing] fails to load, one in [held] answers once released. */
    private class FakeRepository : CatchupRepository {
        /**
         * Channels in this set throw IllegalStateException. The check comes after any hold, so a
         * held channel that is also failing fails only once it is released.
         */
        val failing = mutableSetOf<String>()
        /**
         * A channel with an entry here suspends at await until the test completes the deferred.
         * Channels without an entry answer at once, because the safe call skips the await.
         */
        val held = mutableMapOf<String, CompletableDeferred<Unit>>()
        override suspend fun getPopularCatchupPrograms(channelName: String): List<CatchupProgram> {
            held[channelName]?.await()
            if (channelName in failing) throw IllegalStateException("$channelName is unreachable")
            // Returns one programme whose title is the channel name followed by " Tonight", so the
            // tests can tell channels apart by title.
            return listOf(CatchupProgram(channelName, "$channelName Tonight", null, null, null))
        }
        /**
         * The remaining members throw NotImplementedError if called; none of these tests expects
         * them to be used.
         */
        override suspend fun getPopularCatchupChannels(): List<CatchupChannel> = TODO()
        override suspend fun getProgramsByChannel(channelName: String): List<CatchupProgram> = TODO()
        override suspend fun getPopularCatchupEpisodes(channelName: String, title: String): List<CatchupEpisode> = TODO()
        override suspend fun getChannels(language: CatchupLanguage): List<CatchupChannel> = TODO()
        override suspend fun getEpisodesByDate(language: CatchupLanguage, channelId: String, date: String): List<CatchupEpisode> = TODO()
        override suspend fun getChannelPrograms(language: CatchupLanguage, channelId: String, date: String): List<ChannelProgramItem> = TODO()
        override suspend fun getPremiumCatchupCategories(): List<PremiumCatchupCategory> = TODO()
        override suspend fun getPremiumCatchupChannels(language: CatchupLanguage, slug: String?): PremiumCatchupChannelsResult = TODO()
        override suspend fun getPremiumCatchupPrograms(archiveChannelId: String, apiDate: String): PremiumCatchupProgramsResult = TODO()
        override suspend fun searchPremiumCatchup(query: String, slug: String): List<PremiumCatchupItem> = TODO()
    }

    /** After another channel fails to load, the widget shows none of the old channel's programmes and loads the new one when asked again. */
    @Test
    fun failedChannelKeepsNoProgrammesOfTheOldOne() {
        val repository = FakeRepository()
        val viewModel = PopularCatchupWidgetViewModel(repository)
        viewModel.loadPrograms("Sun TV")
        ShadowLooper.idleMainLooper()
        // Sun TV loads normally, so there are programmes that a failing switch could wrongly keep.
        assertEquals(listOf("Sun TV Tonight"), viewModel.uiState.value.programs.map { it.title })

        repository.failing += "Vijay TV"
        viewModel.loadPrograms("Vijay TV")
        ShadowLooper.idleMainLooper()
        // The channel name follows the request even when its load fails.
        assertEquals("Vijay TV", viewModel.uiState.value.channelName)
        // The list is empty, not Sun TV's programme, after Vijay TV fails.
        assertEquals(emptyList<String>(), viewModel.uiState.value.programs.map { it.title })

        repository.failing.clear()
        // The same channel is loaded again once it works, which shows a failure does not block a
        // later retry of that name.
        viewModel.loadPrograms("Vijay TV")
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Vijay TV Tonight"), viewModel.uiState.value.programs.map { it.title })
    }

    /** A slow answer for a channel the user has moved on from does not replace the programmes of the channel now shown. */
    @Test
    fun lateAnswerOfAnEarlierChannelIsDropped() {
        val repository = FakeRepository()
        val sunTv = CompletableDeferred<Unit>()
        repository.held["Sun TV"] = sunTv
        val viewModel = PopularCatchupWidgetViewModel(repository)
        // After idling, the Sun TV load is suspended at its held await.
        viewModel.loadPrograms("Sun TV")
        ShadowLooper.idleMainLooper()
        // Vijay TV is not held, so it finishes during the idle that follows.
        viewModel.loadPrograms("Vijay TV")
        ShadowLooper.idleMainLooper()
        // Only now does the Sun TV call return. Its result arrives after Vijay TV's, and the check
        // below requires that it not replace them.
        sunTv.complete(Unit)
        ShadowLooper.idleMainLooper()
        assertEquals("Vijay TV", viewModel.uiState.value.channelName)
        assertEquals(listOf("Vijay TV Tonight"), viewModel.uiState.value.programs.map { it.title })
    }

    /** The programmes screen, like the widget, keeps none of the old channel's programmes when another channel fails. */
    @Test
    fun programsScreenKeepsNoProgrammesOfAFailedOtherChannel() {
        val repository = FakeRepository()
        // Any call on this favourites proxy throws, so the test only works if loading programmes
        // never touches favourites.
        val favourites = java.lang.reflect.Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(FavouritesRepository::class.java)
        ) { _, _, _ -> error("not used") } as FavouritesRepository
        // AppPrefs is built on the real Robolectric application.
        val viewModel = PopularCatchupProgramsViewModel(repository, favourites, AppPrefs(RuntimeEnvironment.getApplication()))
        viewModel.loadPrograms("Sun TV")
        ShadowLooper.idleMainLooper()
        repository.failing += "Vijay TV"
        viewModel.loadPrograms("Vijay TV")
        ShadowLooper.idleMainLooper()
        // As with the widget, Vijay TV's failure must leave no Sun TV programmes behind.
        assertEquals(emptyList<String>(), viewModel.uiState.value.programs.map { it.title })
    }
}
