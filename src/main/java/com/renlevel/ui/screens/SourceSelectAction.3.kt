/*
 * Wraps a source row's selection as a no-argument callback that gives onSourceSelect the row's
 * index, true and the source's key.
 */
package com.renlevel.ui.screens

import com.renlevel.data.television.TelevisionChannelSource

internal class SourceSelectAction(
    private val onSourceSelect: (Int, Boolean, String) -> Unit,
    private val index: Int,
    private val source: TelevisionChannelSource,
) : Function0<Unit> {
    override fun invoke() {
        onSourceSelect(index, true, source.sourceKey)
    }
}
