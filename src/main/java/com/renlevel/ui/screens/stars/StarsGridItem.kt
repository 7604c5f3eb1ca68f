/*
 * Draws one grid cell by looking up the person at the given index and showing a StarPersonCard
 * that passes that person to the click callback.
 */
package com.renlevel.ui.screens.stars

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.renlevel.data.model.StarPersonDto

class StarsGridItem(
    private val items: List<StarPersonDto>,
    private val onClick: (StarPersonDto) -> Unit,
    private val focusRequester: FocusRequester
) {

    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {

        val dto = items[index]

        StarPersonCard(
            dto,
            { onClick(dto) },
            if (index == 0) {
                Modifier.focusRequester(focusRequester)
            } else {
                Modifier
            }
        )
    }
}
