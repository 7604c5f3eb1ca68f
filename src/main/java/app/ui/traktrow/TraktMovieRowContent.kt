/*
 * Fills a lazy list with one entry per Trakt movie row item. The class is itself the LazyListScope
 * content lambda, and each call to invoke registers the items block again from the values held
 * since construction. The item content gets the item list, both focus requesters, the index and
 * requester callbacks, the coroutine scope, the list state and the edge and selection callbacks.
 */
package app.ui.traktrow

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.trakt.TraktMovieRowContentType
import com.renlevel.ui.screens.trakt.TraktMovieRowItemContent
import com.renlevel.ui.screens.trakt.TraktMovieRowKey
import com.stripe.android.paymentsheet.utils.c
import kotlinx.coroutines.CoroutineScope

/**
 * Every constructor value is only held and passed on; none is read or changed here.
 */
class TraktMovieRowContent(
    private val items: List<TraktMovieRowItem>,
    private val firstFocusRequester: FocusRequester,
    private val secondFocusRequester: FocusRequester,
    private val onIndexChanged: (Int, FocusRequester) -> Unit,
    private val onRequesterChanged: (Int, FocusRequester) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val focusEnabled: Boolean,
    private val onLeftEdge: () -> Unit,
    private val onRightEdge: () -> Unit,
    private val onTopEdge: () -> Unit,
    private val onBottomEdge: () -> Unit,
    private val onItemSelected: (Int) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Count, key and content type all take the same items list, so that list sets both how
        // many entries exist and what each index refers to.
        scope.items(
            count = items.size,
            key = TraktMovieRowKey(c(28), items),
            contentType = TraktMovieRowContentType(items),
            itemContent = itemContent(),
        )
    }

    /**
     * A new item-content object is built on each invoke call, wired to the constructor values.
     */
    private fun itemContent(): @Composable LazyItemScope.(Int) -> Unit =
        TraktMovieRowItemContent(
            items = items,
            firstFocusRequester = firstFocusRequester,
            secondFocusRequester = secondFocusRequester,
            onIndexChanged = onIndexChanged,
            onRequesterChanged = onRequesterChanged,
            coroutineScope = coroutineScope,
            listState = listState,
            focusEnabled = focusEnabled,
            onLeftEdge = onLeftEdge,
            onRightEdge = onRightEdge,
            onTopEdge = onTopEdge,
            onBottomEdge = onBottomEdge,
            onItemSelected = onItemSelected,
        )
}
