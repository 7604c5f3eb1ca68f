/*
 * Wraps a single captured value and a fixed selector into a one-argument function. Each call casts
 * the captured value and the argument to the chosen branch's types and forwards both to a helper.
 * The seven branches cover click pointer input, marquee drawing and placement, tooltip disposal,
 * border caching, node traversal with a boolean reference, and scrolling by a float delta.
 */
package androidx.compose.foundation

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.TraversableNode
import kotlin.jvm.internal.Ref

/**
 * Shared single-argument lambda over one captured value; [a] selects which body runs.
 */
class y_2(
    val b: Any?,
    val a: Int
) : (Any?) -> Any? {

    /**
     * Any selector outside 0 to 5 runs the scroll branch, which requires the argument to be a
     * boxed Float. A null or any other type fails the cast.
     */
    override fun invoke(arg: Any?): Any? {
        return when (a) {
            0 -> {
                `ClickableNode$createPointerInputNodeIfNeeded$1`.a(
                    b as ClickableNode,
                    arg as Offset
                )
            }
            // Branches 1 and 2 both target the marquee node, but 1 captures a content draw scope
            // while 2 captures a placeable.
            1 -> {
                MarqueeModifierNode.b(
                    b as ContentDrawScope,
                    arg as DrawScope
                )
            }
            2 -> {
                MarqueeModifierNode.a(
                    b as Placeable,
                    arg as Placeable.PlacementScope
                )
            }
            3 -> {
                BasicTooltipKt.a(
                    b as BasicTooltipState,
                    arg as DisposableEffectScope
                )
            }
            4 -> {
                BorderModifierNode.b(
                    b as BorderModifierNode,
                    arg as CacheDrawScope
                )
            }
            5 -> {
                ClickableKt.a(
                    b as Ref.BooleanRef,
                    arg as TraversableNode
                )
            }
            else -> {
                ScrollState.e(
                    b as ScrollState,
                    arg as Float
                )
            }
        }
    }
}
