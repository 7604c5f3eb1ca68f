// Stand-in for the androidx.tv:tv-material library (package androidx.tv.material3), which no registry
// reached by this build serves. Only the members the app calls; each does its work on Compose
// foundation and material3.
package androidx.tv.material3

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The library's default dark scheme colours used by its defaults.
internal val OnSurface = Color(0xFFE6E1E5)
internal val InverseOnSurface = Color(0xFF313033)
internal val SurfaceColor = Color(0xFF1C1B1F)
internal val SurfaceVariant = Color(0xFF49454F)

/** Picks the value for the state a focusable surface is in. */
internal fun <T> stateValue(enabled: Boolean, focused: Boolean, pressed: Boolean, default: T, focusedValue: T, pressedValue: T, disabled: T, focusedDisabled: T): T =
    when {
        !enabled -> if (focused) focusedDisabled else disabled
        pressed -> pressedValue
        focused -> focusedValue
        else -> default
    }

class ButtonScale(val scale: Float, val focusedScale: Float, val pressedScale: Float, val disabledScale: Float, val focusedDisabledScale: Float)
class ButtonShape(val shape: Shape, val focusedShape: Shape, val pressedShape: Shape, val disabledShape: Shape, val focusedDisabledShape: Shape)
class ButtonColors(
    val containerColor: Color, val contentColor: Color, val focusedContainerColor: Color, val focusedContentColor: Color,
    val pressedContainerColor: Color, val pressedContentColor: Color, val disabledContainerColor: Color, val disabledContentColor: Color,
)
class Glow(val elevationColor: Color, val elevation: Dp) {
    companion object { val None = Glow(Color.Transparent, 0.dp) }
}
class ButtonGlow(val glow: Glow, val focusedGlow: Glow, val pressedGlow: Glow)
class Border(val border: BorderStroke, val shape: Shape = RectangleShape) {
    companion object { val None = Border(BorderStroke(0.dp, Color.Transparent)) }
}
class ButtonBorder(val border: Border, val focusedBorder: Border, val pressedBorder: Border, val disabledBorder: Border, val focusedDisabledBorder: Border)

object ButtonDefaults {
    private val ContainerShape = CircleShape
    val ContentPadding = PaddingValues(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp)

    fun shape(
        shape: Shape = ContainerShape, focusedShape: Shape = shape, pressedShape: Shape = shape,
        disabledShape: Shape = shape, focusedDisabledShape: Shape = disabledShape,
    ) = ButtonShape(shape, focusedShape, pressedShape, disabledShape, focusedDisabledShape)

    /**
     * Unlike the library, whose button defaults read the app's MaterialTheme colour scheme, these
     * take fixed dark colours, so a custom theme does not change them.
     */
    fun colors(
        containerColor: Color = OnSurface.copy(alpha = 0.8f), contentColor: Color = OnSurface,
        focusedContainerColor: Color = OnSurface, focusedContentColor: Color = InverseOnSurface,
        pressedContainerColor: Color = focusedContainerColor, pressedContentColor: Color = focusedContentColor,
        disabledContainerColor: Color = SurfaceVariant.copy(alpha = 0.4f), disabledContentColor: Color = OnSurface,
    ) = ButtonColors(
        containerColor, contentColor, focusedContainerColor, focusedContentColor,
        pressedContainerColor, pressedContentColor, disabledContainerColor, disabledContentColor,
    )

    fun scale(
        scale: Float = 1f, focusedScale: Float = 1.1f, pressedScale: Float = scale,
        disabledScale: Float = scale, focusedDisabledScale: Float = disabledScale,
    ) = ButtonScale(scale, focusedScale, pressedScale, disabledScale, focusedDisabledScale)

    fun glow(glow: Glow = Glow.None, focusedGlow: Glow = glow, pressedGlow: Glow = glow) = ButtonGlow(glow, focusedGlow, pressedGlow)

    fun border(
        border: Border = Border.None, focusedBorder: Border = border, pressedBorder: Border = focusedBorder,
        disabledBorder: Border = border,
        focusedDisabledBorder: Border = Border(BorderStroke(2.dp, OnSurface.copy(alpha = 0.2f)), shape = ContainerShape),
    ) = ButtonBorder(border, focusedBorder, pressedBorder, disabledBorder, focusedDisabledBorder)
}

private val EnterKeys = setOf(Key.DirectionCenter, Key.Enter, Key.NumPadEnter)

private fun release(scope: CoroutineScope, source: MutableInteractionSource, press: MutableState<PressInteraction.Press?>) {
    press.value?.let { scope.launch { source.emit(PressInteraction.Release(it)) } }
    press.value = null
}

/**
 * The focusable, clickable surface under Button, Surface and Card: D-pad centre / Enter clicks it
 * (held, it long-clicks), as does an accessibility click; like the library's, it takes no touch
 * taps (the app's TouchButton adds those); focus, press and disabled states pick its colours, shape, scale, glow and border.
 * tonalElevation only tints the theme's surface colour in the library, which no caller uses as a
 * container here, so it is not applied.
 */
@Composable
internal fun TvClickableSurface(
    click: () -> Unit, modifier: Modifier, longClick: (() -> Unit)?, enabled: Boolean, scale: ButtonScale,
    glow: ButtonGlow, shape: ButtonShape, colors: ButtonColors, border: ButtonBorder, role: Role?,
    interactionSource: MutableInteractionSource?, content: @Composable BoxScope.() -> Unit,
) {
    val source = interactionSource ?: remember { MutableInteractionSource() }
    val scope = rememberCoroutineScope()
    val press = remember { mutableStateOf<PressInteraction.Press?>(null) }
    val longClicked = remember { mutableStateOf(false) }
    val focused by source.collectIsFocusedAsState()
    val pressed by source.collectIsPressedAsState()
    fun <T> pick(d: T, f: T, p: T, dis: T, fdis: T) = stateValue(enabled, focused, pressed, d, f, p, dis, fdis)
    val s = pick(shape.shape, shape.focusedShape, shape.pressedShape, shape.disabledShape, shape.focusedDisabledShape)
    val g = pick(glow.glow, glow.focusedGlow, glow.pressedGlow, glow.glow, glow.glow)
    val b = pick(border.border, border.focusedBorder, border.pressedBorder, border.disabledBorder, border.focusedDisabledBorder)
    val container = pick(colors.containerColor, colors.focusedContainerColor, colors.pressedContainerColor, colors.disabledContainerColor, colors.disabledContainerColor)
    val contentColor = pick(colors.contentColor, colors.focusedContentColor, colors.pressedContentColor, colors.disabledContentColor, colors.disabledContentColor)
    val scaleValue by animateFloatAsState(pick(scale.scale, scale.focusedScale, scale.pressedScale, scale.disabledScale, scale.focusedDisabledScale), label = "tvSurfaceScale")
    Box(
        modifier = modifier
            .graphicsLayer { scaleX = scaleValue; scaleY = scaleValue }
            .then(if (g.elevation > 0.dp) Modifier.shadow(g.elevation, s, ambientColor = g.elevationColor, spotColor = g.elevationColor) else Modifier)
            .background(container, s)
            .then(if (b !== Border.None) Modifier.border(b.border, b.shape) else Modifier)
            .clip(s)
            .onKeyEvent { event ->
                if (!enabled || event.key !in EnterKeys) return@onKeyEvent false
                when (event.type) {
                    KeyEventType.KeyDown -> when (event.nativeKeyEvent.repeatCount) {
                        0 -> PressInteraction.Press(Offset.Zero).let { press.value = it; scope.launch { source.emit(it) } }
                        1 -> if (longClick != null) {
                            longClicked.value = true
                            release(scope, source, press)
                            longClick()
                        }
                    }
                    // Only a press that started here clicks, so a key-up left over from the press
                    // that moved focus here does nothing.
                    KeyEventType.KeyUp -> if (longClicked.value) longClicked.value = false else if (press.value != null) {
                        release(scope, source, press)
                        click()
                    }
                }
                true
            }
            .semantics(mergeDescendants = true) {
                if (role != null) this.role = role
                onClick { click(); true }
                if (longClick != null) onLongClick { longClick(); true }
                if (!enabled) disabled()
            }
            // Focusable even when disabled, as the library's surfaces are; D-pad centre / Enter clicks.
            .focusable(interactionSource = source),
        propagateMinConstraints = true,
    ) {
        CompositionLocalProvider(LocalContentColor provides contentColor) { content() }
    }
}

@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    scale: ButtonScale = ButtonDefaults.scale(),
    glow: ButtonGlow = ButtonDefaults.glow(),
    shape: ButtonShape = ButtonDefaults.shape(),
    colors: ButtonColors = ButtonDefaults.colors(),
    tonalElevation: Dp = 0.dp,
    border: ButtonBorder = ButtonDefaults.border(),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable RowScope.() -> Unit,
) = TvClickableSurface(onClick, modifier, onLongClick, enabled, scale, glow, shape, colors, border, Role.Button, interactionSource) {
    // A fixed text style holding the Material 3 labelLarge values; the library's Button takes
    // labelLarge from the MaterialTheme typography instead, so a theme's type scale does not reach
    // buttons here.
    CompositionLocalProvider(LocalTextStyle provides TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium, lineHeight = 20.sp, letterSpacing = 0.1.sp)) {
        Row(
            Modifier.defaultMinSize(minWidth = 58.dp, minHeight = 40.dp).padding(contentPadding),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}

typealias ClickableSurfaceShape = ButtonShape
typealias ClickableSurfaceColors = ButtonColors
typealias ClickableSurfaceScale = ButtonScale

object ClickableSurfaceDefaults {
    fun shape(
        shape: Shape = RoundedCornerShape(12.dp), focusedShape: Shape = shape, pressedShape: Shape = shape,
        disabledShape: Shape = shape, focusedDisabledShape: Shape = disabledShape,
    ) = ButtonShape(shape, focusedShape, pressedShape, disabledShape, focusedDisabledShape)

    fun colors(
        containerColor: Color = SurfaceColor, contentColor: Color = OnSurface,
        focusedContainerColor: Color = OnSurface, focusedContentColor: Color = InverseOnSurface,
        pressedContainerColor: Color = focusedContainerColor, pressedContentColor: Color = focusedContentColor,
        disabledContainerColor: Color = SurfaceVariant.copy(alpha = 0.4f), disabledContentColor: Color = OnSurface,
    ) = ButtonColors(
        containerColor, contentColor, focusedContainerColor, focusedContentColor,
        pressedContainerColor, pressedContentColor, disabledContainerColor, disabledContentColor,
    )

    fun scale(scale: Float = 1f, focusedScale: Float = 1.1f, pressedScale: Float = scale, disabledScale: Float = scale, focusedDisabledScale: Float = disabledScale) =
        ButtonScale(scale, focusedScale, pressedScale, disabledScale, focusedDisabledScale)
}

/** A clickable surface; its content is drawn in a Box. */
@Composable
fun Surface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    shape: ClickableSurfaceShape = ClickableSurfaceDefaults.shape(),
    colors: ClickableSurfaceColors = ClickableSurfaceDefaults.colors(),
    scale: ClickableSurfaceScale = ClickableSurfaceDefaults.scale(),
    interactionSource: MutableInteractionSource? = null,
    content: @Composable BoxScope.() -> Unit,
) = TvClickableSurface(onClick, modifier, onLongClick, enabled, scale, ButtonDefaults.glow(), shape, colors, ButtonDefaults.border(), null, interactionSource, content)

/** A clickable card that grows and takes a light border when focused; its content is a Column. */
@Composable
fun Card(onClick: () -> Unit, modifier: Modifier = Modifier, onLongClick: (() -> Unit)? = null, content: @Composable ColumnScope.() -> Unit) {
    val cardShape = RoundedCornerShape(8.dp)
    TvClickableSurface(
        onClick, modifier, onLongClick, true, ButtonDefaults.scale(), ButtonDefaults.glow(), ButtonDefaults.shape(cardShape),
        ButtonDefaults.colors(SurfaceVariant, OnSurface, SurfaceVariant, OnSurface),
        ButtonDefaults.border(focusedBorder = Border(BorderStroke(3.dp, OnSurface), shape = cardShape)), null, null,
    ) { Column(content = content) }
}
