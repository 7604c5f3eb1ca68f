/*
 * Turns audio passthrough off in the app preferences, nothing more.
 */
package com.renlevel.ui.screens.player

import com.renlevel.data.prefs.AppPrefs

internal suspend fun tryRecoverTrueHdFailure(prefs: AppPrefs) {
    prefs.setAudioPassthroughEnabled(false)
}
