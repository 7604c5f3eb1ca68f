/*
 * Immutable data for one profile tile: text, optional supporting text, icon, badge count, enabled
 * flag, click action and style, mostly defaulted.
 */
package com.renlevel.ui.screens

internal data class ProfileTile(
    val key: String,
    val title: String,
    val value: String,
    val hideValue: Boolean = false,
    val supporting: String? = null,
    val iconRes: Int? = null,
    val badgeCount: Int = 0,
    val enabled: Boolean = true,
    val onClick: (() -> Unit)? = null,
    val style: ProfileTileStyle = ProfileTileStyle.INFO,
    val compact: Boolean = false,
)
