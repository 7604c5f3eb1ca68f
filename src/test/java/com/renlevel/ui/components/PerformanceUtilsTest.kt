/*
 * Checks rememberDebouncedValue inside a bare ComponentActivity. A plain state steps from 1 to 3
 * faster than the delay, and a LaunchedEffect keyed on the debounced result records each value it
 * settles on, so the list shows which values got through.
 */
package com.renlevel.ui.components

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import com.renlevel.testing.TvDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class PerformanceUtilsTest {
    /** A value replaced within the delay is never applied: only the last one of a quick run of changes comes through. */
    @Test
    fun debouncedValueAppliesOnlyTheLastOfQuickChanges() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val tv = TvDriver(activity)
        val input = mutableStateOf(0)
        val applied = mutableListOf<Int>()
        activity.setContent {
            // With a 300 ms delay and changes 60 ms apart, 1, 2 and 3 all arrive within about 180
            // ms, so only 3 should follow the initial 0.
            val current = rememberDebouncedValue(input.value, 300L).value
            // Because the effect is keyed on current, it runs once for each new debounced value
            // and appends that value.
            LaunchedEffect(current) { applied += current }
        }
        // Lets the first composition record 0 before any change is made.
        tv.idle(100)
        for (value in 1..3) {
            input.value = value
            tv.idle(60)
        }
        assertTrue(applied.toString(), tv.waitUntil(5_000) { applied.lastOrNull() == 3 })
        // Another 500 ms, longer than the delay, gives a late value time to appear before the
        // exact list check.
        tv.idle(500)
        assertEquals(listOf(0, 3), applied)
    }
}
