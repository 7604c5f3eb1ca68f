/*
 * Pairs tiles into one row; a null right leaves the row with only a left tile.
 */
package com.renlevel.ui.screens

internal data class ProfileTileRow(
    val left: ProfileTile,
    val right: ProfileTile?,
)
