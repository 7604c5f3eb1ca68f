/*
 * Acts as either a lazy-list builder or a graphics-layer block for the speed-test screen, chosen
 * by mode. Both forms read the shared State's value each time they are invoked.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.renlevel.viewModels.SpeedTestUiState

// mode 0: LazyListScope — adds panel header and results items
// other modes: GraphicsLayerScope — applies the state's value as scaleX and scaleY
class SpeedTestContentLambda(
    private val speedState: State<*>,
    private val mode: Int
) : Function1<Any?, Unit> {
    override fun invoke(scope: Any?) {
        when (mode) {
            0 -> {
                val lazyScope = scope as LazyListScope
                lazyScope.item(content = SpeedTestPanelHeaderLambda(speedState))
                val results = (speedState.value as SpeedTestUiState).results
                // A header item comes first, so the results start at list index 1. With key set to
                // null, the results are keyed by position.
                lazyScope.items(
                    count       = results.size,
                    itemContent = SpeedTestItemLambda(results),
                    key         = null,
                    contentType = SpeedTestItemTypeLambda(results)
                )
            }
            else -> {
                val gfxScope = scope as GraphicsLayerScope
                // The state's value must be a Number. Both axes get the same factor, so 1.2 draws
                // the layer at 120% of its width and height.
                gfxScope.scaleX = (speedState.value as Number).toFloat()
                gfxScope.scaleY = (speedState.value as Number).toFloat()
            }
        }
    }
}
