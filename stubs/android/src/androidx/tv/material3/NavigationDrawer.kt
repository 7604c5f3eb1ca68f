// Stand-in for the androidx.tv:tv-material library (package androidx.tv.material3), which no registry
// reached by this build serves. Only the members the app calls; each does its work on Compose
// foundation and material3.
package androidx.tv.material3

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

enum class DrawerValue { Closed, Open }

/** Whether a navigation drawer is open; the drawer opens while it holds focus and closes when it loses it. */
class DrawerState(initialValue: DrawerValue = DrawerValue.Closed) {
    private var internalValue by mutableStateOf(initialValue)
    val currentValue: DrawerValue get() = internalValue

    fun setValue(drawerValue: DrawerValue) {
        internalValue = drawerValue
    }

    companion object {
        fun Saver() = Saver<DrawerState, DrawerValue>(save = { it.currentValue }, restore = { DrawerState(it) })
    }
}

@Composable
fun rememberDrawerState(initialValue: DrawerValue): DrawerState =
    rememberSaveable(saver = DrawerState.Saver()) { DrawerState(initialValue) }

/** Receiver of a drawer's content; [hasFocus] is true while focus is inside the drawer. */
interface NavigationDrawerScope {
    val hasFocus: Boolean
}

/**
 * A drawer at the start edge; [content] is laid out beside it while it is closed, and the open
 * drawer is drawn over it, with [scrimBrush] dimming the content.
 */
@Composable
fun ModalNavigationDrawer(
    drawerContent: @Composable NavigationDrawerScope.(DrawerValue) -> Unit,
    modifier: Modifier = Modifier,
    drawerState: DrawerState = rememberDrawerState(DrawerValue.Closed),
    scrimBrush: Brush = SolidColor(Color.Black.copy(alpha = 0.5f)),
    content: @Composable () -> Unit,
) {
    var drawerHasFocus by remember { mutableStateOf(false) }
    // The content is laid out beside the closed drawer; the open drawer is drawn over it.
    var closedWidth by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    Box(modifier) {
        Box(Modifier.padding(start = closedWidth)) { content() }
        if (drawerState.currentValue == DrawerValue.Open) {
            Canvas(Modifier.fillMaxSize()) { drawRect(scrimBrush) }
        }
        Box(
            Modifier
                .zIndex(1f)
                .align(Alignment.CenterStart)
                .fillMaxHeight()
                .onSizeChanged { if (drawerState.currentValue == DrawerValue.Closed) closedWidth = with(density) { it.width.toDp() } }
                .animateContentSize()
                .onFocusChanged {
                    drawerHasFocus = it.hasFocus
                    drawerState.setValue(if (it.hasFocus) DrawerValue.Open else DrawerValue.Closed)
                }
                .focusGroup(),
        ) {
            val scope = object : NavigationDrawerScope {
                override val hasFocus: Boolean get() = drawerHasFocus
            }
            scope.drawerContent(drawerState.currentValue)
        }
    }
}

/**
 * A drawer entry: its [leadingContent] (icon) always, its label [content] only while the drawer has
 * focus (open). Focused it turns light, selected it keeps a tinted background.
 */
@Composable
fun NavigationDrawerScope.NavigationDrawerItem(
    selected: Boolean,
    onClick: () -> Unit,
    leadingContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onLongClick: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    val container = if (selected) SurfaceVariant.copy(alpha = 0.5f) else Color.Transparent
    TvClickableSurface(
        onClick, modifier.height(56.dp), onLongClick, enabled, ButtonDefaults.scale(focusedScale = 1.05f), ButtonDefaults.glow(),
        ButtonDefaults.shape(RoundedCornerShape(50)),
        ButtonDefaults.colors(container, OnSurface, OnSurface, InverseOnSurface, OnSurface, InverseOnSurface, Color.Transparent, OnSurface.copy(alpha = 0.38f)),
        ButtonDefaults.border(), null, null,
    ) {
        Row(
            Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(Modifier.size(24.dp), contentAlignment = Alignment.Center) { leadingContent() }
            if (hasFocus) content()
        }
    }
}
