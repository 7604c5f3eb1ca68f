/*
 * Sets all four focus neighbours at once, taking the right-hand one from rights by index. index
 * must be within rights when invoked, or IndexOutOfBoundsException is thrown.
 */
package app.ui.lambdas

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusNeighborsSetter(
    private val up: FocusRequester,
    private val down: FocusRequester,
    private val left: FocusRequester,
    private val rights: List<FocusRequester>,
    private val index: Int,
) : Function1<FocusProperties, Unit> {
    override fun invoke(props: FocusProperties) {
        props.up = up
        props.down = down
        props.left = left
        props.right = rights[index]
    }
}
