/*
 * Adapts an untyped index callback to a typed per-item lambda by passing the index and its
 * program.
 */
package com.renlevel.ui.screens.catchup

import com.renlevel.data.catchup.CatchupProgram
import app.dispatch.ViewModelLambdas

/** Index-based variant of [ViewModelLambdas] for `itemsIndexed`. */
class IndexedItemContent(
    private val itemContent: ViewModelLambdas,
    private val items: List<CatchupProgram>,
) : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? {
        // Null or non-numeric input throws here.
        val i = (index as Number).toInt()
        return itemContent.invoke(i, items[i])
    }
}
