/*
 * Catch-up sub-tabs, each carrying the fixed label shown for it.
 */
package com.renlevel.ui.screens

enum class CatchupSubTab(val label: String) {
    Vod14Days("14 Days VOD"),
    Popular("Popular")
}
