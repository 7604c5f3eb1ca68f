package com.renlevel.ui.screens.home

/** Scroll restore target — section + index. */
data class PendingRestore(val section: ContentSection, val index: Int)
