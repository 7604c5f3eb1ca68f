/*
 * An OkHttp interceptor answers every request with a fixed JSON list of two Popular Catchup
 * episodes, without using the network. Demo credentials are saved in the AppPrefs taken from Koin.
 * The test checks that only the link on the backend host gets username and password added.
 */
package com.renlevel.data.catchup

import com.google.gson.Gson
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CatchupRepositoryImplTest {
    /** A Popular Catchup episode's play link on the backend's own host gets the account's credentials; a link to another host does not. */
    @Test
    fun popularEpisodeLinksGetCredentialsOnlyOnTheBackendHost() {
        // The backend host is read from the renlevel.catchup.baseUrl system property, with a
        // default, so that the first episode's link points at it.
        val host = System.getProperty("renlevel.catchup.baseUrl", "http://203.0.113.10/").toHttpUrl().host
        val answer = """[{"id": "sv-13", "title": "Episode 13", "modified": "2026-12-13", "url": "http://$host/Nero/playcatchup?id=sv-13"},
            {"id": "sv-12", "title": "Episode 12", "modified": "2026-12-12", "url": "http://media.other.example/Nero/playcatchup?id=sv-12"}]"""
        // The interceptor returns 200 with the same body for any request the repository makes.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(answer.toResponseBody("application/json".toMediaType())).build()
        }.build()
        val prefs = GlobalContext.get().get<AppPrefs>()
        runBlocking { prefs.saveAuth("demo", "demo1234", true) }
        val episodes = runBlocking { CatchupRepositoryImpl(client, Gson(), prefs).getPopularCatchupEpisodes("Super Voices", "Morning Raga") }
        // Order is kept. The backend link gets username and then password appended to its existing
        // query, while the other host's link is unchanged.
        assertEquals(
            listOf("http://$host/Nero/playcatchup?id=sv-13&username=demo&password=demo1234", "http://media.other.example/Nero/playcatchup?id=sv-12"),
            episodes.map { it.playUrl },
        )
    }
}
