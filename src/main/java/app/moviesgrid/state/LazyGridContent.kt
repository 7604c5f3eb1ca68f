/*
 * Supplies the body of a lazy grid. When invoked with a LazyGridScope, it adds one indexed item
 * for each element of items and draws each item through MovieItemContent. The state holders, focus
 * requesters and click callback are passed to every item unchanged, so all items read and write
 * the same caller-owned objects.
 */
package app.moviesgrid.state

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.MovieParams
import com.renlevel.ui.screens.moviesgrid.MovieItemContent

class LazyGridContent(
  val items: List<Any?>,
  val initialFocus: FocusRequester,
  val itemStates: SnapshotStateMap<Any?, Any?>,
  val expandedState: MutableState<Any?>,
  val loadingState: MutableState<Any?>,
  val errorState: MutableState<Any?>,
  val scrollIndex: androidx.compose.runtime.MutableIntState,
  val scrollOffset: androidx.compose.runtime.MutableIntState,
  val searchState: MutableState<Any?>,
  val filtered: MovieParams?,
  val onItemClick: Function1<*, *>,
  val menuState: MutableState<Any?>,
  val dialogState: MutableState<Any?>,
  val topRequester: FocusRequester,
  val middleRequester: FocusRequester,
  val bottomRequester: FocusRequester,
) : kotlin.jvm.functions.Function1<LazyGridScope, Unit> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(gridScope: LazyGridScope) {
    // Item keys come from the function obtained here. The unchecked cast to (Int, Any?) -> Any
    // fails only when the grid first calls the function with another shape. Keys must be unique
    // across items, because lazy grids reject duplicates. They must also stay stable across
    // recomposition so that per-item state and focus follow the movie rather than its position.
    val movieFactory = com.stripe.android.paymentsheet.utils.c(21)
    gridScope.itemsIndexed(
      items = items,
      key = movieFactory as (Int, Any?) -> Any,
    ) { index, movie ->
      MovieItemContent(index, movie, items, initialFocus, itemStates, expandedState, loadingState, errorState, scrollIndex, scrollOffset, searchState, filtered, onItemClick, menuState, dialogState, topRequester, middleRequester, bottomRequester)
    }
  }
}
