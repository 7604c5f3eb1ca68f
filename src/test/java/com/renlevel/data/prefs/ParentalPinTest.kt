package com.renlevel.data.prefs

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParentalPinTest {
    /** The PIN behind On Demand's "Add movies" and locked TV groups: no PIN accepts nothing, only 4 to 8 digits are kept, only the kept PIN opens. */
    @Test
    fun onlyTheKeptPinOpens() = runBlocking {
        val prefs = GlobalContext.get().get<AppPrefs>()
        assertFalse(prefs.verifyParentalPin("1234"))
        assertThrows(IllegalArgumentException::class.java) { runBlocking { prefs.setParentalPin("12a4") } }
        assertThrows(IllegalArgumentException::class.java) { runBlocking { prefs.setParentalPin("123") } }
        prefs.setParentalPin("2468")
        assertTrue(prefs.verifyParentalPin(" 2468 "))
        assertFalse(prefs.verifyParentalPin("2469"))
    }
}
