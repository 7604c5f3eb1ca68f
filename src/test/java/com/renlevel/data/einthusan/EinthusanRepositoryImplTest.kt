/*
 * Resolves playback of one movie through the EinthusanRepository taken from the Koin global
 * context, after StandIn.reset(). An Ultra HD request throws EinthusanPremiumRequiredException
 * both before and after Pro credentials are saved through the same context's AppPrefs. The HD
 * request returns a playback URL.
 */
package com.renlevel.data.einthusan

import com.renlevel.data.prefs.AppPrefs
import com.renlevel.testing.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EinthusanRepositoryImplTest {
    private val templeBells = EinthusanMovie("aB1x", "tamil", "Temple Bells", "https://einthusan.tv/images/aB1x.jpg", true, "https://einthusan.tv/")

    /** Ultra HD needs Einthusan Pro: refused without an account and behind the site's premium wall; the HD stream plays. */
    @Test
    fun ultraHdNeedsAProAccount() {
        StandIn.reset()
        val repository = GlobalContext.get().get<EinthusanRepository>()
        // With no credentials saved, the Ultra HD request is refused.
        assertThrows(EinthusanPremiumRequiredException::class.java) { runBlocking { repository.resolvePlayback(templeBells, preferUltraHd = true) } }
        runBlocking { GlobalContext.get().get<AppPrefs>().saveEinthusanProCredentials("pro@example.com", "secret") }
        // After the credentials are saved, the outcome for Ultra HD is the same.
        assertThrows(EinthusanPremiumRequiredException::class.java) { runBlocking { repository.resolvePlayback(templeBells, preferUltraHd = true) } }
        // The non-Ultra HD request succeeds for the same movie.
        assertEquals("https://einthusan.tv/media/aB1x.wav", runBlocking { repository.resolvePlayback(templeBells, preferUltraHd = false) }.playbackUrl)
    }
}
