/*
 * Implements a no-argument function whose result depends on caseIndex: cases 0 to 2 return the
 * list entries that contain the trimmed query, ignoring case, and the other cases pass both states
 * to index helpers. Because .value is read inside invoke, each call sees the query and list as
 * they are at that moment.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/** Filters a list by the current query, or resolves an index from the two states. */
class FilterSupplier(
    val queryState: MutableState<String>,
    val listState: State<List<String>>,
    val caseIndex: Int
) : () -> Any? {
    /**
     * Takes the two states in swapped order and forwards them, so either argument order builds the
     * same supplier.
     */
    constructor(listState: State<List<String>>, queryState: MutableState<String>, caseIndex: Int) :
        this(queryState, listState, caseIndex)

    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                val query = queryState.value.trim().lowercase()
                // A blank query keeps every entry. Otherwise, for example, the query " Ab "
                // becomes "ab", which keeps "CAB" and drops "ACB".
                return listState.value.filter { query.isBlank() || it.lowercase().contains(query) }
            }
            1 -> {
                val query = queryState.value.trim().lowercase()
                return listState.value.filter { query.isBlank() || it.lowercase().contains(query) }
            }
            2 -> {
                val query = queryState.value.trim().lowercase()
                return listState.value.filter { query.isBlank() || it.lowercase().contains(query) }
            }
            // Cases 3 and 5 call the same helper, and any index outside 0 to 5, including a
            // negative one, falls through to firstIndexFor.
            3 -> return selectedIndexFor(queryState, listState)
            4 -> return lastIndexFor(queryState, listState)
            5 -> return selectedIndexFor(queryState, listState)
            else -> return firstIndexFor(queryState, listState)
        }
    }
}
