/*
 * Packs one long and three captured objects into a one-argument function, with the branch fixed by
 * which public constructor built it. Selector 0 forwards a rectangle, a reference, the long and a
 * color filter together with a content draw scope. Selector 1 forwards the long, a float array and
 * two references together with each paragraph info.
 */
package androidx.compose.foundation

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.ParagraphInfo
import java.io.Serializable
import kotlin.jvm.internal.Ref

class t private constructor(
    val a: Int,
    val b: Long,
    val c: Any?,
    val d: Serializable,
    val e: Any?
) : (Any?) -> Any? {

    /**
     * Sets selector 0, the border drawing branch.
     */
    constructor(
        arg1: Rect,
        arg2: Ref.ObjectRef<*>,
        longValue: Long,
        arg4: ColorFilter
    ) : this(
        a = 0,
        b = longValue,
        c = arg1,
        d = arg2,
        e = arg4
    )

    /**
     * Sets selector 1, the paragraph branch.
     */
    constructor(
        longValue: Long,
        firstValue: FloatArray,
        arg3: Ref.IntRef,
        arg4: Ref.FloatRef
    ) : this(
        a = 1,
        b = longValue,
        c = firstValue,
        d = arg3,
        e = arg4
    )

    /**
     * The casts match because each public constructor stores exactly the types its branch reads
     * back.
     */
    override fun invoke(p1: Any?): Any? {
        return when (a) {
            0 -> BorderModifierNode.c(
                c as Rect,
                d as Ref.ObjectRef<*>,
                b,
                e as ColorFilter,
                p1 as ContentDrawScope
            )
            else -> MultiParagraph.b(
                b,
                c as FloatArray,
                d as Ref.IntRef,
                e as Ref.FloatRef,
                p1 as ParagraphInfo
            )
        }
    }
}
