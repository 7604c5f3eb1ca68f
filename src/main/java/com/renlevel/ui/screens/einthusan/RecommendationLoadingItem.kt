/*
 * Draws a shimmer placeholder poster while a row loads. Only the placeholder at index 0 is
 * focusable. It takes firstItemFocusRequester, so focus can land on the row before any movies
 * arrive, and pressing up from it moves focus to focusRequester. Up-arrow key-downs reach
 * onDirectionUp in the preview pass, before the focusable node's own key handling, and they are
 * consumed when it returns true.
 */
package com.renlevel.ui.screens.einthusan

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp

import com.renlevel.ui.components.ShimmerBox

@Composable
fun RecommendationLoadingItem(
    scope: LazyItemScope,
    index: Int,
    firstItemFocusRequester: FocusRequester,
    focusRequester: FocusRequester,
    onDirectionUp: () -> Boolean
) {
    with(scope) {
        val modifier = Modifier
            .then(
                if (index == 0) {
                    Modifier.focusRequester(firstItemFocusRequester)
                } else {
                    Modifier
                }
            )
            .focusProperties {
                // When onDirectionUp returns false, the up key goes on to focus navigation, which
                // then uses this up target instead of searching by layout.
                if (index == 0) {
                    up = focusRequester
                }
            }
            .onPreviewKeyEvent { event ->
                event.type == KeyEventType.KeyDown &&
                        event.key == Key.DirectionUp &&
                        onDirectionUp()
            }
            .focusable(enabled = index == 0)

        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            ShimmerBox(
                width = 150.dp,
                height = 226.dp,
                cornerRadius = 14.dp
            )
        }
    }
}
