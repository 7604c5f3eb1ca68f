/*
 * Adapts PlayerSettingsState into a plain function that maps a section name to its integer value.
 */
package com.renlevel.ui.screens.player

internal class SectionValueLookup(private val playerSettings: PlayerSettingsState) : (String) -> Int {
    override fun invoke(section: String): Int = playerSettings.getValueForSection(section)
}
