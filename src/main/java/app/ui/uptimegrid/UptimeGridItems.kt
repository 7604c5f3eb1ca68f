package app.ui.uptimegrid

import androidx.compose.foundation.lazy.grid.LazyGridScope
import com.renlevel.data.contentrequest.ContentRequestItem
import com.renlevel.ui.screens.uptime.UptimeGridContentType
import com.renlevel.ui.screens.uptime.UptimeGridItemContent
import com.renlevel.ui.screens.uptime.UptimeGridKey
import com.stripe.android.paymentsheet.utils.c

/**
 * Kind 0 fills a lazy grid with the content requests; every other kind builds the item key
 * "id_index" for a given index.
 */
class UptimeGridItems(
    private val items: List<ContentRequestItem>,
    private val kind: Int,
) : (Any?) -> Any {
    /**
     * The return type is Any so that one function serves both kinds. Kind 0 returns Unit and the
     * other kinds return a String.
     */
    override fun invoke(arg: Any?): Any = when (kind) {
        0 -> {
            val scope = arg as LazyGridScope
            scope.items(
                count = items.size,
                key = UptimeGridKey(c(29), items),
                contentType = UptimeGridContentType(items),
                itemContent = UptimeGridItemContent(items),
            )
            Unit
        }
        else -> {
            // The index must be in 0 until items.size, or items[index] throws. An item with id
            // "a7" at index 3 gives "a7_3".
            val index = arg as Int
            "${items[index].id}_$index"
        }
    }
}
