package com.renlevel.data.contentrequest

import com.renlevel.data.prefs.AppPrefs
import com.renlevel.testing.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentRequestVoteTest {
    /** Requests go out under the app's login: without one nothing is asked; with it a vote for another member's request counts and lists it as mine. */
    @Test
    fun votingNeedsTheAppLogin() = runBlocking {
        StandIn.reset()
        val repository = GlobalContext.get().get<ContentRequestRepository>()
        assertEquals(ContentRequestResult.ApiError(401, "Login required"), repository.voteForRequest(2))
        GlobalContext.get().get<AppPrefs>().saveAuth(StandIn.USER, StandIn.PASSWORD, true)
        val vote = repository.voteForRequest(2)
        assertEquals(vote.toString(), 2, (vote as ContentRequestResult.Success).data.voteCount)
        val mine = repository.getMyRequests()
        assertTrue(mine.toString(), (mine as ContentRequestResult.Success).data.any { it.id == 2 && it.titleName == "Night Shift Vets" })
        StandIn.reset()
    }
}
