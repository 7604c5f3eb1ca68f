/*
 * Builds one tile of the featured-apps row. It picks a badge label from the app's action and takes
 * the tile's FocusRequester from rowItems at the same index. It then hands both to
 * FeaturedAppTile, along with per-item click and focus lambdas.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester

@Composable
internal fun LazyItemScope.FeaturedAppsRowItemBody(
    index: Int,
    apps: List<FeaturedAppItem>,
    showBadge: Boolean,
    compactMode: Boolean,
    rowItems: List<FocusRequester>,
    onAppClick: (FeaturedAppItem) -> Unit,
    onAppFocus: (Int) -> Unit,
    onFirstFocus: () -> Unit,
    onLastFocus: () -> Unit,
    onMore: () -> Unit,
) {
    // index must be valid for both apps and rowItems, or the lookup throws.
    val app = apps[index]
    // showBadge wins over compactMode: an InstallableApk with showBadge false and compactMode true
    // gets "INSTALLING", and with both false gets "INSTALL".
    val badge =
        when (val action = app.action) {
            is FeaturedAppAction.InstallableApk ->
                if (showBadge) "OPEN" else if (compactMode) "INSTALLING" else "INSTALL"
            is FeaturedAppAction.QrLink ->
                when (action.kind) {
                    FeaturedQrKind.PAGE -> "PAGE"
                    FeaturedQrKind.APP -> "APP"
                }
        }
    val focusRequester = rowItems[index]
    // Keyed remember returns the same lambda instance across recompositions until the callback or
    // the app changes.
    val onClick = remember(onAppClick, app) { { onAppClick(app) } }
    val onFocus = remember(onAppFocus, index) { { onAppFocus(index) } }
    FeaturedAppTile(
        app = app,
        badge = badge,
        focusRequester = focusRequester,
        index = index,
        onAppClick = onClick,
        onAppFocus = onFocus,
        onFirstFocus = onFirstFocus,
        onLastFocus = onLastFocus,
        onMore = onMore,
    )
}
