/*
 * Serves as the content lambda of a LazyRow. When invoked, it registers one lazy item per entry of
 * items. Keys, content types and item content come from separate helper objects built from the
 * list. Every constructor callback is forwarded unchanged to the item-content object, which
 * receives items twice.
 */
package app.compose.util

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.unit.Dp
import app.dispatch.ViewModelLambdas
import com.renlevel.ui.components.BannerContentItemsIndexed1
import com.renlevel.ui.components.BannerContentItemsIndexed2
import com.renlevel.ui.components.BannerContentItemsIndexed3

/**
 * Adds the banner content items to a LazyRow.
 */
class LazyRowItemsBuilder(
    val items: List<Any?>,
    val headerContent: @Composable () -> Unit,
    val footerContent: @Composable () -> Unit,
    val startPadding: Dp,
    val spacing: Dp,
    val onItemClick: (Any?) -> Unit,
    val itemContent: @Composable (Any?) -> Unit,
    val onItemFocus: (Any?) -> Unit,
    val onLoadMore: () -> Unit,
    val onRetry: () -> Unit,
    val onBack: () -> Unit,
    val onScroll: (Boolean) -> Unit,
    val onEmpty: () -> Unit,
) : (LazyListScope) -> Unit {
    /**
     * The providers are rebuilt on each invocation, so the count reflects items.size at that
     * moment. An empty list adds no items.
     */
    override operator fun invoke(lazyList: LazyListScope) {
        val keyFactory = ViewModelLambdas(9)
        val count = items.size
        val key = BannerContentItemsIndexed1(keyFactory, items)
        val contentType = BannerContentItemsIndexed2(items)
        val content = BannerContentItemsIndexed3(
            items,
            headerContent,
            footerContent,
            startPadding,
            spacing,
            onItemClick,
            itemContent,
            onItemFocus,
            onLoadMore,
            items,
            onRetry,
            onBack,
            onScroll,
            onEmpty,
        )
        // composableLambdaInstance wraps content under a fixed key with tracking enabled. The cast
        // then gives it the LazyItemScope item signature that items expects.
        lazyList.items(
            count,
            key,
            contentType,
            composableLambdaInstance(2039820996, true, content) as @Composable LazyItemScope.(Int) -> Unit,
        )
    }
}
