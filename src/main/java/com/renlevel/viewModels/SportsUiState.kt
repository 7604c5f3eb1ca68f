/*
 * Holds the sports screen's whole state as one immutable value. It carries the saved preferences
 * with a readiness flag, the discovery and followed snapshots, and the follow editor's drafts,
 * step, section, queries and team results. It also covers the focused or opened event, the
 * expanded broadcast, stream options and AI channel lookup flags and messages.
 */
package com.renlevel.viewModels

import com.renlevel.data.sports.Sport
import com.renlevel.data.sports.SportsAiEventChannel
import com.renlevel.data.sports.SportsBroadcast
import com.renlevel.data.sports.SportsCountryFollow
import com.renlevel.data.sports.SportsEvent
import com.renlevel.data.sports.SportsPreferences
import com.renlevel.data.sports.SportsLeague
import com.renlevel.data.sports.SportsSnapshot
import com.renlevel.data.sports.SportsStreamOption
import com.renlevel.data.sports.SportsTeam

/**
 * As a data class, each change is made through copy(), which keeps every other field, and equality
 * compares all fields. The draft sports, teams, leagues and countries sit apart from preferences,
 * so a draft can differ from the saved choices.
 */
data class SportsUiState(
    val preferencesReady: Boolean,
    val preferences: SportsPreferences,
    val discovery: SportsSnapshot,
    val followed: SportsSnapshot,
    val isLoading: Boolean,
    val error: String?,
    val editorOpen: Boolean,
    val editorStep: Int,
    val draftSports: Set<Sport>,
    val draftTeams: List<SportsTeam>,
    val draftLeagues: List<SportsLeague>,
    val draftCountries: Set<SportsCountryFollow>,
    val editorSection: Int,
    val followQuery: String,
    val teamQuery: String,
    val teamResults: List<SportsTeam>,
    val searching: Boolean,
    val saving: Boolean,
    val saveError: String?,
    val editorError: String?,
    val focusedEvent: SportsEvent?,
    val detailEvent: SportsEvent?,
    val detailError: String?,
    val expandedBroadcast: SportsBroadcast?,
    val streamOptions: List<SportsStreamOption>,
    val streamsLoading: Boolean,
    val aiChannelsSearching: Boolean,
    val aiChannelSuggestions: Boolean,
    val eventAiOpen: Boolean,
    val eventAiLoading: Boolean,
    val eventAiChannels: List<SportsAiEventChannel>,
    val eventAiMessage: String?,
    val streamsMessage: String?,
    val selectedStreamKey: String?,
)
