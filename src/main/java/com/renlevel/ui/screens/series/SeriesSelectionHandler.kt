package com.renlevel.ui.screens.series

import androidx.compose.runtime.MutableState
import com.renlevel.ui.screens.home.ContentSection

/**
 * One-argument callback shared by the series screens: kind 0 resolves a [ContentSection]
 * against the widget slots, any other kind stores the picked filter.
 */
class SeriesSelectionHandler(
    private val target: Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * Kind 0 returns the section's focus offset for the current widget slots. Any other kind
     * stores the filter and returns Unit. A target of the wrong type throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? =
        when (kind) {
            0 -> {
                val widgetSlots = target as SeriesWidgetSlots
                val section = arg as ContentSection
                sectionFocusOffset(widgetSlots, section)
            }
            else -> {
                val selectedState = target as MutableState<SeriesFilter>
                val filter = arg as SeriesFilter
                selectedState.value = filter
                Unit
            }
        }
}
