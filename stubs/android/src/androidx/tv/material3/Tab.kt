// Stand-in for the androidx.tv:tv-material library (package androidx.tv.material3), which no registry
// reached by this build serves. Only the members the app calls; each does its work on Compose
// foundation and material3.
package androidx.tv.material3

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/** Receiver of a TabRow's tabs; [hasFocus] is true while focus is on one of its tabs. */
interface TabRowScope {
    val hasFocus: Boolean
}

/** A scrollable row of tabs; the tab at [selectedTabIndex] shows the pill (light while the row has focus). */
@Composable
fun TabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    tabs: @Composable TabRowScope.() -> Unit,
) {
    var rowHasFocus by remember { mutableStateOf(false) }
    val scope = remember {
        object : TabRowScope {
            override val hasFocus: Boolean get() = rowHasFocus
        }
    }
    Row(
        modifier
            .onFocusChanged { rowHasFocus = it.hasFocus }
            .horizontalScroll(rememberScrollState())
            .selectableGroup(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) { scope.tabs() }
}

/** A tab: focusing it calls [onFocus] (the row follows focus), clicking it calls [onClick]. */
@Composable
fun TabRowScope.Tab(
    selected: Boolean,
    onFocus: () -> Unit,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable RowScope.() -> Unit,
) {
    val pill = when {
        !selected -> Color.Transparent
        hasFocus -> OnSurface
        else -> SurfaceVariant
    }
    val selectedContent = if (hasFocus) InverseOnSurface else OnSurface
    TvClickableSurface(
        onClick, modifier.onFocusChanged { if (it.isFocused) onFocus() }, null, enabled, ButtonDefaults.scale(focusedScale = 1f), ButtonDefaults.glow(),
        ButtonDefaults.shape(RoundedCornerShape(50)),
        ButtonDefaults.colors(
            pill, if (selected) selectedContent else OnSurface.copy(alpha = 0.6f), if (selected) pill else OnSurface.copy(alpha = 0.2f),
            if (selected) selectedContent else OnSurface, pill, selectedContent, Color.Transparent, OnSurface.copy(alpha = 0.38f),
        ),
        ButtonDefaults.border(), Role.Tab, interactionSource,
    ) {
        Row(Modifier.padding(horizontal = 16.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically, content = content)
    }
}
