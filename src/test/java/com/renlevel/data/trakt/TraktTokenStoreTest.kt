package com.renlevel.data.trakt

import android.content.Context
import com.renlevel.testing.FakeAndroidKeyStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TraktTokenStoreTest {
    /** With the encrypted store at hand, a token already in the plain fallback file still reads, and no token stays there in plain text. */
    @Test
    fun tokenIsKeptEncryptedOnly() {
        FakeAndroidKeyStore.install()
        val context: Context = RuntimeEnvironment.getApplication()
        val plain = context.getSharedPreferences("trakt_prefs_fallback", Context.MODE_PRIVATE)
        plain.edit().putString("access_token", "saved-token").commit()
        val store = TraktTokenStore(context)
        runBlocking { withTimeout(10_000) { store.authStateFlow.first { it } } }
        assertEquals("saved-token", store.getToken())
        store.saveToken("new-token")
        assertEquals("new-token", store.getToken())
        assertNull(plain.getString("access_token", null))
    }
}
