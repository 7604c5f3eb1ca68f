/*
 * Links one item of a vertical focus list to its neighbours, and hands focus to outside targets
 * past either end.
 */
package app.seriesdetails.callbacks

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class ListFocusLinkLambda(
    private val index: Int,
    private val list: List<FocusRequester>,
    private val lastIndex: Int,
    private val downTarget: FocusRequester,
    private val upTarget: FocusRequester
) : (FocusProperties) -> Unit {

    override fun invoke(focusProperties: FocusProperties) {
        if (index > 0) {
            focusProperties.up = list[index - 1]
        }

        // lastIndex is taken as given and must lie within the list, or list[index + 1] throws.
        if (index < lastIndex) {
            focusProperties.down = list[index + 1]
        }

        // With lastIndex 2, item 2 goes up to list[1] and down to downTarget, while item 0 goes up
        // to upTarget.
        if (index == lastIndex) {
            focusProperties.down = downTarget
        }

        if (index == 0) {
            focusProperties.up = upTarget
        }
    }
}
