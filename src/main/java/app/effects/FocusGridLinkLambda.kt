/*
 * Supplies focus-property callbacks for one item in a list of focus requesters, and the public
 * constructor used decides which behaviour it has. One treats the list as a grid of four columns,
 * with a separate left target for the first column. The other blocks upward moves and sends right
 * from the last item to a separate target. Each instance serves a single item index.
 */
package app.effects

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/**
 * Mode is only ever 0 or 1, set by the two public constructors; any value other than 0 takes the
 * grid branch.
 */
class FocusGridLinkLambda private constructor(
    private val mode: Int,
    private val index: Int,
    private val target: FocusRequester,
    private val items: List<FocusRequester>
) : (FocusProperties) -> Unit {

    /**
     * Grid behaviour, where the target is used only when moving left out of column 0.
     */
    constructor(index: Int, lastItemFocus: FocusRequester, items: List<FocusRequester>) : this(
        mode = 1,
        index = index,
        target = lastItemFocus,
        items = items
    )

    /**
     * Row behaviour, where the target is used only when moving right from the last item.
     */
    constructor(index: Int, items: List<FocusRequester>, viewMoreFocusRequester: FocusRequester) : this(
        mode = 0,
        index = index,
        target = viewMoreFocusRequester,
        items = items
    )

    override fun invoke(focusProperties: FocusProperties) {
        when (mode) {
            0 -> {
                focusProperties.up = FocusRequester.Cancel
                if (index == items.lastIndex) {
                    focusProperties.right = target
                }
            }

            else -> {
                val i = index
                val left = i - 1
                val right = i + 1
                val up = i - 4
                val down = i + 4
                // Column within a four-wide row, for example index 5 gives column 1, left 4, right
                // 6, up 1 and down 9.
                val col = i % 4

                // A first-column item jumps left to the target rather than to the last item of the
                // row above.
                if (col == 0) {
                    focusProperties.left = target
                } else {
                    items.getOrNull(left)?.let { focusProperties.left = it }
                }

                // getOrNull leaves a direction unset when the neighbour index falls outside the
                // list, for example up from index 2 (index -2); right from column 3 reaches the
                // next row's first item.
                items.getOrNull(right)?.let { focusProperties.right = it }
                items.getOrNull(up)?.let { focusProperties.up = it }
                items.getOrNull(down)?.let { focusProperties.down = it }
            }
        }
    }
}
