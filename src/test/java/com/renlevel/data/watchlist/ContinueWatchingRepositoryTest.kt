/*
 * Feeds ContinueWatchingRepositoryImpl a hand-written ContinueWatchingApi whose every method
 * returns the shared answer variable, so each step sets the JSON that the next call sees. The loop
 * checks that both list calls turn an empty object or an error object into an empty list. The last
 * step checks that one object shaped like an entry is read as a one-item list.
 */
package com.renlevel.data.watchlist

import android.app.Application
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContinueWatchingRepositoryTest {
    /** The server answers a list request with an empty object or an error object: the list is empty; a bare entry still counts as one. */
    @Test
    fun anObjectThatIsNoEntryGivesAnEmptyList() {
        // Starts as JsonNull and is replaced before every repository call.
        var answer: JsonElement = JsonNull.INSTANCE
        val api = object : ContinueWatchingApi {
            override suspend fun getWatchlist(username: String, movieId: Long?) = answer
            override suspend fun getCompletedWatchlist(username: String, completed: Int) = answer
            override suspend fun saveWatchlist(item: ContinueWatchItem) = answer
            override suspend fun deleteWatchlist(request: ContinueWatchDeleteRequest) = answer
            override suspend fun removeWatchlist(request: ContinueWatchDeleteRequest) = answer
            override suspend fun clearWatchlist(request: ContinueWatchDeleteRequest) = answer
        }
        val repository = ContinueWatchingRepositoryImpl(api, Gson())
        for (body in listOf("{}", """{"success": false, "error": "No rows found"}""")) {
            answer = JsonParser.parseString(body)
            // getOrElse returns a thrown exception in place of the result. A throw therefore fails
            // the assertion with the body as its message instead of ending the test.
            assertEquals(body, emptyList<ContinueWatchItem>(), runCatching { runBlocking { repository.getWatchlist("demo") } }.getOrElse { it })
            assertEquals(body, emptyList<ContinueWatchItem>(), runCatching { runBlocking { repository.getCompletedWatchlist("demo") } }.getOrElse { it })
        }
        answer = JsonParser.parseString("""{"username": "demo", "movie_id": 102, "title": "Monsoon Letters", "progress": 30.0}""")
        // The bare object's movie_id of 102 comes back as the only entry's movieId.
        assertEquals(listOf(102L), runBlocking { repository.getWatchlist("demo") }.map { it.movieId })
    }
}
