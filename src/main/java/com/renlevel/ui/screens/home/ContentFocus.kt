package com.renlevel.ui.screens.home

/** Focus position of a content section, or -1 if absent (HERO is optional). */
internal fun focusPosition(
    order: List<ContentSection>,
    section: ContentSection,
): Int {
    val idx = order.indexOf(section)
    if (idx < 0) return -1
    // Positions start at 1 when HERO is present, otherwise at 2.
    val heroOffset = if (ContentSection.HERO in order) 1 else 2
    return heroOffset + idx
}
