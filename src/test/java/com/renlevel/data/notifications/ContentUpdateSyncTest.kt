package com.renlevel.data.notifications

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import android.app.Application

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentUpdateSyncTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun delivered(data: Map<String, String>): Pair<Boolean, ContentUpdatePayload?> = runBlocking {
        val next = async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { withTimeoutOrNull(500) { ContentUpdateSync.events.first() } }
        val handled = ContentUpdateSync.maybeHandle(data, context)
        handled to next.await()
    }

    /** A content update reaches the screens once: after a screen acknowledged its event, the same push delivered again is taken silently. */
    @Test
    fun anAcknowledgedUpdateIsNotShownAgain() {
        val push = mapOf("type" to "content_update", "event_id" to "ev-7", "new_count" to "2")
        val (handled, payload) = delivered(push)
        assertTrue(handled)
        assertEquals("2", payload?.newCount)
        ContentUpdateSync.acknowledgeContentUpdate("ev-7")
        val (again, repeat) = delivered(push)
        assertTrue(again)
        assertNull(repeat)
    }

    /** Pushes without a type, or of another type, are left to be shown as ordinary notifications. */
    @Test
    fun otherPushesAreNotTaken() {
        assertFalse(delivered(mapOf("title" to "Hello")).first)
        assertFalse(delivered(mapOf("type" to "promo", "title" to "Hello")).first)
    }
}
