/*
 * Maps between sections and focus targets over one list: mode 0 finds a section's index with
 * sectionIndexOf, and any other mode returns the FocusRequester at an index.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.ContentSection

class SectionFocusMapper(
    val items: List<*>,
    val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val section = p1 as ContentSection
                return items.sectionIndexOf(section)
            }
            else -> {
                // p1 must be an Int. Example: with three requesters, index 2 returns items[2],
                // while 3 or -1 returns a new FocusRequester().
                val index = p1 as Int
                val levelNames = privilegeLevelNames
                // Out-of-range indices get a fresh requester instead of failing
                return (if (index >= 0 && index < items.size) items[index] else FocusRequester()) as FocusRequester
            }
        }
    }
}
