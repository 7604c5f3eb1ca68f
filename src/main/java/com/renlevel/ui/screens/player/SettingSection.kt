package com.renlevel.ui.screens.player

/**
 * options is List<Any>, so readers must cast each entry themselves.
 */
internal data class SettingSection(
    val key: String,
    val title: String,
    val icon: String,
    val options: List<Any>
)
