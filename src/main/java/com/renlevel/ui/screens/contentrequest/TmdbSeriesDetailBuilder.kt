/*
 * Lays out a series detail view as four fixed lazy items. The first two show the TV item, and the
 * second also shows the detail item. The third adds selection and focus state, and the last gets
 * the visibility flag and dismiss callback.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.contentrequest.TmdbTvDetailItem
import com.renlevel.data.contentrequest.TmdbTvItem

class TmdbSeriesDetailBuilder(
    private val selectedIndex: MutableState<Int?>,
    private val focusRequester: FocusRequester,
    private val tvDetailItem: TmdbTvDetailItem,
    private val tvItem: TmdbTvItem,
    private val onDismiss: () -> Unit,
    private val isVisible: Boolean
) : (LazyListScope) -> Unit {
    override fun invoke(l: LazyListScope) {
        l.item { TmdbSeriesDetailContent1(tvItem) }
        l.item { TmdbSeriesDetailContent2(tvItem,tvDetailItem) }
        // The third and fourth items share one focusRequester, so both refer to the same focus
        // target.
        l.item { TmdbSeriesDetailContent3(tvDetailItem,tvItem,selectedIndex,focusRequester) }
        l.item { TmdbSeriesDetailContent4(focusRequester,isVisible,onDismiss) }
    }
}
