/*
 * Grid item wrapper that just renders the given content inside the lazy grid item scope.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyGridItemScope.CatchupSeriesItem(
    content: @Composable () -> Unit,
) = content()
