/*
 * Source click action that reports the row index and this source's key to onSourceSelected.
 */
package com.renlevel.ui.screens

import com.renlevel.data.television.TelevisionChannelSource

private class SourceSelectAction(
    private val onSourceSelected: (Int, String?) -> Unit,
    private val index: Int,
    private val source: TelevisionChannelSource,
) : () -> Unit {
    override fun invoke(): Unit {
        onSourceSelected(index, source.sourceKey)
    }
}
