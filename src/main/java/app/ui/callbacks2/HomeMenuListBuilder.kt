/*
 * Fills a lazy list with one entry per HomeMenuItem in items when invoked on a LazyListScope.
 * Every constructor value is passed unchanged into SideRailItemContent, which is wrapped as the
 * composable content for each index. An empty items list adds no entries.
 */
package app.ui.callbacks2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.FontFamily
import com.renlevel.ui.screens.home.HomeMenuItem
import com.renlevel.ui.screens.home.SideRailItemContent
import com.renlevel.ui.screens.home.SideRailItemsSpec
import com.renlevel.ui.screens.home.SideRailKeys

class HomeMenuListBuilder(
    val items: List<HomeMenuItem>,
    val titles: Map<HomeMenuItem, String>,
    val selectedItem: HomeMenuItem,
    val showLabels: Boolean,
    val compact: Boolean,
    val primaryFont: FontFamily,
    val secondaryFont: FontFamily,
    val focusRequester: FocusRequester,
    val onSelect: (HomeMenuItem) -> Unit,
    val onFocus: (HomeMenuItem) -> Unit,
    val onBack: (HomeMenuItem) -> Unit,
    val focusedItem: MutableState<HomeMenuItem?>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // By position, SideRailItemsSpec fills the key parameter of LazyListScope.items and
        // SideRailKeys fills the contentType parameter. Both receive the same items list, and the
        // spec also receives a function that returns each item's name.
        scope.items(
            items.size,
            SideRailItemsSpec({ item: HomeMenuItem -> item.name }, items),
            SideRailKeys(items),
            composableLambdaInstance(
                802480018,
                true,
                SideRailItemContent(
                    items, titles, selectedItem, showLabels, compact, primaryFont, secondaryFont,
                    focusRequester, onSelect, onFocus, onBack, focusedItem
                )
            ) as @Composable LazyItemScope.(Int) -> Unit
        )
    }
}
