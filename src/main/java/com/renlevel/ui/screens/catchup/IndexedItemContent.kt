/*
 * Adapts content to an index-only lambda, and indices outside items throw.
 */
package com.renlevel.ui.screens.catchup

internal fun <T> indexedItemContent(
    items: List<T>,
    content: (Int, T) -> Any,
): (Int) -> Any = { index -> content(index, items[index]) }
