/*
 * Walks the Trakt device-code flow against the TraktRepository from Koin, between two StandIn
 * resets. It gets a code, polls while the code is not yet activated, and activates it with a
 * request carrying the user code. It then polls again for a token and finally polls a code that
 * was never issued.
 */
package com.renlevel.data.trakt

import com.renlevel.testing.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class TraktDeviceTokenTest {
    /** A device code polls as pending until the viewer activates it, then yields the token; an unknown code is an error. */
    @Test
    fun pollingFollowsTheActivation() = runBlocking {
        StandIn.reset()
        val repository = GlobalContext.get().get<TraktRepository>()
        // The cast fails the test at once if getDeviceCode returns anything other than Success.
        val code = (repository.getDeviceCode() as TraktResult.Success).data
        assertEquals(TraktPollResult.Pending, repository.pollDeviceToken(code.deviceCode))
        // Activation is a plain request with the user code, made outside the repository.
        val answer = URL("https://trakt.tv/activate?code=${code.userCode}&username=demo-trakt&password=trakt1234").readText()
        assertTrue(answer, answer.contains("Device activated"))
        val token = repository.pollDeviceToken(code.deviceCode)
        assertTrue(token.toString(), token is TraktPollResult.Success && token.accessToken.isNotBlank())
        // An unknown device code gives an Error holding HTTP 404, compared by equality.
        assertEquals(TraktPollResult.Error("HTTP 404"), repository.pollDeviceToken("no-such-code"))
        StandIn.reset()
    }
}
