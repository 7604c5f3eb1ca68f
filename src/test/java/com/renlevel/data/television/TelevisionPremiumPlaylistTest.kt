package com.renlevel.data.television

import com.renlevel.testing.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class TelevisionPremiumPlaylistTest {
    /** A premium code is the playlist's address (the provider's http link is fetched over https); its channels keep their groups; a bare word is no playlist. */
    @Test
    fun codeIsThePlaylistAddress() {
        StandIn.reset()
        val repository = GlobalContext.get().get<TelevisionRepository>()
        val channels = runBlocking { repository.getPremiumChannels("http://api.playlist-provider.example/get.php?username=demo&password=demo1234&type=m3u_plus", forceRefresh = true) }
        assertEquals("Telugu", channels.first { it.title == "Godavari TV" }.group)
        val error = assertThrows(IOException::class.java) { runBlocking { repository.getPremiumChannels("demo01", forceRefresh = true) } }
        assertEquals("Premium playlist was not found.", error.message)
    }
}
