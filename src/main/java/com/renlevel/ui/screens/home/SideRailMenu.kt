/*
 * Builds the TV home screen's navigation rail and a secondary list panel, with focus driven by the
 * remote's D-pad. SideRailMenu lays out a fixed list of nine entries in a scrolling column, plus a
 * profile entry pinned below it, and draws each entry through SideRailMenuItem. SideRailMenuItem
 * turns the selected and focused flags into animated colours, sizes and scale. Focus state flows
 * upward: the outer box reports whether anything inside holds focus, and each entry records itself
 * as the focused item and calls onItemFocus. The caller receives a handler, once, that scrolls to
 * an entry and requests focus on it through tryRequestFocus.
 */
package com.renlevel.ui.screens.home

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Icon
import androidx.tv.material3.NavigationDrawerScope
import androidx.tv.material3.Text

import com.renlevel.R
import com.renlevel.theme.AppTextStyles
import com.renlevel.ui.components.playTickOnFocus

import kotlinx.coroutines.launch

/**
 * Draws a fixed-width rounded panel that lists the given items as rows. Each row reads its own
 * focus from its own interaction source, so no focus state is passed in, and a click on a row
 * passes that item to onSelected.
 */
@Composable
fun DrawerSubMenuPanel(
    modifier: Modifier,
    items: List<HomeMenuItem>,
    onSelected: (HomeMenuItem) -> Unit
) {
    // With no items nothing is emitted at all, not even the empty panel background.
    if (items.isEmpty()) return

    // The inset is applied twice, once as an outer start margin and once as inner padding, so a
    // 220 dp panel leaves the list 220 - 2 * 8 = 204 dp of width.
    val panelWidth = 220.dp
    val panelInset = 8.dp

    // Order matters here: the first padding shifts the panel, then width and background size and
    // paint it, and the last padding only insets the content inside the painted area.
    Box(
        modifier = modifier
            .padding(start = panelInset, top = 18.dp)
            .width(panelWidth)
            .fillMaxHeight()
            .background(
                color = Color(0xFF2A3038),
                shape = RoundedCornerShape(12.dp)
            )
            .padding(panelInset),
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            items(items) { item ->
                val shape = RoundedCornerShape(17.dp)
                // Keyed on item, so a lazy slot reused for a different item gets a fresh source
                // instead of carrying over the previous row's focus state.
                val interactionSource = remember(item) { MutableInteractionSource() }
                val isFocused by interactionSource.collectIsFocusedAsState()

                // A focused row grows by 1.8 percent over 120 ms. The scale is applied in a
                // graphics layer, so it does not change the row's measured size or push its
                // neighbours.
                val scale by animateFloatAsState(
                    targetValue = if (isFocused) 1.018f else 1f,
                    animationSpec = tween(durationMillis = 120),
                    label = "drawerSubMenuScale"
                )

                // selectable is given the same interaction source, which is what lets
                // collectIsFocusedAsState above see this row's focus. indication is null because
                // the focus look comes from the background, border and scale set here.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                        .graphicsLayer {
                            scaleX = scale
                            scaleY = scale
                        }
                        .selectable(
                            selected = isFocused,
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = { onSelected(item) }
                        )
                        .background(
                            color = if (isFocused) Color(0xCC1DB954) else Color(0x99000000),
                            shape = shape
                        )
                        .border(
                            width = 1.dp,
                            color = if (isFocused) Color(0xFF8CFFB3) else Color(0xCC353535),
                            shape = shape
                        )
                        .padding(horizontal = 10.dp, vertical = 7.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The 11 dp icon sits centred in a fixed 21 dp box, so every label starts at
                    // the same offset.
                    Box(
                        modifier = Modifier.size(21.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // contentDescription is null, so accessibility services treat the icon as
                        // decorative; the row's text carries the label.
                        Icon(
                            painter = painterResource(item.iconRes),
                            contentDescription = null,
                            modifier = Modifier.size(11.dp)
                        )
                    }

                    Spacer(modifier = Modifier.width(8.dp))

                    Text(
                        text = item.label,
                        style = AppTextStyles.MenuL
                    )
                }
            }
        }
    }
}

/**
 * Composes the rail inside a TV navigation drawer. Width, backgrounds and whether labels show all
 * depend on expanded. Entries can take focus only when expanded and focusEnabled are both true.
 * Pressing Right on an entry calls onSelected and then onDismiss with that entry, while a click
 * only calls onSelected. The caller gets a scroll-and-focus handler through onFocusHandlerReady
 * and learns about focus entering or leaving the rail through onRailFocusChanged.
 */
@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun NavigationDrawerScope.SideRailMenu(
    selected: HomeMenuItem,
    onSelected: (HomeMenuItem) -> Unit,
    onDismiss: (HomeMenuItem) -> Unit,
    onItemFocus: (HomeMenuItem) -> Unit,
    modifier: Modifier = Modifier,
    expanded: Boolean,
    onFocusHandlerReady: ((HomeMenuItem) -> Unit) -> Unit,
    onRailFocusChanged: (Boolean) -> Unit,
    focusEnabled: Boolean
) {
    // Remembered once, so the order is fixed for the life of the composable. The focus handler
    // below relies on these indices matching the LazyColumn positions.
    val menuItems = remember {
        listOf(
            HomeMenuItem.Favourites,
            HomeMenuItem.Home,
            HomeMenuItem.Movies,
            HomeMenuItem.Einthusan,
            HomeMenuItem.Television,
            HomeMenuItem.Series,
            HomeMenuItem.Catchup,
            HomeMenuItem.OnDemand,
            HomeMenuItem.Settings
        )
    }
    // Profile is not in menuItems. It is drawn separately beneath the scrolling list, so it stays
    // in view.
    val profileItem = HomeMenuItem.Profile

    // Menu entries only take focus while the rail is expanded and focus is allowed
    val itemsFocusable = focusEnabled && expanded

    // The font families are remembered so the Font objects are built only once. The medium family
    // goes to the selected entry and the regular one to all others.
    val familyRegular = remember { FontFamily(Font(R.font.roboto_regular, FontWeight.Normal)) }
    val familyMedium = remember { FontFamily(Font(R.font.roboto_medium, FontWeight.Medium)) }

    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Holds one requester per entry across recompositions. getOrPut only creates a requester the
    // first time an entry is seen, so the same instance stays attached to the same entry.
    val focusRequesters = remember { mutableMapOf<HomeMenuItem, FocusRequester>() }
    // Inserted before the menu items. It also serves as the fallback target of the focus handler.
    val profileRequester = focusRequesters.getOrPut(profileItem) { FocusRequester() }

    menuItems.forEach { item ->
        focusRequesters.getOrPut(item) { FocusRequester() }
    }

    // getValue throws if Settings has no requester. That cannot happen while Settings is in
    // menuItems, because the loop above has just filled the map.
    val settingsRequester = focusRequesters.getValue(HomeMenuItem.Settings)

    // railFocused mirrors whether any node inside the rail holds focus, and it only drives the
    // collapsed styling. focusedItem names the single entry that has focus, or is null when none
    // does.
    var railFocused by remember { mutableStateOf(false) }
    var focusedItem by remember { mutableStateOf<HomeMenuItem?>(null) }

    // When expanded, the rail uses a fixed four-stop fade to transparent at the right edge. When
    // collapsed, it uses a shorter fade whose stops change with rail focus. The brush is keyed on
    // both flags, so it is rebuilt only when one of them changes.
    val railBackground = remember(expanded, railFocused) {
        if (expanded) {
            Brush.horizontalGradient(
                0f to Color(0xEE091018),
                0.5f to Color(0xD2101822),
                0.84f to Color(0x86121B27),
                1f to Color.Transparent
            )
        } else {
            Brush.horizontalGradient(
                0f to Color(if (railFocused) 0xAA17212C else 0x8A141D27),
                0.42f to Color(if (railFocused) 0x5A16202A else 0x46141C26),
                1f to Color.Transparent
            )
        }
    }

    val railShape = RoundedCornerShape(if (expanded) 24.dp else 22.dp)

    // Follows the same pattern as the rail background, but as a vertical gradient for the inner
    // panel: three fixed stops when expanded and three focus-dependent stops when collapsed.
    val panelBackground = remember(expanded, railFocused) {
        if (expanded) {
            Brush.verticalGradient(
                listOf(
                    Color(0xCC131C27),
                    Color(0xB016202B),
                    Color(0x96121A24)
                )
            )
        } else {
            Brush.verticalGradient(
                listOf(
                    Color(if (railFocused) 0xB6243140 else 0xA61C2632),
                    Color(if (railFocused) 0x7A202B37 else 0x681A2430),
                    Color(if (railFocused) 0x4219232E else 0x32161F29)
                )
            )
        }
    }

    // The border colour's alpha byte is lower when expanded, so the outline is fainter there.
    val panelBorderColor = Color(if (expanded) 0x1FFFFFFF else 0x32FFFFFF)

    // The last Box draws this over the whole rail after the panel, so it shades the entries as
    // well.
    val railOverlay = remember(expanded, railFocused) {
        if (expanded) {
            Brush.horizontalGradient(
                listOf(
                    Color(0x400D1118),
                    Color(0x220D1118),
                    Color(0x0E0D1118),
                    Color.Transparent
                )
            )
        } else {
            Brush.horizontalGradient(
                0f to Color(if (railFocused) 0x281E2A38 else 0x1817222E),
                0.38f to Color(if (railFocused) 0x101E2A38 else 0x0A17222E),
                1f to Color.Transparent
            )
        }
    }

    // Hands the caller a way to scroll to and focus a menu entry
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once when the rail enters the composition, so the caller gets
        // one handler. The handler stays usable because everything it captures is remembered. For
        // Movies, the index is 2, so the list scrolls to position 2 and then asks Movies'
        // requester for focus. For Profile, the index is -1, so no scroll happens and Profile's
        // requester from the map is used.
        onFocusHandlerReady { item ->
            val index = menuItems.indexOf(item)
            // scrollToItem is a suspend call, so it runs in the rail's remembered scope. Focus is
            // requested after the scroll so the LazyColumn has composed the target entry and its
            // requester is attached.
            coroutineScope.launch {
                if (index >= 0) {
                    listState.scrollToItem(index)
                }
                // An item with no requester in the map falls back to the profile entry. The
                // Boolean from tryRequestFocus is not used here, so a failed request leaves focus
                // where it was.
                tryRequestFocus(focusRequesters[item] ?: profileRequester)
            }
        }
    }

    // Collapsed, the rail is 74 dp wide and holds a 54 dp panel after a 6 dp start pad, leaving 14
    // dp of fade on the right. Expanded, it is 188 dp wide with a 178 dp panel, leaving 4 dp.
    Box(
        modifier = modifier
            .width(if (expanded) 188.dp else 74.dp)
            .fillMaxHeight()
            .background(brush = railBackground)
            .focusGroup()
            .focusProperties { canFocus = itemsFocusable }
            .onFocusChanged { state ->
                railFocused = state.hasFocus
                // hasFocus stays true while this box or any child holds focus. Moving between
                // entries therefore keeps it true, and only leaving the rail reports false.
                onRailFocusChanged(state.hasFocus)
            }
    ) {
        // The inner panel casts a shadow only when collapsed. When expanded, elevation is 0, so
        // only the gradient and border show.
        Box(
            modifier = Modifier
                .padding(start = 6.dp, top = 8.dp, bottom = 8.dp)
                .width(if (expanded) 178.dp else 54.dp)
                .fillMaxHeight()
                .shadow(
                    elevation = if (expanded) 0.dp else 18.dp,
                    shape = railShape,
                    ambientColor = Color(if (railFocused) 0x44395B83 else 0x22222E3B),
                    spotColor = Color(if (railFocused) 0x66395B83 else 0x33222E3B)
                )
                .background(brush = panelBackground, shape = railShape)
                .border(width = 1.dp, color = panelBorderColor, shape = railShape)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        horizontal = if (expanded) 6.dp else 4.dp,
                        vertical = 6.dp
                    )
            ) {
                // weight(1f) gives the list all the height left after the spacer, the profile
                // entry and the label. This pins the profile entry to the bottom while the list
                // scrolls within the remaining space.
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    state = listState,
                    contentPadding = PaddingValues(vertical = 0.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Each entry's flags come from comparing it with selected and focusedItem, so
                    // at most one list entry shows as selected and at most one shows as focused at
                    // a time.
                    items(menuItems) { menuItem ->
                        SideRailMenuItem(
                            item = menuItem,
                            selected = menuItem == selected,
                            focused = menuItem == focusedItem,
                            expanded = expanded,
                            enabled = itemsFocusable,
                            familyMedium = if (menuItem == selected) familyMedium else familyRegular,
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusProperties {
                                    // Entries drop out of focus search whenever itemsFocusable is
                                    // false, for example while the rail is collapsed.
                                    canFocus = itemsFocusable
                                    if (menuItem == HomeMenuItem.Settings) {
                                        // Down from Settings, the last list entry, goes straight
                                        // to the profile entry instead of letting the focus search
                                        // pick a target.
                                        down = profileRequester
                                    }
                                }
                                .focusRequester(focusRequesters.getValue(menuItem))
                                .onFocusChanged { state ->
                                    if (state.isFocused) {
                                        // Recording the entry here drives its focused styling, and
                                        // onItemFocus lets the caller react to D-pad movement
                                        // before anything is selected.
                                        focusedItem = menuItem
                                        onItemFocus(menuItem)
                                    } else if (focusedItem == menuItem) {
                                        // The value is cleared only when this entry was the one
                                        // recorded. A late blur from the previous entry therefore
                                        // cannot wipe out the entry that has just gained focus.
                                        focusedItem = null
                                    }
                                }
                                .onKeyEvent { event ->
                                    if (!itemsFocusable || event.type != KeyEventType.KeyDown) {
                                        // Key-up events, and any key while entries are not
                                        // focusable, pass through unhandled.
                                        return@onKeyEvent false
                                    }
                                    // Right both selects and dismisses, and returns true so the
                                    // key does not also move focus. Every other key returns false
                                    // and is left to focus navigation and the click handler.
                                    if (event.key == Key.DirectionRight) {
                                        onSelected(menuItem)
                                        onDismiss(menuItem)
                                        true
                                    } else {
                                        false
                                    }
                                },
                            onClick = { onSelected(menuItem) }
                        )
                    }
                }

                // Sets the gap between the list and the profile entry, which is larger when
                // expanded.
                Spacer(modifier = Modifier.height(if (expanded) 20.dp else 14.dp))

                // The profile entry uses the same wiring as the list entries, but with its own
                // requester and fixed focus neighbours.
                SideRailMenuItem(
                    item = profileItem,
                    selected = profileItem == selected,
                    focused = profileItem == focusedItem,
                    expanded = expanded,
                    enabled = itemsFocusable,
                    familyMedium = if (profileItem == selected) familyMedium else familyRegular,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusProperties {
                            canFocus = itemsFocusable
                            // Up always goes to Settings, whatever the list's scroll position.
                            // Down targets this entry itself, so pressing Down here keeps focus on
                            // the profile entry.
                            up = settingsRequester
                            down = profileRequester
                        }
                        .focusRequester(profileRequester)
                        .onFocusChanged { state ->
                            if (state.isFocused) {
                                focusedItem = profileItem
                                onItemFocus(profileItem)
                            } else if (focusedItem == profileItem) {
                                focusedItem = null
                            }
                        }
                        .onKeyEvent { event ->
                            if (!itemsFocusable || event.type != KeyEventType.KeyDown) {
                                return@onKeyEvent false
                            }
                            // Handles the Right key the same way as the list entries, but reports
                            // the profile item.
                            if (event.key == Key.DirectionRight) {
                                onSelected(profileItem)
                                onDismiss(profileItem)
                                true
                            } else {
                                false
                            }
                        },
                    onClick = { onSelected(profileItem) }
                )

                // A small fixed label under the profile entry. It is indented in line with the
                // labels when expanded and centred under the icons when collapsed.
                Text(
                    text = "v.307",
                    modifier = Modifier
                        .then(
                            if (expanded) {
                                Modifier.padding(start = 10.dp)
                            } else {
                                Modifier.align(Alignment.CenterHorizontally)
                            }
                        )
                        .padding(top = 4.dp, bottom = 2.dp),
                    color = Color(0xFF6B7785),
                    fontSize = 10.sp
                )
            }
        }

        // Shading drawn over the rail panel
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(brush = railOverlay)
        )
    }
}

/**
 * Draws one rail entry. Every visual property animates over 180 ms toward a target chosen from
 * focused, selected and expanded, and in each colour choice focus takes priority over selection.
 * The text appears only when expanded, so the collapsed rail shows icons alone. The caller
 * supplies focus wiring through modifier, and enabled controls whether the entry can be clicked or
 * focused.
 */
@Composable
fun SideRailMenuItem(
    item: HomeMenuItem,
    selected: Boolean,
    focused: Boolean,
    expanded: Boolean,
    enabled: Boolean,
    familyMedium: FontFamily,
    modifier: Modifier,
    onClick: () -> Unit
) {
    val itemShape = RoundedCornerShape(18.dp)

    // A focused entry grows by 2.5 percent. The scale is applied in a graphics layer, so
    // neighbours in the list do not move.
    val scale by animateFloatAsState(
        targetValue = if (focused) 1.025f else 1f,
        animationSpec = tween(durationMillis = 180),
        label = "sideMenuFocusScale"
    )

    // The when branches are checked top to bottom, so focus wins over selection. With neither,
    // Color(0) is fully transparent and the panel shows through.
    val containerColor by animateColorAsState(
        targetValue = when {
            focused && selected -> Color(0xFFD7DEE7)
            focused -> Color(0xFFD7DEE7)
            selected -> Color(0xFF5E6670)
            else -> Color(0)
        },
        animationSpec = tween(durationMillis = 180),
        label = "sideMenuContainer"
    )

    // The icon tint and the label share this colour, so both switch together when focus arrives.
    val contentColor by animateColorAsState(
        targetValue = when {
            focused -> Color(0xFF11161C)
            selected -> Color(0xFFE4EBF6)
            else -> Color(0xFFE4EBF6)
        },
        animationSpec = tween(durationMillis = 180),
        label = "sideMenuContent"
    )

    val iconChipColor by animateColorAsState(
        targetValue = when {
            focused -> Color(0xFFC5CED8)
            selected -> Color(0xFF7A838D)
            else -> Color(0x141F2C3D)
        },
        animationSpec = tween(durationMillis = 180),
        label = "sideMenuIconChip"
    )

    val borderColor by animateColorAsState(
        targetValue = when {
            focused -> Color(0xFFEAF1F8)
            selected -> Color(0xFF737C86)
            else -> Color.Transparent
        },
        animationSpec = tween(durationMillis = 180),
        label = "sideMenuBorder"
    )

    val borderWidth by animateDpAsState(
        targetValue = if (focused) 2.dp else 1.dp,
        animationSpec = tween(durationMillis = 180),
        label = "sideMenuBorderWidth"
    )

    // The indicator bar fades out only for entries that are neither focused nor selected.
    val indicatorAlpha by animateFloatAsState(
        targetValue = if (!focused && !selected) 0f else 1f,
        animationSpec = tween(durationMillis = 180),
        label = "sideMenuIndicatorAlpha"
    )

    // Height animates between 34 and 38 dp, so entries grow smoothly as the rail expands.
    val itemHeight by animateDpAsState(
        targetValue = if (expanded) 38.dp else 34.dp,
        animationSpec = tween(durationMillis = 180),
        label = "sideMenuHeight"
    )

    // Modifier order matters here. The scale layer wraps everything after it. The shadow comes
    // before the clip, so the clip does not cut it off. Background and border follow the clip, and
    // the final padding only insets the content. clickable and focusable both take enabled, so a
    // disabled entry neither responds to clicks nor takes focus. The semantics label keeps the
    // entry named for accessibility even when the text is hidden.
    Row(
        modifier = modifier
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .height(itemHeight)
            .playTickOnFocus(enabled)
            .shadow(
                elevation = if (focused) 14.dp else 0.dp,
                shape = itemShape,
                ambientColor = Color(0x44FFFFFF),
                spotColor = Color(0x66FFFFFF)
            )
            .clip(itemShape)
            .background(color = containerColor, shape = itemShape)
            .border(width = borderWidth, color = borderColor, shape = itemShape)
            .clickable(enabled = enabled, onClick = onClick)
            .focusable(enabled = enabled)
            .semantics { contentDescription = item.label }
            .padding(horizontal = if (expanded) 7.dp else 4.dp),
        horizontalArrangement = Arrangement.spacedBy(if (expanded) 7.dp else 0.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Selection indicator bar
        Box(
            modifier = Modifier
                .width(4.dp)
                .height(16.dp)
                .graphicsLayer { alpha = indicatorAlpha }
                .background(
                    brush = Brush.verticalGradient(
                        if (focused) {
                            // The bar's gradient changes only with focus; an entry that is
                            // selected but not focused uses the other pair.
                            listOf(Color(0xFF4D5966), Color(0xFF7A8794))
                        } else {
                            listOf(Color(0xFF0B1117), Color(0xFF444444))
                        }
                    ),
                    shape = RoundedCornerShape(999.dp)
                )
        )

        // The chip is larger when collapsed, 28 dp against 24 dp, while the icon stays 14 dp
        // either way.
        Box(
            modifier = Modifier
                .size(if (expanded) 24.dp else 28.dp)
                .background(color = iconChipColor, shape = RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(item.iconRes),
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = contentColor
            )
        }

        // The label is shown only when expanded. maxLines and the ellipsis keep a long label on
        // one line within the panel.
        if (expanded) {
            Text(
                text = item.label,
                color = contentColor,
                fontSize = AppTextStyles.MenuL.fontSize,
                fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
                fontFamily = familyMedium,
                letterSpacing = AppTextStyles.MenuL.letterSpacing,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * Asks the requester for focus and returns true if no exception was thrown. Any exception from
 * requestFocus, such as the one raised when the requester is not attached to a composed node, is
 * caught and turned into false. A true result only means the call did not throw; it does not
 * confirm that focus moved.
 */
fun tryRequestFocus(requester: FocusRequester): Boolean {
    return runCatching {
        requester.requestFocus()
        true
    }.getOrDefault(false)
}
