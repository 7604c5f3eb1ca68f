/*
 * Adds the featured apps to a lazy list. When it is called with a LazyListScope, it adds one item
 * per entry of apps. For each index, one helper supplies the key, a second helper supplies the
 * content type, and a composable body receives all nine constructor values.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The values are fixed at construction. The item count and every lambda use this same apps list,
 * so each index maps to the same app throughout.
 */
class FeaturedAppsRowBuilder(
    private val apps: List<*>,
    private val showBadge: Boolean,
    private val compactMode: Boolean,
    private val rowItems: List<*>,
    private val onAppClick: Function1<*, *>,
    private val onAppFocus: Function1<*, *>,
    private val onFirstFocus: () -> Unit,
    private val onLastFocus: () -> Unit,
    private val onMore: () -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val appKey = IndexedItemKey(0)
        // Three apps add items at indices 0, 1 and 2; an empty list adds none.
        scope.items(
            apps.size,
            `HomeScreenKt$FeaturedAppsRow$lambda$337$lambda$336$$inlined$itemsIndexed$default$1`(appKey, apps),
            `HomeScreenKt$FeaturedAppsRow$lambda$337$lambda$336$$inlined$itemsIndexed$default$2`(apps),
            composableLambdaInstance(
                2039820996,
                true,
                `HomeScreenKt$FeaturedAppsRow$lambda$337$lambda$336$$inlined$itemsIndexed$default$3`(
                    apps,
                    showBadge,
                    compactMode,
                    rowItems,
                    onAppClick,
                    onAppFocus,
                    onFirstFocus,
                    onLastFocus,
                    onMore,
                ),
            ) as @Composable LazyItemScope.(Int) -> Unit,
        )
    }
}
