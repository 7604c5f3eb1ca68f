/*
 * Click handler for a settings row that dispatches on the SettingsItem it was built for. For the
 * player toggles, it launches the matching suspend function in the given scope, passing the prefs,
 * context and current states it holds. For the parental lock, it calls onClick instead.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.runtime.State
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SettingsPlayerItemClick(
    private val item: SettingsItem,
    private val scope: CoroutineScope,
    private val onClick: () -> Unit,
    private val prefs: AppPrefs,
    private val context: Context,
    private val autoPlayState: State<Boolean>,
    private val subtitlesState: State<Boolean>,
    private val passthroughState: State<Boolean>,
    private val stereoState: State<Boolean>,
) : () -> Unit {
    override fun invoke() {
        when (item) {
            // Each toggle runs in its own coroutine, so invoke returns at once and does not wait
            // for the prefs write or the toast.
            SettingsItem.AUTO_PLAY_NEXT_EPISODE -> scope.launch {
                toggleAutoPlayNextEpisode(prefs = prefs, context = context, autoPlayState = autoPlayState)
            }

            SettingsItem.ENABLE_SUBTITLES -> scope.launch {
                toggleSubtitles(prefs = prefs, context = context, subtitlesState = subtitlesState)
            }

            SettingsItem.AUDIO_PASSTHROUGH -> scope.launch {
                toggleAudioPassthrough(prefs, context, passthroughState, stereoState)
            }

            SettingsItem.STEREO_COMPATIBILITY -> scope.launch {
                toggleStereoCompatibility(prefs = prefs, context = context, stereoState = stereoState, passthroughState = passthroughState)
            }

            // The parental lock is not toggled here: onClick is called directly, without launching
            // a coroutine.
            SettingsItem.PARENTAL_LOCK -> onClick()

            else -> Unit
        }
    }
}
