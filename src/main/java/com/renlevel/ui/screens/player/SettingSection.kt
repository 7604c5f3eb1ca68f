/*
 * Immutable value grouping a key, title, icon string and option strings.
 */
package com.renlevel.ui.screens.player

data class SettingSection(
    val key: String,
    val title: String,
    val options: List<String>,
    val icon: String
)
