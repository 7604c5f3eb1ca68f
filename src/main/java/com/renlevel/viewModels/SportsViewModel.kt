/*
 * Drives the sports screen from one state flow holding followed and discovery schedules, a
 * favorites editor with draft selections, event details, broadcast streams and AI channel
 * searches. Actions update _uiState atomically, and slow work runs in a coroutine kept in a Job
 * field that is cancelled before the next request starts. Selection edits go through
 * persistSelections, which raises selectionRevision and queues a PreferenceWrite that the first
 * init loop saves in order. The second init loop reconciles stored preferences with
 * localSelections, and refresh loads followed events, then discovery, then followed events again.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.renlevel.data.sports.Sport
import com.renlevel.data.sports.SportsAiChannelFinder
import com.renlevel.data.sports.SportsBroadcast
import com.renlevel.data.sports.SportsChannelMatcher
import com.renlevel.data.sports.SportsCountryFollow
import com.renlevel.data.sports.SportsEvent
import com.renlevel.data.sports.SportsLeague
import com.renlevel.data.sports.SportsPreferences
import com.renlevel.data.sports.SportsPreferencesSource
import com.renlevel.data.sports.SportsRepository
import com.renlevel.data.sports.SportsSnapshot
import com.renlevel.data.sports.SportsStreamCatalog
import com.renlevel.data.sports.SportsStreamOption
import com.renlevel.data.sports.SportsTeam
import com.renlevel.data.sports.featuredSportsLeagues
import com.renlevel.data.sports.footballCountriesOnly
import com.renlevel.data.sports.isAllowedSportsChannel
import com.renlevel.data.sports.isFootballEventAllowed
import com.renlevel.data.sports.isSeniorSportsEventAllowed
import com.renlevel.data.sports.isSportsTeamAllowed
import com.renlevel.data.sports.seniorOnly

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * This default finder fails every AI search.
 */
private val unconfiguredAiChannelFinder: SportsAiChannelFinder = UnconfiguredSportsAiChannelFinder

/**
 * The stream catalog, channel matcher and AI channel finder have defaults, so only the repository
 * and the preference store must be supplied.
 */
class SportsViewModel(
    private val repository: SportsRepository,
    private val store: SportsPreferencesSource,
    internal val streamCatalog: SportsStreamCatalog = EmptySportsStreamCatalog,
    internal val channelMatcher: SportsChannelMatcher = SportsChannelMatcher(),
    internal val aiChannelFinder: SportsAiChannelFinder = unconfiguredAiChannelFinder,
) : ViewModel() {
    /**
     * Starts with preferencesReady false and every list empty; refresh does nothing while
     * preferencesReady is false.
     */
    internal val _uiState = MutableStateFlow(
        SportsUiState(
            preferencesReady = false, preferences = SportsPreferences(), discovery = SportsSnapshot(),
            followed = SportsSnapshot(), isLoading = false, error = null, editorOpen = false, editorStep = 0,
            draftSports = emptySet(), draftTeams = emptyList(), draftLeagues = emptyList(),
            draftCountries = emptySet(), editorSection = 0, followQuery = "", teamQuery = "",
            teamResults = emptyList(), searching = false, saving = false, saveError = null, editorError = null,
            focusedEvent = null, detailEvent = null, detailError = null, expandedBroadcast = null,
            streamOptions = emptyList(), streamsLoading = false, aiChannelsSearching = false,
            aiChannelSuggestions = false, eventAiOpen = false, eventAiLoading = false,
            eventAiChannels = emptyList(), eventAiMessage = null, streamsMessage = null, selectedStreamKey = null,
        )
    )
    val uiState: StateFlow<SportsUiState> = _uiState.asStateFlow()

    /**
     * Pairs a selection with the revision it was queued under, so the save loop can tell whether a
     * finished save is still the newest one.
     */
    data class PreferenceWrite(
        val revision: Long,
        val preferences: SportsPreferences,
    )

    /**
     * Checked by refresh to refuse a second concurrent load; persistSelections cancels it so loads
     * for an old selection stop.
     */
    internal var refreshJob: Job? = null
    private var searchJob: Job? = null
    private var streamsJob: Job? = null
    private var eventAiJob: Job? = null
    private var focusJob: Job? = null
    /**
     * With unlimited capacity, trySend in persistSelections is not refused for being full, and
     * writes are read in the order they were queued.
     */
    private val preferenceWrites = Channel<PreferenceWrite>(Channel.UNLIMITED)
    /**
     * Raised by one for each queued write; only a write whose revision still equals this value may
     * clear or report the saving state.
     */
    internal var selectionRevision = 0L
    private var selectionRefreshJob: Job? = null
    /**
     * The last selection sent for saving; while set, stored values that differ from it are treated
     * as stale and this selection stays on screen.
     */
    internal var localSelections: SportsPreferences? = null

    init {
        viewModelScope.launch {
            // Writes are saved in order; only the latest revision updates the saving state.
            for (write in preferenceWrites) {
                // Cancellation is rethrown so the loop ends with viewModelScope; any other failure
                // of save becomes false instead of ending the loop.
                val saved =
                    try {
                        store.save(write.preferences)
                        true
                    } catch (error: kotlin.coroutines.cancellation.CancellationException) {
                        throw error
                    } catch (_: Exception) {
                        false
                    }
                // Stale writes are still saved but change nothing else: with revisions 1 and 2
                // queued, write 1 finishes while selectionRevision is 2 and is skipped, so only
                // write 2 clears saving.
                if (write.revision != selectionRevision) continue
                if (saved) {
                    _uiState.update { it.copy(saving = false, saveError = null) }
                    // Cancelling first leaves a single post-save refresh running, the one for the
                    // newest write.
                    selectionRefreshJob?.cancel()
                    selectionRefreshJob =
                        viewModelScope.launch {
                            refreshAfterPreferenceWrite(write)
                        }
                } else {
                    // localSelections stays set on failure, so differing store values are still
                    // held back; retrySavingSelections queues the drafts again as a new revision.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            saving = false,
                            saveError = "Changes could not be saved. Please retry.",
                        )
                    }
                }
            }
        }
        viewModelScope.launch {
            store.preferences.collect { saved ->
                val match = localSelections
                // Store values are taken when nothing is pending or they match the pending
                // selection on sports, teams, leagues and countries; otherwise the pending
                // selection is shown. For example, after a sport is toggled, a stored value still
                // lacking that sport is ignored until the saved one arrives.
                if (match == null || saved.selectionMatches(match)) {
                    localSelections = null
                    SportsPreferenceCollector(this@SportsViewModel).emit(saved)
                } else {
                    _uiState.update { it.copy(preferencesReady = true, preferences = match) }
                }
            }
        }
    }

    /**
     * Opens the editor on arrival when loaded preferences follow nothing and the editor is not
     * already showing.
     */
    fun onScreenEntered() {
        val current = _uiState.value
        if (current.preferencesReady && !current.preferences.hasFollows && !current.editorOpen) {
            editFavorites()
        }
    }

    /**
     * Seeds the drafts from the saved preferences, dropping teams that fail isSportsTeamAllowed,
     * and resets step, section, queries and editor error.
     */
    fun editFavorites() {
        val current = _uiState.value.preferences
        _uiState.update {
            it.copy(
                editorOpen = true,
                editorStep = 0,
                draftSports = current.sports,
                draftTeams = current.teams.filter(::isSportsTeamAllowed),
                draftLeagues = current.leagues,
                draftCountries = current.countries,
                editorSection = 0,
                followQuery = "",
                teamQuery = "",
                editorError = null,
            )
        }
    }

    /**
     * Needs at least one draft sport. If every draft sport is Boxing or Racing, for example just
     * Boxing, section 1 opens with no club search; any other sport in the set opens section 0 and
     * starts an empty search.
     */
    fun clubsStep() {
        if (_uiState.value.draftSports.isEmpty()) return
        val directOnly = _uiState.value.draftSports.all { it == Sport.Boxing || it == Sport.Racing }
        _uiState.update { it.copy(editorStep = 1, editorSection = if (directOnly) 1 else 0) }
        if (!directOnly) searchTeams("")
    }

    /**
     * Cancelling the search keeps a late result from changing searching after the editor goes back
     * a step.
     */
    fun sportsStep() {
        searchJob?.cancel()
        _uiState.update { it.copy(editorStep = 0, searching = false) }
    }

    /**
     * Drafts are kept, so reopening through editFavorites reseeds them from the saved preferences.
     */
    fun dismissEditor() {
        searchJob?.cancel()
        _uiState.update { it.copy(editorOpen = false, searching = false) }
    }

    /**
     * Clamps the section to 0..2, so 5 shows section 2; a club search starts only when the given
     * section is 0 and at least one sport is drafted.
     */
    fun previewFollowGuide(section: Int) {
        searchJob?.cancel()
        _uiState.update {
            it.copy(
                editorStep = 1,
                editorSection = section.coerceIn(0, 2),
                followQuery = "",
                searching = false,
            )
        }
        if (section == 0 && _uiState.value.draftSports.isNotEmpty()) {
            searchTeams("")
        }
    }

    /**
     * The section is stored without clamping; section 0 reruns the club search with the last team
     * query.
     */
    fun selectEditorSection(section: Int) {
        searchJob?.cancel()
        _uiState.update { it.copy(editorSection = section, followQuery = "", searching = false) }
        if (section == 0) searchTeams(_uiState.value.teamQuery)
    }

    /**
     * Only stores the filter text; no search is started.
     */
    fun filterFollows(query: String) = _uiState.update { it.copy(followQuery = query) }

    /**
     * Removing a sport also drops drafted teams, leagues and countries of that sport, and every
     * toggle is saved at once.
     */
    fun toggleSport(sport: Sport) {
        _uiState.update {
            val sports =
                if (sport in it.draftSports) {
                    it.draftSports - sport
                } else {
                    it.draftSports + sport
                }
            it.copy(
                draftSports = sports,
                draftTeams = it.draftTeams.filter { team -> team.sport in sports },
                draftLeagues = it.draftLeagues.filter { league -> league.sport in sports },
                draftCountries = it.draftCountries.filter { country -> country.sport in sports }.toSet(),
            )
        }
        persistSelections()
    }

    /**
     * Each call replaces the previous search: it clears results, marks searching and captures the
     * drafted sports at call time. Because searchTeamsFor waits 400 ms first, quick successive
     * calls cancel earlier ones before the repository is asked.
     */
    fun searchTeams(query: String) {
        searchJob?.cancel()
        _uiState.update { it.copy(teamQuery = query, teamResults = emptyList(), searching = true, editorError = null) }
        val sports = _uiState.value.draftSports
        searchJob =
            viewModelScope.launch {
                searchTeamsFor(query, sports)
            }
    }

    /**
     * Ignored when the team's sport is not drafted or the team is disallowed; teams match by id,
     * so a followed team is removed rather than added twice.
     */
    fun toggleTeam(team: SportsTeam) {
        if (team.sport !in _uiState.value.draftSports) return
        if (!isSportsTeamAllowed(team)) return
        _uiState.update {
            val teams =
                if (it.draftTeams.any { followed -> followed.id == team.id }) {
                    it.draftTeams.filter { followed -> followed.id != team.id }
                } else {
                    it.draftTeams + team
                }
            it.copy(draftTeams = teams)
        }
        persistSelections()
    }

    /**
     * Countries match by key, not by equality, when deciding whether to add or remove.
     */
    fun toggleCountry(follow: SportsCountryFollow) {
        if (follow.sport !in _uiState.value.draftSports) return
        _uiState.update {
            val countries =
                if (it.draftCountries.any { followed -> followed.key == follow.key }) {
                    it.draftCountries.filter { followed -> followed.key != follow.key }.toSet()
                } else {
                    it.draftCountries + follow
                }
            it.copy(draftCountries = countries)
        }
        persistSelections()
    }

    /**
     * Only leagues whose id appears in featuredSportsLeagues can be toggled, and only for a
     * drafted sport.
     */
    fun toggleLeague(league: SportsLeague) {
        if (league.sport !in _uiState.value.draftSports) return
        val featured = featuredSportsLeagues
        if (featured.none { it.id == league.id }) return
        _uiState.update {
            val leagues =
                if (it.draftLeagues.any { followed -> followed.id == league.id }) {
                    it.draftLeagues.filter { followed -> followed.id != league.id }
                } else {
                    it.draftLeagues + league
                }
            it.copy(draftLeagues = leagues)
        }
        persistSelections()
    }

    /**
     * Queues the current drafts again under a new revision.
     */
    fun retrySavingSelections() {
        persistSelections()
    }

    /**
     * Builds preferences from the drafts, applying the sport and team filters again, and marks
     * onboarding complete.
     */
    private fun persistSelections() {
        val current = _uiState.value
        val sports = current.draftSports
        val teams = current.draftTeams.filter { it.sport in sports && isSportsTeamAllowed(it) }
        val leagues = current.draftLeagues.filter { it.sport in sports }
        val countries = current.draftCountries.filter { it.sport in sports }.toSet()
        val next =
            SportsPreferences(
                sports = sports,
                teams = teams,
                onboardingComplete = true,
                leagues = leagues,
                countries = countries,
            )
        // Set before queuing so the store collector holds back any older stored value that arrives
        // meanwhile.
        localSelections = next
        // Cancelled so loads and focus details for the previous selection cannot overwrite the new
        // state.
        selectionRefreshJob?.cancel()
        refreshJob?.cancel()
        focusJob?.cancel()
        // isLoading is true only when the new selection follows something; open focus and details
        // are cleared.
        _uiState.update {
            it.copy(
                preferences = next,
                isLoading = next.hasFollows,
                saving = true,
                saveError = null,
                focusedEvent = null,
                detailEvent = null,
            )
        }
        // Raised before sending so this write carries the newest revision and any write still
        // saving becomes stale.
        selectionRevision += 1
        preferenceWrites.trySend(PreferenceWrite(selectionRevision, next))
    }

    fun rememberStream(option: SportsStreamOption) {
        _uiState.update { it.copy(selectedStreamKey = option.key) }
    }

    /**
     * Ignores events that fail the senior or football checks. openDetails also opens details and
     * collapses any expanded broadcast, and it makes the load quiet: no delay, and a failure is
     * reported as detailError.
     */
    fun focusEvent(
        event: SportsEvent,
        openDetails: Boolean = false,
    ) {
        if (!isSeniorSportsEventAllowed(event) || !isFootballEventAllowed(event)) return
        focusJob?.cancel()
        if (openDetails) collapseBroadcast()
        _uiState.update {
            it.copy(
                focusedEvent = event,
                detailEvent = if (openDetails) event else it.detailEvent,
                detailError = null,
            )
        }
        focusJob =
            viewModelScope.launch {
                loadFocusedEvent(event, quiet = openDetails)
            }
    }

    /**
     * Cancels the detail load for the focused event before clearing it.
     */
    fun clearFocusEvent() {
        focusJob?.cancel()
        _uiState.update { it.copy(focusedEvent = null) }
    }

    /**
     * Stops the event AI search and stream loading before clearing details and AI results.
     */
    fun closeDetails() {
        closeEventAi()
        collapseBroadcast()
        _uiState.update {
            it.copy(
                detailEvent = null,
                detailError = null,
                eventAiChannels = emptyList(),
                eventAiMessage = null,
            )
        }
    }

    /**
     * Leaves eventAiChannels and eventAiMessage in place; closeDetails clears them.
     */
    fun closeEventAi() {
        eventAiJob?.cancel()
        _uiState.update { it.copy(eventAiOpen = false, eventAiLoading = false) }
    }

    /**
     * Needs an open detail event and an allowed channel. Choosing the broadcast already expanded
     * collapses it, unless retry is set, in which case its streams load again.
     */
    fun expandBroadcast(
        broadcast: SportsBroadcast,
        retry: Boolean = false,
    ) {
        val event = _uiState.value.detailEvent ?: return
        if (!broadcast.isAllowedSportsChannel()) return
        if (!retry && _uiState.value.expandedBroadcast == broadcast) {
            collapseBroadcast()
            return
        }
        streamsJob?.cancel()
        // The stream list is emptied before loading so no options from a previous broadcast
        // remain.
        _uiState.update {
            it.copy(
                expandedBroadcast = broadcast,
                streamOptions = emptyList(),
                streamsLoading = true,
                aiChannelsSearching = false,
                streamsMessage = null,
            )
        }
        streamsJob =
            viewModelScope.launch {
                expandBroadcastStreams(retry, broadcast, event)
            }
    }

    /**
     * Needs an expanded, allowed broadcast on an open event and is ignored while streams are
     * loading; the state read before the update is passed to the search.
     */
    fun findChannelsUsingAi() {
        val current = _uiState.value
        val event = current.detailEvent ?: return
        val broadcast = current.expandedBroadcast ?: return
        if (current.streamsLoading || !broadcast.isAllowedSportsChannel()) return
        streamsJob?.cancel()
        _uiState.update {
            it.copy(
                streamsLoading = true,
                aiChannelsSearching = true,
                streamsMessage = null,
            )
        }
        streamsJob =
            viewModelScope.launch {
                findChannelsUsingAi(event, broadcast, current)
            }
    }

    /**
     * A request already loading is left to finish; otherwise any earlier one is cancelled and the
     * panel opens empty.
     */
    fun findEventChannelsUsingAi() {
        val event = _uiState.value.detailEvent ?: return
        if (_uiState.value.eventAiLoading) return
        eventAiJob?.cancel()
        _uiState.update {
            it.copy(
                eventAiOpen = true,
                eventAiLoading = true,
                eventAiChannels = emptyList(),
                eventAiMessage = null,
            )
        }
        eventAiJob =
            viewModelScope.launch {
                try {
                    val catalog = streamCatalog.load(false)
                    val matches = aiChannelFinder.findEvent(event, catalog.channels)
                    _uiState.update {
                        // Results apply only if the same event is still in details and the AI
                        // panel is still open; otherwise the state is returned unchanged.
                        if (it.detailEvent?.id == event.id && it.eventAiOpen) {
                            it.copy(
                                eventAiLoading = false,
                                eventAiChannels = matches,
                                eventAiMessage =
                                    if (matches.isEmpty()) {
                                        "No confident channels for this event were found in your TV playlists."
                                    } else {
                                        "AI found these channels for this event in your playlists. Choose a stream to try."
                                    },
                            )
                        } else {
                            it
                        }
                    }
                } catch (error: kotlin.coroutines.cancellation.CancellationException) {
                    throw error
                } catch (error: Exception) {
                    _uiState.update {
                        if (it.detailEvent?.id == event.id && it.eventAiOpen) {
                            // Messages mentioning the AI channel search or too many AI searches
                            // are shown as given; any other error, or one without a message, gets
                            // the generic text.
                            it.copy(
                                eventAiLoading = false,
                                eventAiMessage = error.message.takeIf { value -> value?.contains("AI channel search") == true || value?.contains("Too many AI searches") == true } ?: "AI channel search could not finish. Check your connection and retry.",
                            )
                        } else {
                            it
                        }
                    }
                }
            }
    }

    /**
     * Cancels stream loading and also forgets the remembered stream key.
     */
    fun collapseBroadcast() {
        streamsJob?.cancel()
        _uiState.update {
            it.copy(
                expandedBroadcast = null,
                streamOptions = emptyList(),
                streamsLoading = false,
                aiChannelsSearching = false,
                streamsMessage = null,
                selectedStreamKey = null,
            )
        }
    }

    /**
     * Skipped until preferences are ready, while a save is pending, or while another refresh runs;
     * with nothing followed it only clears isLoading.
     */
    fun refresh() {
        val current = _uiState.value
        if (!current.preferencesReady || current.saving) return
        if (refreshJob?.isActive == true) return
        val preferences = current.preferences
        if (!preferences.hasFollows) {
            _uiState.update { it.copy(isLoading = false) }
            return
        }
        refreshJob =
            viewModelScope.launch {
                // The three loads run in turn, so followed events can appear before discovery
                // finishes.
                _uiState.update { it.copy(isLoading = true, error = null) }
                try {
                    // The first followed load gets an empty snapshot; if it fails, a snapshot
                    // holding only a warning is shown and the refresh continues.
                    val followed =
                        try {
                            repository
                                .followed(preferences, SportsSnapshot())
                                .seniorOnly()
                                .footballCountriesOnly()
                        } catch (error: kotlin.coroutines.cancellation.CancellationException) {
                            throw error
                        } catch (_: Exception) {
                            SportsSnapshot(
                                warning = "Some followed schedules could not be loaded. Try Refresh.",
                            )
                        }
                    _uiState.update {
                        it.copy(
                            followed = followed,
                            error = followed.warning,
                        )
                    }
                    // A discovery failure is not caught here, so it ends the refresh through the
                    // outer handler with the general error.
                    val discovery = repository.discovery(preferences).seniorOnly().footballCountriesOnly()
                    _uiState.update { it.copy(discovery = discovery, error = discovery.warning) }
                    // Followed events are loaded again, this time with the discovery snapshot
                    // passed in.
                    val fresh = repository.followed(preferences, discovery).seniorOnly().footballCountriesOnly()
                    // Warnings are de-duplicated and joined: "A" and "A" give "A", "A" and "B"
                    // give "A B", and two nulls give an empty string that becomes null.
                    val warning =
                        listOfNotNull(discovery.warning, fresh.warning)
                            .distinct()
                            .joinToString(" ")
                            .ifBlank { null }
                    _uiState.update { it.copy(followed = fresh, isLoading = false, error = warning) }
                } catch (error: kotlin.coroutines.cancellation.CancellationException) {
                    throw error
                } catch (_: Exception) {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = "Sports could not be loaded. Check your connection and try Refresh.",
                        )
                    }
                }
            }
    }

    /**
     * When not quiet, waits 300 ms, so focus moving quickly across events cancels earlier loads
     * through focusEvent before the repository is asked.
     */
    suspend fun loadFocusedEvent(event: SportsEvent, quiet: Boolean) {
        if (!quiet) delay(300)
        try {
            val refreshed = repository.eventDetails(event)
            // An event that fails the checks after refreshing closes details if it is the one open
            // and is removed from both snapshots.
            if (!isSeniorSportsEventAllowed(refreshed) || !isFootballEventAllowed(refreshed)) {
                if (_uiState.value.detailEvent?.id == refreshed.id) closeDetails()
                _uiState.update {
                    it.copy(
                        discovery = it.discovery.removeEventById(refreshed.id),
                        followed = it.followed.removeEventById(refreshed.id),
                        focusedEvent = null
                    )
                }
                return
            }
            // Otherwise the refreshed event replaces the old one in both snapshots and in focus;
            // details change only when they show the same event id.
            _uiState.update {
                val currentEvent = it.detailEvent
                val detailEvent = if (currentEvent?.id == refreshed.id) refreshed else currentEvent
                it.copy(
                    discovery = it.discovery.replaceEvent(refreshed),
                    followed = it.followed.replaceEvent(refreshed),
                    focusedEvent = refreshed,
                    detailEvent = detailEvent
                )
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Only the quiet path, used when details open, reports a failure; a background focus
            // load fails silently.
            if (quiet) {
                _uiState.update {
                    it.copy(
                        detailError = "Additional match details are unavailable. Showing the latest loaded listing."
                    )
                }
            }
        }
    }

    /**
     * Run from the searchTeams job; the 400 ms wait is where a newer search cancels this one.
     */
    suspend fun searchTeamsFor(query: String, sports: Set<Sport>) {
        delay(400)
        try {
            val filtered = repository.searchTeams(query, sports).filter(::isSportsTeamAllowed)
            // searching is cleared on both success and failure.
            _uiState.update { it.copy(teamResults = filtered, searching = false) }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // searchTeams already cleared the results, so a failure leaves the list empty with an
            // editor error.
            _uiState.update {
                it.copy(
                    searching = false,
                    editorError = "Club search unavailable. Try searching again."
                )
            }
        }
    }
}

/** Same sports, teams, leagues and countries. */
private fun SportsPreferences.selectionMatches(other: SportsPreferences): Boolean =
    sports == other.sports && teams == other.teams && leagues == other.leagues && countries == other.countries
