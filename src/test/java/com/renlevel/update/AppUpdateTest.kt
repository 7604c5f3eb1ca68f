/*
 * Checks parseRemoteVersion and isUpdateAvailable directly on fixed inputs.
 */
package com.renlevel.update

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException

class AppUpdateTest {
    @Test
    fun remoteVersionIsNameUnderscoreCode() {
        assertEquals("1.2" to 50L, parseRemoteVersion("1.2_50"))
        // A dotted form is also accepted: "1.2.7" gives name "1.2" and code 7.
        assertEquals("1.2" to 7L, parseRemoteVersion("1.2.7"))
        // runCatching captures any throwable, so each bad input must fail with an IOException in
        // particular.
        listOf("", "1.2", "1.2_x").forEach { bad ->
            assertTrue(bad, runCatching { parseRemoteVersion(bad) }.exceptionOrNull() is IOException)
        }
    }

    /** The version name decides first; the code only between equal names (the feed's 1.1_1 is no update for 1.1 (49)). */
    @Test
    fun anUpdateIsANewerNameOrAHigherCode() {
        assertFalse(isUpdateAvailable("1.1", 49, "1.1", 1))
        assertTrue(isUpdateAvailable("1.1", 49, "1.1", 50))
        assertTrue(isUpdateAvailable("1.1", 49, "1.2", 1))
        // "1.10" is newer than "1.9" because the names are compared as numbers per part, so even
        // code 99 is no update.
        assertFalse(isUpdateAvailable("1.10", 49, "1.9", 99))
    }
}
