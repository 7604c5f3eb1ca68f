/*
 * Runs ContentRequestViewModel with FakeRepository, whose searchTv records each query and returns
 * the given list. The test sets the search term three times, each followed by pause(). That
 * advances the main looper 400 ms, past the 300 ms search pause, so a search is due after each
 * change.
 */
package com.renlevel.viewModels

import com.renlevel.data.contentrequest.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ContentRequestViewModelTest {
    /**
     * Only the title and identity of this item matter; the results are compared by equality.
     */
    private val show = TmdbTvItem(7, "Harbour Lights", null, null, null, 0.0, "2025-09-01")

    /** Answers every search with [show] and counts the searches; the dashboard lists are empty. */
    private class FakeRepository(private val found: List<TmdbTvItem>) : ContentRequestRepository {
        // Records the queries in call order; the final assertion counts these entries.
        val searches = mutableListOf<String>()
        override suspend fun searchTv(query: String): ContentRequestResult<List<TmdbTvItem>> {
            searches += query
            return ContentRequestResult.Success(found)
        }
        override suspend fun getTrending() = ContentRequestResult.Success(emptyList<TmdbTvItem>())
        override suspend fun getTvDetails(tmdbId: Int): ContentRequestResult<TmdbTvDetailItem> = TODO()
        override suspend fun submitRequest(tmdbId: Int): ContentRequestResult<SubmitRequestResponse> = TODO()
        // The dashboard lists answer with empty successes, so only searches produce data.
        override suspend fun getMyRequests() = ContentRequestResult.Success(emptyList<ContentRequestItem>())
        override suspend fun getAcceptedRequests() = ContentRequestResult.Success(emptyList<ContentRequestItem>())
        override suspend fun getDeniedRequests() = ContentRequestResult.Success(emptyList<ContentRequestItem>())
        override suspend fun getCommunityRequests(status: String) = ContentRequestResult.Success(emptyList<ContentRequestItem>())
        override suspend fun voteForRequest(requestId: Int): ContentRequestResult<VoteResponse> = TODO()
    }

    /** Lets the search pause (300 ms) pass. */
    private fun pause() = ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)

    /** A term shortened below two characters and typed again is searched again, and the search finishes. */
    @Test
    fun retypedTermIsSearchedAgain() {
        val repository = FakeRepository(listOf(show))
        val viewModel = ContentRequestViewModel(repository)
        viewModel.onSearchQueryChange("Harbour")
        pause()
        // After one pause, the first search has run and its results are in the state.
        assertEquals(listOf(show), viewModel.uiState.value.searchResults)
        // "H" is a single character, below the two needed, so no search is recorded; the final
        // list has only two entries.
        viewModel.onSearchQueryChange("H")
        pause()
        // The same term as before is typed again. It must still reach searchTv rather than being
        // skipped as unchanged.
        viewModel.onSearchQueryChange("Harbour")
        pause()
        val state = viewModel.uiState.value
        // The loading flag must be cleared, which shows the repeated search completed.
        assertFalse("still searching", state.isSearchLoading)
        assertEquals(listOf(show), state.searchResults)
        assertEquals(listOf("Harbour", "Harbour"), repository.searches)
    }
}
