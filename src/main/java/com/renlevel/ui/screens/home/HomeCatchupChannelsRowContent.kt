/*
 * Fills a lazy row with catch-up channels followed by a see-all item, which is always present. The
 * channel items take their keys, content types and body from helper objects built over the same
 * channel list. The back, focus and key callbacks reach only the channel items. The see-all item
 * gets the list, the click and long-press handlers, and onSeeAll.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.input.key.KeyEvent
import com.renlevel.data.model.Channel

internal class HomeCatchupChannelsRowContent(
    private val channels: List<Channel>,
    private val onChannelClick: (Channel, Int) -> Unit,
    private val onBackClick: () -> Unit,
    private val onFocusLeft: () -> Unit,
    private val onFocusRight: () -> Unit,
    private val onKeyEvent: (KeyEvent) -> Boolean,
    private val onLongPress: (Channel) -> Unit,
    private val onSeeAll: () -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        // The value from c(14) is only passed to HomeCatchupChannelsKeys together with the
        // channels.
        val keyFactory = com.stripe.android.paymentsheet.utils.c(14)
        p1.items(
            count = channels.size,
            key = HomeCatchupChannelsKeys(keyFactory, channels),
            contentType = HomeCatchupChannelsContentTypes(channels),
            itemContent = HomeCatchupChannelsItemContent(
                channels,
                onChannelClick,
                onBackClick,
                onFocusLeft,
                onFocusRight,
                onKeyEvent,
                onLongPress
            )
        )
        // The fixed key "catchup-see-all" is appended even when channels is empty, so an empty row
        // still shows this entry.
        p1.item(
            key = "catchup-see-all",
            content = HomeCatchupSeeAllItem(
                channels,
                onChannelClick,
                onSeeAll,
                onLongPress
            )
        )
    }
}
