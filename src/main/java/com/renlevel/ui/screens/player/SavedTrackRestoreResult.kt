/*
 * Immutable pair of two boolean flags, consumed and applied, with value equality.
 */
package com.renlevel.ui.screens.player

internal data class SavedTrackRestoreResult(
    val consumed: Boolean,
    val applied: Boolean,
)
