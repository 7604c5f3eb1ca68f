/*
 * Holds the state for a screen where users browse trending and searched TV titles, request new
 * titles, vote on other users' requests, and see their own and resolved requests. Every screen
 * value lives in one immutable ContentRequestUiState inside a MutableStateFlow. Each operation
 * launches a coroutine in viewModelScope, calls the repository, and writes the result back with
 * update and copy. Repository results arrive as ContentRequestResult Success, ApiError or
 * NetworkError cases, which the methods turn into lists, error strings or alert dialogs. Requests
 * and votes share the isBusy flag, so a second submit or vote returns early while one is pending.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.contentrequest.ContentRequestItem
import com.renlevel.data.contentrequest.ContentRequestRepository
import com.renlevel.data.contentrequest.ContentRequestResult
import com.renlevel.data.contentrequest.TmdbTvItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Every network call goes through repository; the view model keeps no state outside _state and
 * _rawSearchQuery.
 */
class ContentRequestViewModel(
    private val repository: ContentRequestRepository
) : ViewModel() {

    /**
     * The three dashboard loading flags start true because init launches those loads at once, so
     * the first frame shows loading rather than empty lists. The approved and denied flags start
     * false, and loadResolvedRequests sets them true in its first step.
     */
    private val _state = MutableStateFlow(
        ContentRequestUiState(
            isTrendingLoading = true,
            trending = emptyList(),
            posterCache = emptyMap(),
            isMineLoading = true,
            mine = emptyList(),
            mineError = null,
            isCommunityLoading = true,
            community = emptyList(),
            communityError = null,
            searchQuery = "",
            isSearchLoading = false,
            searchResults = emptyList(),
            actionDialog = null,
            alertDialog = null,
            isBusy = false,
            isApprovedLoading = false,
            approvedItems = emptyList(),
            approvedError = null,
            isDeniedLoading = false,
            deniedItems = emptyList(),
            deniedError = null,
            seriesDetailDialog = null
        )
    )
    val uiState: StateFlow<ContentRequestUiState> = _state.asStateFlow()

    /**
     * Holds the text as typed, apart from searchQuery in the UI state, so the debounce pipeline
     * reacts only to typing and not to every other state update.
     */
    private val _rawSearchQuery = MutableStateFlow("")

    /**
     * The search collector started here runs until viewModelScope is cancelled.
     */
    init {
        loadDashboard()
        loadResolvedRequests()
        observeSearchDebounced()
    }

    private fun observeSearchDebounced() {
        viewModelScope.launch {
            // Typing "b", "br", "bre" within 300 ms yields one emission, "bre", which passes the
            // length filter and is searched once; a lone "b" is dropped by the filter.
            _rawSearchQuery
                .debounce(300)
                // Compared before the filter, so a query retyped after a too-short one is searched again.
                .distinctUntilChanged()
                .filter { it.trim().length >= 2 }
                .collect { query -> executeSearch(query) }
        }
    }

    /**
     * Called only from the debounced collector, which handles one query at a time. On failure the
     * results are cleared without any error message, and isSearchLoading is reset in both
     * branches.
     */
    private suspend fun executeSearch(query: String) {
        _state.update { it.copy(isSearchLoading = true) }
        // The search runs inside update, so it is repeated if the state changed meanwhile.
        _state.update { current ->
            when (val result = repository.searchTv(query)) {
                is ContentRequestResult.Success -> {
                    // Builds id-to-posterPath pairs, skipping items without a poster.
                    val posters = result.data
                        .mapNotNull { item -> item.posterPath?.let { path -> item.id to path } }
                        .toMap()
                    // Adding the map to posterCache keeps earlier entries and overwrites matching
                    // ids: a cache of {1 to p} plus {1 to q, 2 to r} gives {1 to q, 2 to r}.
                    current.copy(
                        isSearchLoading = false,
                        searchResults = result.data,
                        posterCache = current.posterCache + posters
                    )
                }
                else -> current.copy(isSearchLoading = false, searchResults = emptyList())
            }
        }
    }

    /**
     * Sets the visible query and the loading flag at once, before the 300 ms debounce, so a
     * spinner shows while typing. When the trimmed text has fewer than two characters, the old
     * results are cleared.
     */
    fun onSearchQueryChange(query: String) {
        _state.update { current ->
            val trimmed = query.trim()
            // This must use the same two-character rule as the filter in observeSearchDebounced.
            // Otherwise isSearchLoading could stay true for a query that is never searched.
            val shouldShow = trimmed.length >= 2
            current.copy(
                searchQuery = query,
                isSearchLoading = shouldShow,
                searchResults = if (shouldShow) current.searchResults else emptyList()
            )
        }
        // Written after the state update; the debounced collector then decides whether a search
        // happens.
        _rawSearchQuery.value = query
    }

    /**
     * The three loads run in separate coroutines and may finish in any order.
     */
    fun loadDashboard() {
        loadTrending()
        loadMyRequests()
        loadCommunityRequests()
    }

    private fun loadTrending() {
        viewModelScope.launch {
            _state.update { it.copy(isTrendingLoading = true) }
            // As in executeSearch, the repository call sits inside update. On failure the previous
            // trending list is kept and no error is shown.
            _state.update { current ->
                when (val result = repository.getTrending()) {
                    is ContentRequestResult.Success -> {
                        val posters = result.data
                            .mapNotNull { item -> item.posterPath?.let { path -> item.id to path } }
                            .toMap()
                        current.copy(
                            isTrendingLoading = false,
                            trending = result.data,
                            posterCache = current.posterCache + posters
                        )
                    }
                    else -> current.copy(isTrendingLoading = false)
                }
            }
        }
    }

    fun loadMyRequests() {
        viewModelScope.launch {
            _state.update { it.copy(isMineLoading = true, mineError = null) }
            // Each failure kind becomes a readable mineError, and the existing mine list is left
            // as it was.
            when (val result = repository.getMyRequests()) {
                is ContentRequestResult.Success -> {
                    _state.update { it.copy(isMineLoading = false, mine = result.data, mineError = null) }
                }
                is ContentRequestResult.ApiError -> {
                    _state.update { it.copy(isMineLoading = false, mineError = "Could not load (${result.code}): ${result.message}") }
                }
                is ContentRequestResult.NetworkError -> {
                    _state.update { it.copy(isMineLoading = false, mineError = "Network error: ${result.message}") }
                }
            }
        }
    }

    /**
     * Loads the approved and denied lists. A failure on either one empties that list and sets a
     * fixed message that carries no server code or text.
     */
    fun loadResolvedRequests() {
        viewModelScope.launch {
            _state.update { it.copy(isApprovedLoading = true, isDeniedLoading = true) }
            
            // The two calls run one after the other, so the denied request starts only after the
            // approved one returns.
            val approvedRes = repository.getAcceptedRequests()
            val deniedRes = repository.getDeniedRequests()
            
            _state.update { current ->
                val approved = (approvedRes as? ContentRequestResult.Success)?.data ?: emptyList()
                val approvedErr = if (approvedRes is ContentRequestResult.Success) null else "Could not load approved requests"
                
                val denied = (deniedRes as? ContentRequestResult.Success)?.data ?: emptyList()
                val deniedErr = if (deniedRes is ContentRequestResult.Success) null else "Could not load denied requests"
                
                current.copy(
                    isApprovedLoading = false,
                    approvedItems = approved,
                    approvedError = approvedErr,
                    isDeniedLoading = false,
                    deniedItems = denied,
                    deniedError = deniedErr
                )
            }
        }
    }

    /**
     * Merges two status groups into one community list. An error is shown only when neither call
     * returns items.
     */
    fun loadCommunityRequests() {
        viewModelScope.launch {
            _state.update { it.copy(isCommunityLoading = true, communityError = null) }
            // The two fetches run one after the other: the second starts after the first returns.
            val awaitingResult = repository.getCommunityRequests("awaiting_admin_response")
            val waitingResult = repository.getCommunityRequests("waiting_more_votes")
            val awaitingItems = (awaitingResult as? ContentRequestResult.Success)?.data
            val waitingItems = (waitingResult as? ContentRequestResult.Success)?.data
            if (awaitingItems == null && waitingItems == null) {
                // Only the awaiting call's failure is described here, even though both failed.
                val errMsg = when (awaitingResult) {
                    is ContentRequestResult.ApiError -> "Could not load (${awaitingResult.code}): ${awaitingResult.message}"
                    is ContentRequestResult.NetworkError -> "Network error: ${awaitingResult.message}"
                    else -> "Unknown error loading community requests"
                }
                _state.update { it.copy(isCommunityLoading = false, communityError = errMsg) }
            } else {
                // If just one call failed, its error is dropped and the other call's items are
                // shown. sortedByDescending is stable, so ties keep awaiting items ahead of
                // waiting ones: awaiting [A 5 votes] and waiting [B 7, C 5] give [B, A, C].
                val combined = ((awaitingItems ?: emptyList()) + (waitingItems ?: emptyList())).sortedByDescending { it.voteCount }
                _state.update { it.copy(isCommunityLoading = false, community = combined, communityError = null) }
            }
        }
    }

    /**
     * Opens the confirm dialog for a trending or searched title, which confirmAction turns into a
     * new request. A null name shows an empty title.
     */
    fun openTrendingOrSearchDialog(item: TmdbTvItem) {
        _state.update {
            it.copy(
                actionDialog = ContentRequestActionDialog(
                    tmdbItem = item,
                    communityItem = null,
                    displayTitle = item.name ?: "",
                    posterPath = item.posterPath
                )
            )
        }
    }

    /**
     * Opens the confirm dialog for an existing community request, which confirmAction turns into a
     * vote.
     */
    fun openCommunityDialog(item: ContentRequestItem) {
        _state.update {
            it.copy(
                actionDialog = ContentRequestActionDialog(
                    tmdbItem = null,
                    communityItem = item,
                    displayTitle = item.titleName ?: "",
                    posterPath = item.posterPath
                )
            )
        }
    }

    /** The action dialog's confirm: a vote for a community request, else a new request for the TMDB title. */
    fun confirmAction(dialog: ContentRequestActionDialog) {
        val communityItem = dialog.communityItem
        // A dialog that carries a communityItem always votes, even if it also has a tmdbItem. With
        // neither item set, nothing happens and the dialog stays open.
        if (communityItem != null) voteForRequest(communityItem.id) else dialog.tmdbItem?.let { submitRequest(it.id) }
    }

    fun dismissActionDialog() {
        _state.update { it.copy(actionDialog = null) }
    }

    fun dismissAlertDialog() {
        _state.update { it.copy(alertDialog = null) }
    }

    fun submitRequest(tmdbId: Int) {
        // When busy, this returns before the dialog is closed. isBusy is cleared in each result
        // branch below, so further submits and votes are ignored until the repository answers.
        if (_state.value.isBusy) return
        // Closes the action dialog right away, before the network call finishes.
        _state.update { it.copy(actionDialog = null, isBusy = true) }
        viewModelScope.launch {
            when (val result = repository.submitRequest(tmdbId)) {
                is ContentRequestResult.Success -> {
                    val name = result.data.tmdb.name ?: ""
                    // Underscores become spaces for display, so a status of "waiting_more_votes"
                    // reads "waiting more votes".
                    val status = result.data.status ?: ""
                    _state.update {
                        it.copy(
                            isBusy = false,
                            alertDialog = ContentRequestAlertDialog(
                                title = "Request Submitted",
                                message = "\"$name\" has been submitted. Status: ${status.replace('_', ' ')}."
                            )
                        )
                    }
                    // After success, the mine and community lists are reloaded; the approved and
                    // denied lists are not.
                    loadMyRequests()
                    loadCommunityRequests()
                }
                is ContentRequestResult.ApiError -> {
                    // A 409 gets its own title; the message text always comes from the server.
                    val title = if (result.code == 409) "Already Exists" else "Could Not Submit"
                    _state.update { it.copy(isBusy = false, alertDialog = ContentRequestAlertDialog(title, result.message)) }
                }
                is ContentRequestResult.NetworkError -> {
                    _state.update {
                        it.copy(
                            isBusy = false,
                            alertDialog = ContentRequestAlertDialog("Network Error", result.message)
                        )
                    }
                }
            }
        }
    }

    /**
     * Uses the same busy handshake as submitRequest, so it also blocks submits until the vote call
     * returns.
     */
    fun voteForRequest(requestId: Int) {
        if (_state.value.isBusy) return
        _state.update { it.copy(actionDialog = null, isBusy = true) }
        viewModelScope.launch {
            when (val result = repository.voteForRequest(requestId)) {
                is ContentRequestResult.Success -> {
                    _state.update {
                        it.copy(
                            isBusy = false,
                            alertDialog = ContentRequestAlertDialog(
                                title = "Vote Registered",
                                message = "Your vote has been counted! This request now has ${result.data.voteCount} vote(s)."
                            )
                        )
                    }
                    // Only the community list is reloaded after a vote.
                    loadCommunityRequests()
                }
                is ContentRequestResult.ApiError -> {
                    // Server codes map to titles: 409 for an existing vote and 429 for the monthly
                    // limit. Any other code gets a generic title.
                    val title = when (result.code) {
                        409 -> "Already Voted"
                        429 -> "Monthly Limit Reached"
                        else -> "Vote Failed"
                    }
                    _state.update { it.copy(isBusy = false, alertDialog = ContentRequestAlertDialog(title, result.message)) }
                }
                is ContentRequestResult.NetworkError -> {
                    _state.update {
                        it.copy(
                            isBusy = false,
                            alertDialog = ContentRequestAlertDialog("Network Error", result.message)
                        )
                    }
                }
            }
        }
    }

    /**
     * Shows the detail dialog at once with isLoadingDetails true, then fills in details when the
     * repository answers.
     */
    fun openSeriesDetail(item: TmdbTvItem) {
        _state.update {
            it.copy(
                seriesDetailDialog = TmdbSeriesDetailDialogState(
                    item = item,
                    details = null,
                    isLoadingDetails = true
                )
            )
        }
        viewModelScope.launch {
            val res = repository.getTvDetails(item.id)
            _state.update { current ->
                current.copy(
                    seriesDetailDialog = if (res is ContentRequestResult.Success) {
                        // The result is applied to whatever dialog is current. If the user
                        // dismissed it meanwhile, seriesDetailDialog is null and ?.copy keeps it
                        // null instead of reopening it.
                        current.seriesDetailDialog?.copy(
                            details = res.data,
                            isLoadingDetails = false
                        )
                    } else {
                        // On failure the dialog stays open without details, and the loading flag
                        // is cleared.
                        current.seriesDetailDialog?.copy(isLoadingDetails = false)
                    }
                )
            }
        }
    }

    fun submitRequestFromDetail() {
        // Does nothing when no detail dialog is open or the dialog has no item.
        val detail = _state.value.seriesDetailDialog ?: return
        val item = detail.item ?: return
        // The detail dialog is closed before submitRequest runs, and the outcome is then shown in
        // the alert dialog.
        _state.update { it.copy(seriesDetailDialog = null) }
        submitRequest(item.id)
    }

    fun dismissSeriesDetail() {
        _state.update { it.copy(seriesDetailDialog = null) }
    }
}
