package com.renlevel.ui.screens.catchup

import com.renlevel.data.catchup.CatchupChannel

class ChannelGridItemType(
    private val channels: List<CatchupChannel>
) : Function1<Int, Any?> {
    // Items share a single content type; the lookup only validates the index.
    override fun invoke(index: Int): Any? {
        // An out-of-range index throws here rather than returning null.
        channels[index]
        return null
    }
}
