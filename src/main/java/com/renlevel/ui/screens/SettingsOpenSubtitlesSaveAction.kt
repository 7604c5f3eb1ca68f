/*
 * Persists the settings screen's state and then either signs in to OpenSubtitles or forgets the
 * account. Subtitle preferences are always written first, so they survive a failed sign-in. The
 * credentials branch then decides whether the screen closes through onBack.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.renlevel.data.opensubtitles.HearingImpairedFilter
import com.renlevel.data.opensubtitles.OpenSubtitlesRepository
import com.renlevel.data.opensubtitles.SubtitleOrderBy
import com.renlevel.data.opensubtitles.SubtitlePreferences
import com.renlevel.data.prefs.AppPrefs

/** Saves the subtitle preferences, then signs in with the entered credentials or clears the stored ones. */
internal suspend fun saveOpenSubtitlesSettings(
    appPrefs: AppPrefs,
    repo: OpenSubtitlesRepository,
    ctx: Context,
    onBack: () -> Unit,
    usernameState: MutableState<String>,
    languagesState: MutableState<String>,
    hearingImpairedState: MutableState<HearingImpairedFilter>,
    onlyForeignPartsState: MutableState<Boolean>,
    subtitlePrefsState: State<SubtitlePreferences>,
    orderByState: MutableState<SubtitleOrderBy>,
    passwordState: MutableState<String>,
) {
        // Only the username is trimmed; the password is used exactly as typed.
        val username = usernameState.value.trim()
        // Save subtitle preferences (language + filters) regardless of account state.
        appPrefs.saveSubtitlePreferences(
            SubtitlePreferences(
                languages   = languagesState.value
                    .split(",").map { it.trim().lowercase() }.filter { it.isNotBlank() },
                hearingImpaired = hearingImpairedState.value,
                trustedSources = onlyForeignPartsState.value,
                aiTranslated     = subtitlePrefsState.value.aiTranslated,
                machineTranslated = subtitlePrefsState.value.machineTranslated,
                orderBy          = orderByState.value
            )
        )

        // Both fields must be non-blank to sign in. A username with an empty password falls
        // through to the clearing branch.
        if (username.isNotBlank() && passwordState.value.isNotBlank()) {
            // Credentials are stored before the login attempt, so they stay saved even when
            // sign-in fails.
            appPrefs.saveOpenSubtitlesCredentials(username, passwordState.value)
            // Any exception thrown by login is turned into false, so a network error shows the
            // same failure toast as a rejected login.
            val ok = runCatching {
                repo.login(username, passwordState.value)
            }.getOrDefault(false)
            if (ok) {
                Toast.makeText(ctx, "OpenSubtitles connected. Preferences saved.", Toast.LENGTH_SHORT).show()
                onBack()
            } else {
                // onBack is not called here, which leaves the user on the screen to correct the
                // fields.
                Toast.makeText(ctx, "Sign in failed. Check your credentials.", Toast.LENGTH_SHORT).show()
            }
        } else {
            // No account — clear any old credentials.
            appPrefs.saveOpenSubtitlesCredentials("", "")
            repo.clearToken()
            Toast.makeText(ctx, "Preferences saved. Credentials cleared.", Toast.LENGTH_SHORT).show()
            onBack()
        }
}
