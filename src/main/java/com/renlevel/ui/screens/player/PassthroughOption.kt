/*
 * Pairs a display label with the MIME types it prefers.
 */
package com.renlevel.ui.screens.player

data class PassthroughOption(
    val label: String,
    val preferredMimeTypes: Set<String>
)
