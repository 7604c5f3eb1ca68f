/*
 * Holds Compose-observable settings for the player: panel visibility, fullscreen, chosen audio and
 * subtitle tracks, and one integer selection per settings section. Callers read sections by string
 * key through getValueForSection, and write through the setters or the state fields directly, so
 * every write recomposes its readers.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

@Stable
class PlayerSettingsState {
    val visible = mutableStateOf(false)
    val selectedIndex = mutableIntStateOf(0)
    val audioTrack = mutableIntStateOf(0)
    val subtitleTrack = mutableIntStateOf(0)
    val fullscreen = mutableStateOf(false)
    val subtitles = mutableIntStateOf(0)
    val quality = mutableIntStateOf(0)
    /**
     * Speed starts at index 1, unlike the other section values, which start at 0.
     */
    val speed = mutableIntStateOf(1)
    val audio = mutableIntStateOf(0)
    val passthrough = mutableIntStateOf(0)
    val stereo = mutableIntStateOf(0)
    val aspect = mutableIntStateOf(0)
    /**
     * Both offsets start at indices from PlayerConstants, not at 0.
     */
    val audioOffset = mutableIntStateOf(PlayerConstants.defaultSyncIndex)
    val subtitleOffset = mutableIntStateOf(PlayerConstants.wideDefaultIndex)
    val more = mutableIntStateOf(0)

    /**
     * Only hides the panel and leaves fullscreen; tracks, section values and offsets keep their
     * current values.
     */
    fun reset() {
        visible.value = false
        fullscreen.value = false
    }

    fun getAudioTrack() = audioTrack.intValue
    fun getSubtitleTrack() = subtitleTrack.intValue
    fun isFullscreen() = fullscreen.value
    fun getSelectedIndex() = selectedIndex.intValue
    val isPanelVisible get() = visible.value

    /**
     * An unknown key returns 0, which cannot be told apart from a section set to 0.
     */
    fun getValueForSection(key: String): Int =
        when (key) {
            "subtitles" -> subtitles.intValue
            "quality" -> quality.intValue
            "speed" -> speed.intValue
            "audio" -> audio.intValue
            "passthrough" -> passthrough.intValue
            "stereo" -> stereo.intValue
            "aspect" -> aspect.intValue
            "audio_offset" -> audioOffset.intValue
            "more" -> more.intValue
            "subtitle_offset" -> subtitleOffset.intValue
            else -> 0
        }

    fun setAudio(value: Int) {
        audio.intValue = value
    }

    fun setQuality(value: Int) {
        quality.intValue = value
    }
}
