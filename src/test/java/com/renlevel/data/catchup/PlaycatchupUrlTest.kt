package com.renlevel.data.catchup

import org.junit.Assert.assertEquals
import org.junit.Test

class PlaycatchupUrlTest {
    /** Catch-up play links get the account's credentials, under either path spelling; a name already given is kept; other links stay as they are. */
    @Test
    fun addsCredentialsToPlaycatchupLinksOnly() {
        assertEquals(
            "https://api.catchup.example/playcatchup?chanid=sunrise.ta&username=demo&password=demo1234",
            withPlaycatchupCredentials("https://api.catchup.example/playcatchup?chanid=sunrise.ta", "demo", "demo1234"),
        )
        assertEquals(
            "https://api.catchup.example/Nero/playcathup?id=kq-7&username=other&password=demo1234",
            withPlaycatchupCredentials("https://api.catchup.example/Nero/playcathup?id=kq-7&username=other", "demo", "demo1234"),
        )
        val live = "https://stream.iptv-provider.example:8081/demo/demo1234/101"
        assertEquals(live, withPlaycatchupCredentials(live, "demo", "demo1234"))
        assertEquals("https://api.catchup.example/playcatchup?chanid=x", withPlaycatchupCredentials("https://api.catchup.example/playcatchup?chanid=x", "demo", ""))
    }
}
