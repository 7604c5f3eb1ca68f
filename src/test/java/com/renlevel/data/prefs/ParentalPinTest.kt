package com.renlevel.data.prefs

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ParentalPinTest {
    /** The parental PIN (On Demand's Add Movies, locked TV groups) takes 4 to 8 digits and opens only with the same digits. */
    @Test
    fun pinIsCheckedAgainstTheSavedOne() = runBlocking {
        val prefs = AppPrefs(RuntimeEnvironment.getApplication())
        assertFalse(prefs.verifyParentalPin("1234"))
        assertTrue(runCatching { prefs.setParentalPin("12a4") }.isFailure)
        assertFalse(prefs.hasParentalPinFlow.first())
        prefs.setParentalPin(" 2468 ")
        assertTrue(prefs.hasParentalPinFlow.first())
        assertTrue(prefs.verifyParentalPin("2468"))
        assertFalse(prefs.verifyParentalPin("2469"))
    }
}
