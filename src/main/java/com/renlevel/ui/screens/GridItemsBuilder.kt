/*
 * Fills a lazy grid with one cell per entry in the current movies list, and hands every shared
 * screen state and callback on to onDemandGridItemContent, which builds each cell. The builder
 * keeps no state of its own. It reads movies.value once per invocation, so the item count, the
 * keys and the list given to the content builder all come from the same snapshot of the list.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope

//DOCUMENTED: Movies all-items grid builder.
class GridItemsBuilder(
    @JvmField val movies: State<Any?>,
    @JvmField val selectedTab: MutableState<Any?>,
    @JvmField val selection: SnapshotStateMap<Any?, Any?>,
    @JvmField val columns: Int,
    @JvmField val spacing: Int,
    @JvmField val query: MutableState<Any?>,
    @JvmField val loading: MutableState<Any?>,
    @JvmField val error: MutableState<Any?>,
    @JvmField val page: MutableState<Any?>,
    @JvmField val expanded: MutableState<Any?>,
    @JvmField val visible: MutableState<Any?>,
    @JvmField val pending: MutableState<Any?>,
    @JvmField val scrollPosition: MutableState<Any?>,
    @JvmField val keyboardVisible: MutableState<Any?>,
    @JvmField val onClick: Function0<*>,
    @JvmField val opened: MutableState<Any?>,
    @JvmField val keyboard: SoftwareKeyboardController?,
    @JvmField val scope: CoroutineScope,
    @JvmField val focusRequesters: List<*>,
    @JvmField val onPending: Function1<*, *>,
    @JvmField val scroll: MutableState<Any?>,
    @JvmField val keyboardShown: MutableState<Any?>,
    @JvmField val details: MutableState<Any?>,
    @JvmField val preview: MutableState<Any?>
) : (LazyGridScope) -> Unit {

    /**
     * Keys are computed per index; for a tab named T and a movie with movieId 42 and title Foo,
     * the key is T:42:Foo.
     */
    override fun invoke(
        gridScope: LazyGridScope
    ) {
        // The cast assumes movies holds a List; any other value throws ClassCastException.
        val value = movies.value as List<*>
        // The same MutableState goes to the key function, which reads its OnDemandTab name, and to
        // the item content.
        val tab = selectedTab

        //DOCUMENTED: Keys are built from the selected tab and the movie.
        val movieKey = RemovalKeyFunction(1, tab)

        //DOCUMENTED: Items.
        gridScope.items(
            count = value.size,
            key = { index -> movieKey(index, value[index]) },
            span = null,
            contentType = { null },
            itemContent = onDemandGridItemContent(
                value, selection, columns, spacing, query, tab, loading, error, page,
                expanded, visible, pending, scrollPosition, keyboardVisible, onClick, opened,
                keyboard, scope, focusRequesters, onPending, scroll, keyboardShown, details, preview
            )
        )
    }
}
