/*
 * Serves as either a graphics-layer block or a lazy-list key function, with the mode fixed at
 * construction deciding which, and how the input is cast. In layer modes the argument is a
 * GraphicsLayerScope and state holds a number that becomes the uniform scale or the alpha. In key
 * modes the argument is a boxed Integer index and state holds a UI-state object whose list entry
 * at that index yields the key. state.value is read on each call rather than captured once, so
 * every invocation reflects its current value.
 */
package app.ui.callbacks2

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.renlevel.ui.screens.catchup.programKey
import com.renlevel.viewModels.ChannelProgramsUiState
import com.renlevel.viewModels.ContentRequestUiState

/** Graphics-layer updates driven by an animated [state], plus lazy-list key builders; [mode] picks the variant. */
class GraphicsLayerLambda(
    private val state: State<Any?>,
    private val mode: Int,
) : (Any?) -> Any? {
    /**
     * An argument or state value of the wrong type for the chosen mode fails with
     * ClassCastException, since every branch casts without checking.
     */
    override fun invoke(value: Any?): Any {
        return when (mode) {
            0 -> {
                (value as GraphicsLayerScope).apply {
                    // The same number feeds scaleX and scaleY, so the content scales evenly; a
                    // value of 1.1 makes it ten percent larger in both directions.
                    val scale = (state.value as Number).toFloat()
                    scaleX = scale
                    scaleY = scale
                }
                // Layer modes return Unit because the scope is changed in place and only key modes
                // produce a result.
                Unit
            }
            1 -> {
                (value as GraphicsLayerScope).apply { alpha = (state.value as Number).toFloat() }
                Unit
            }
            2 -> {
                (value as GraphicsLayerScope).apply { alpha = (state.value as Number).toFloat() }
                Unit
            }
            3 -> {
                (value as GraphicsLayerScope).apply {
                    val scale = (state.value as Number).toFloat()
                    scaleX = scale
                    scaleY = scale
                }
                Unit
            }
            4 -> {
                (value as GraphicsLayerScope).apply {
                    val scale = (state.value as Number).toFloat()
                    scaleX = scale
                    scaleY = scale
                }
                Unit
            }
            5 -> {
                (value as GraphicsLayerScope).apply { alpha = (state.value as Number).toFloat() }
                Unit
            }
            6 -> {
                (value as GraphicsLayerScope).apply {
                    val scale = (state.value as Number).toFloat()
                    scaleX = scale
                    scaleY = scale
                }
                Unit
            }
            7 -> {
                (value as GraphicsLayerScope).apply { alpha = (state.value as Number).toFloat() }
                Unit
            }
            8 -> {
                (value as GraphicsLayerScope).apply { alpha = (state.value as Number).toFloat() }
                Unit
            }
            9 -> {
                (value as GraphicsLayerScope).apply {
                    val scale = (state.value as Number).toFloat()
                    scaleX = scale
                    scaleY = scale
                }
                Unit
            }
            10 -> {
                (value as GraphicsLayerScope).apply {
                    val scale = (state.value as Number).toFloat()
                    scaleX = scale
                    scaleY = scale
                }
                Unit
            }
            11 -> {
                (value as GraphicsLayerScope).apply {
                    val scale = (state.value as Number).toFloat()
                    scaleX = scale
                    scaleY = scale
                }
                Unit
            }
            12 -> {
                (value as GraphicsLayerScope).apply {
                    val scale = (state.value as Number).toFloat()
                    scaleX = scale
                    scaleY = scale
                    // Unlike the other scale modes, clipping is turned off explicitly, so scaled
                    // content can draw outside the layer's bounds.
                    clip = false
                }
                Unit
            }
            // The key is whatever programKey returns for the item at the given index; an index
            // outside items throws.
            13 -> programKey((state.value as ChannelProgramsUiState).items[(value as java.lang.Integer).toInt()])
            14 -> {
                (value as GraphicsLayerScope).apply {
                    val scale = (state.value as Number).toFloat()
                    scaleX = scale
                    scaleY = scale
                }
                Unit
            }
            15 -> {
                (value as GraphicsLayerScope).apply {
                    val scale = (state.value as Number).toFloat()
                    scaleX = scale
                    scaleY = scale
                }
                Unit
            }
            16 -> {
                // For an item with id 42 at index 3 the key is "42_3"; appending the index keeps
                // keys distinct even if the same id appears twice in trending.
                val item = (state.value as ContentRequestUiState).trending[(value as java.lang.Integer).toInt()]
                "${item.id}_${(value as java.lang.Integer).toInt()}"
            }
            17 -> {
                val item = (state.value as ContentRequestUiState).mine[(value as java.lang.Integer).toInt()]
                "${item.id}_${(value as java.lang.Integer).toInt()}"
            }
            18 -> {
                val item = (state.value as ContentRequestUiState).community[(value as java.lang.Integer).toInt()]
                "${item.id}_${(value as java.lang.Integer).toInt()}"
            }
            else -> {
                // Any mode above 18 reads searchResults; like modes 17 and 18, it builds the same
                // id_index key from its own list.
                val item = (state.value as ContentRequestUiState).searchResults[(value as java.lang.Integer).toInt()]
                "${item.id}_${(value as java.lang.Integer).toInt()}"
            }
        }
    }
}
