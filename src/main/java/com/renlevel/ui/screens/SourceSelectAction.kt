/*
 * Binds a category, group, index and source to the source-selection callback, so invoking it
 * reports that source's key as the chosen one.
 */
package com.renlevel.ui.screens

import com.renlevel.data.television.TelevisionChannelSource

private class SourceSelectAction(
    private val onSourceSelected: (TelevisionPlayerCategory, com.renlevel.ui.screens.TelevisionPlayerGroup, Int, String) -> Unit,
    private val category: TelevisionPlayerCategory,
    private val group: com.renlevel.ui.screens.TelevisionPlayerGroup,
    private val index: Int,
    private val source: TelevisionChannelSource
) : () -> Unit {
    override fun invoke() = onSourceSelected(category, group, index, source.sourceKey)
}
