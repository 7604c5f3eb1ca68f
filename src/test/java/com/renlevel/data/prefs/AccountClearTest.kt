/*
 * Saves an account login, a profile holding television credentials and, in the second test, an SMB
 * location through one AppPrefs. It then calls clearAuth or clearAll and reads every stored value
 * back as text. A secret counts as forgotten only if no stored value equals it, so the checks do
 * not depend on which key held it.
 */
package com.renlevel.data.prefs

import android.app.Application
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** What logging out and clearing the app's data leave stored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountClearTest {
    private val prefs = AppPrefs(RuntimeEnvironment.getApplication())

    /**
     * Turns every stored preference into a string, so the tests can search for secrets without
     * naming any key.
     */
    private suspend fun storedValues() = prefs.dataStore.data.first().asMap().values.map { it.toString() }

    private suspend fun signInWithTelevisionLogin() {
        prefs.saveAuth("viewer", "app-secret", rememberLogin = true)
        prefs.saveUserProfile(
            StoredUserProfile(
                userId = 7L, login = "viewer", firstName = "Demo", lastName = "Viewer", urlKeyword = "", customCode = "",
                televisionUsername = "tv-viewer", televisionPassword = "tv-secret", lastLogin = null,
            ),
        )
    }

    /** Log out forgets the account's television login along with the rest of its profile; the device name stays. */
    @Test
    fun logoutForgetsTheTelevisionLogin() = runBlocking {
        prefs.setDeviceName("Living room")
        signInWithTelevisionLogin()
        // Confirms the television login was stored before clearing, so its later absence shows
        // that clearAuth removed it.
        assertEquals("tv-viewer", prefs.televisionCredentialsFlow.first()?.username)
        prefs.clearAuth()
        // The failure message lists every stored value.
        assertFalse(storedValues().toString(), storedValues().any { it == "tv-viewer" || it == "tv-secret" || it == "app-secret" })
        // The device name, set before sign-in, survives clearAuth.
        assertTrue(storedValues().contains("Living room"))
    }

    /** Clearing all app data leaves no account, television or SMB login stored. */
    @Test
    fun clearAllForgetsTheStoredLogins() = runBlocking {
        signInWithTelevisionLogin()
        prefs.saveSmbDownloadLocation(SmbLocationConfig("nas.invalid", "movies", "films", "nas-user", "smb-secret", displayName = "nas"), "smb://nas.invalid/movies/films")
        // clearAll runs after both saves, and the check also covers the SMB password saved with
        // the location.
        prefs.clearAll()
        assertFalse(storedValues().toString(), storedValues().any { it in listOf("tv-viewer", "tv-secret", "app-secret", "smb-secret") })
    }
}
