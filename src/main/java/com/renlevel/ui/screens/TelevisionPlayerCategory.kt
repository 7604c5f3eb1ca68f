/*
 * Pairs one television category with its list of channel groups.
 */
package com.renlevel.ui.screens

import com.renlevel.data.television.TelevisionCategory

data class TelevisionPlayerCategory(
    val category: TelevisionCategory,
    val groups: List<TelevisionPlayerGroup>,
)
