/*
 * Fills a lazy list with one item per element of items. It builds the key, content type and item
 * content from helper classes that all read the same list. The selected index, options, callback,
 * focus requester, requester list and selected state pass unchanged into the content object, so
 * any selection or focus handling happens there.
 */
package app.seriesdetails.callbacks

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.seriesdetails.SeasonItemContent
import com.renlevel.ui.screens.seriesdetails.SeasonItemContentType
import com.renlevel.ui.screens.seriesdetails.SeasonItemKey

class SeasonItemsBuilder(
    private val items: List<*>,
    private val selectedIndex: Int,
    private val options: List<*>,
    private val onSelect: (Any) -> Unit,
    private val focusRequester: FocusRequester,
    private val requesters: List<FocusRequester>,
    private val selectedState: MutableState<*>
) : (LazyListScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyListScope) {
        // The value from this call goes only to the key builder, together with the items.
        val keyFactory = com.stripe.android.paymentsheet.utils.c(24)
        val key = SeasonItemKey(keyFactory, items)
        val contentType = SeasonItemContentType(items)
        val content = SeasonItemContent(items, selectedIndex, options, onSelect, focusRequester, requesters, selectedState)
        // The count is items.size, so the key, content type and content are each asked for indices
        // from 0 up to size minus one over the same list; the content object is wrapped as
        // composable item content before it is handed over.
        scope.items(
            count = items.size,
            key = key,
            contentType = contentType,
            itemContent = composableLambdaInstance(2039820996, true, content) as @Composable LazyItemScope.(Int) -> Unit
        )
    }
}
