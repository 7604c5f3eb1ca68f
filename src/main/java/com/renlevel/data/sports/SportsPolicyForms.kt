/*
 * Every line only forwards to the function of the same name and adds no logic, so behaviour
 * changes belong in the wrapped functions.
 */
package com.renlevel.data.sports

import com.google.gson.JsonObject

// The policy and parsing helpers in the other form (extension or plain function) their callers use.
fun SportsTeam.isSportsTeamAllowed() = isSportsTeamAllowed(this)
fun SportsEvent.isSeniorSportsEventAllowed() = isSeniorSportsEventAllowed(this)
fun String.isSeniorSportsLeagueAllowed() = isSeniorSportsLeagueAllowed(this)
/**
 * The empty-gender default is passed on unchanged.
 */
fun String.isFootballCompetitionAllowed(name: String, gender: String = "") = isFootballCompetitionAllowed(this, name, gender)
fun String.knownFootballLeagueCountry() = knownFootballLeagueCountry(this)
fun String.isMajorCrossBorderFootballLeague() = isMajorCrossBorderFootballLeague(this)
fun String.isFootballLeagueCountryAllowed() = isFootballLeagueCountryAllowed(this)
fun String.isExcludedSportsChannel(country: String = "") = isExcludedSportsChannel(this, country)
/**
 * Inside the extension, mergeEvents(this) picks the one-parameter top-level function, so it does
 * not recurse.
 */
fun List<SportsEvent>.mergeEvents() = mergeEvents(this)
fun isGlobalCricketCompetition(event: SportsEvent) = event.isGlobalCricketCompetition()
fun matchesFollows(event: SportsEvent, preferences: SportsPreferences) = event.matchesFollows(preferences)
fun hasNationalParticipants(event: SportsEvent) = event.hasNationalParticipants()
/**
 * The spread operator passes the vararg keys on in their order.
 */
fun records(json: JsonObject, vararg keys: String) = json.records(*keys)
fun contextFor(snapshot: SportsSnapshot, preferences: SportsPreferences) = snapshot.contextFor(preferences)
fun matchesTeam(event: SportsEvent, team: SportsTeam) = event.matchesTeam(team)
