/*
 * Runs resolveResumePlaybackDecision against a ContinueWatchingRepository in which only
 * getWatchlist answers. The test varies the saved entry, the repository answer and the username to
 * show when a resume offer comes back and when the result is null.
 */
package com.renlevel.ui.screens.player

import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.data.watchlist.ContinueWatchingRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ResumePlaybackDecisionTest {
    /**
     * Kotlin delegation sends every member except getWatchlist to the proxy from unused(). That
     * proxy throws with the method's name, so any other repository call makes the decision fail
     * loudly.
     */
    private fun repo(answer: () -> List<ContinueWatchItem>) = object : ContinueWatchingRepository by unused() {
        override suspend fun getWatchlist(username: String, movieId: Long?) = answer()
    }

    private fun unused(): ContinueWatchingRepository = java.lang.reflect.Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(ContinueWatchingRepository::class.java)) { _, m, _ -> error("unexpected ${m.name}") } as ContinueWatchingRepository

    /**
     * The entry and every saved item share id 102, so the saved entries refer to this movie.
     */
    private val args = PlayerArgs("Monsoon Letters", 0, listOf("https://api.videoservice.example/playmovie?id=102"),
        watchlistItem = ContinueWatchItem("demo", 102, "Monsoon Letters"))

    /**
     * The vararg items become the getWatchlist answer. runBlocking is used because the decision
     * function suspends.
     */
    private fun decide(vararg saved: ContinueWatchItem) = runBlocking { resolveResumePlaybackDecision(repo { saved.toList() }, "demo", args) }

    /** Only an unfinished entry watched for more than 5 s is offered for resuming; a failing watchlist offers nothing. */
    @Test
    fun resumeIsOfferedOnlyForAnUnfinishedEntry() {
        // 2700 s watched at 35 % progress and not completed: this is the case that must be
        // offered.
        val stopped = ContinueWatchItem("demo", 102, "Monsoon Letters", watchDuration = 2700, progress = 35.0)
        assertEquals(stopped, decide(stopped)?.savedItem)
        assertNull(decide(stopped.copy(isCompleted = true)))
        // A watch duration of 5 is not more than 5 s, so nothing is offered.
        assertNull(decide(stopped.copy(watchDuration = 5)))
        // A getWatchlist that throws gives null, not an exception.
        assertNull(runBlocking { resolveResumePlaybackDecision(repo { error("offline") }, "demo", args) })
        // An empty username gives null even though there is a matching saved entry.
        assertNull(runBlocking { resolveResumePlaybackDecision(repo { listOf(stopped) }, "", args) })
    }
}
