package com.renlevel.ui.screens

import androidx.compose.runtime.mutableStateOf
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey

/**
 * Kind=0: returns mutableStateOf(FocusKey(section ?: HERO, 0))
 * Kind=1: returns section ?: ContentSection.HERO
 * Kind=2: returns section ?: ContentSection.LATEST
 * Kind=3: returns mutableStateOf(FocusKey(section ?: JUST_IN, 0))
 * Any other kind: returns mutableStateOf(FocusKey(section ?: JUST_IN, 0))
 */
internal class SectionDefaultProvider(
    private val section: ContentSection?,
    private val kind: Int,
) : () -> Any? {
    /**
     * Kinds 1 and 2 return the bare section; all others wrap it in a FocusKey at index 0 inside
     * new mutable state on each call. A non-null section always beats the fallback.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> mutableStateOf(FocusKey(section ?: ContentSection.HERO, 0))
        1 -> section ?: ContentSection.HERO
        2 -> section ?: ContentSection.LATEST
        3 -> mutableStateOf(FocusKey(section ?: ContentSection.JUST_IN, 0))
        else -> mutableStateOf(FocusKey(section ?: ContentSection.JUST_IN, 0))
    }
}
