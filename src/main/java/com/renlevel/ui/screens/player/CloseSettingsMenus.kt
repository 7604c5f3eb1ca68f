/*
 * Hides the settings panel, the subtitle and audio menus, and the seek preview by setting all four
 * flags false.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.MutableState

private fun closeSettingsMenus(settingsVisible: MutableState<Boolean>,showSubMenu: MutableState<Boolean>,showAudioMenu: MutableState<Boolean>,seekPreviewActive: MutableState<Boolean>)
{
    settingsVisible.value = false
    showSubMenu.value = false
    showAudioMenu.value = false
    seekPreviewActive.value = false
}
