/*
 * Builds the D-pad controls for a television browsing screen: a channel search field, a language
 * rail, a premium group rail with its refresh button, and a row of category tabs. Each control
 * catches key-down events in onPreviewKeyEvent and moves focus itself through the FocusRequester
 * lists it is given. At the edges of each control it hands navigation to caller callbacks instead.
 * Focus changes are reported upward through onFocusChanged-style callbacks. The rail and tabs set
 * a pending restore marker when a selection is made from inside them, so a LaunchedEffect can put
 * focus back on the selected item once the caller updates the selection.
 */
package com.renlevel.ui.screens

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Tab
import androidx.tv.material3.TabRow
import androidx.tv.material3.Text
import com.renlevel.R
import com.renlevel.data.television.TelevisionCategory
import com.renlevel.data.television.TelevisionLanguage
import com.renlevel.ui.components.playTickOnFocus
import kotlinx.coroutines.launch

/**
 * Search field made of two focus targets. The outer focusable Box takes D-pad focus and
 * navigation. The inner BasicTextField only gains focus when centre or Enter is pressed on the
 * box, and that press also shows the soft keyboard. The caller is told through onFocusChanged
 * whether either target is focused.
 */
@Composable
fun TelevisionChannelSearchField(query: String, activeQuery: String, focusRequester: FocusRequester, onQueryChange: (String) -> Unit, leftRequester: () -> Unit, onRight: (() -> Unit)?, onUp: () -> Unit, onDown: () -> Unit, onFocusChanged: (Boolean) -> Unit, hintExpanded: String, hintLines: Int, modifier: Modifier) {
    // isFocused follows the outer box's own focus state, and fieldFocused follows the inner text
    // field; every onFocusChanged report ORs the two together.
    var isFocused by remember { mutableStateOf(false) }
    var fieldFocused by remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val scope = rememberCoroutineScope()
    // Points at the inner text field, so pressing Enter on the box can move focus into the
    // editable field.
    val controlsFocusRequester = remember { FocusRequester() }
    // The border animates from 0 to 2 dp and from transparent to white over 150 ms, driven only by
    // the outer box's isFocused flag.
    val fieldBorderWidth by animateFloatAsState(if (isFocused) 2f else 0f, animationSpec = tween(durationMillis = 150), label = "televisionSearchBorderWidth")
    val fieldBorderColor by animateColorAsState(if (isFocused) Color.White else Color.Transparent, animationSpec = tween(durationMillis = 150), label = "televisionSearchBorderColor")
    Box(
        modifier = modifier.fillMaxWidth().height(48.dp).clip(RoundedCornerShape(18.dp)).background(Color(0x60141B24)).focusRequester(focusRequester).playTickOnFocus().onFocusChanged { state ->
            val wasFocused = isFocused
            isFocused = state.isFocused
            // When focus returns to the box while a query is present, fieldFocused is cleared.
            // That way the combined report and the keyboard check in onValueChange no longer count
            // the text field as focused.
            if (state.isFocused && !wasFocused && query.isNotEmpty()) fieldFocused = false
            // Reports focus if either the box or the field holds it, so moving between the two
            // does not look like losing focus.
            onFocusChanged(state.isFocused || fieldFocused)
        }.onPreviewKeyEvent { keyEvent ->
            // Only the outer box handles navigation; the inner field has its own handler
            if (keyEvent.type != KeyEventType.KeyDown || !isFocused) return@onPreviewKeyEvent false
            when (keyEvent.key) {
                Key.DirectionLeft -> {
                    leftRequester()
                    true
                }
                // Right is consumed only when an onRight handler exists. Otherwise it returns
                // false so the default focus search can move focus.
                Key.DirectionRight -> {
                    onRight?.invoke()
                    onRight != null
                }
                Key.DirectionUp -> {
                    onUp()
                    true
                }
                Key.DirectionDown -> {
                    onDown()
                    true
                }
                // Enter launches a coroutine in the remembered scope. It moves focus into the text
                // field first and then asks the keyboard controller to show.
                Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                    scope.launch {
                        controlsFocusRequester.requestFocus()
                        keyboardController?.show()
                    }
                    true
                }
                else -> false
            }
        }.focusable().border(fieldBorderWidth.dp, fieldBorderColor, RoundedCornerShape(18.dp)).padding(horizontal = 18.dp, vertical = 12.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // The field edits the caller's query. Typed text goes out through onQueryChange, and the
        // field shows whatever query the caller passes back.
        BasicTextField(
            value = query,
            onValueChange = { newQuery ->
                onQueryChange(newQuery)
                if (!isFocused && !fieldFocused) keyboardController?.hide()
            },
            modifier = Modifier.fillMaxWidth().focusRequester(controlsFocusRequester).playTickOnFocus().onFocusChanged { state ->
                val wasFieldFocused = fieldFocused
                fieldFocused = state.isFocused
                // Leaving the text field with an empty query hides the keyboard. With text still
                // present, the keyboard is left as it is.
                if (wasFieldFocused && !state.isFocused && query.isEmpty()) keyboardController?.hide()
                onFocusChanged(state.isFocused || isFocused)
            }.onKeyEvent { keyEvent ->
                if (keyEvent.type != KeyEventType.KeyDown) return@onKeyEvent false
                when (keyEvent.key) {
                    Key.DirectionUp -> {
                        onUp()
                        true
                    }
                    Key.DirectionDown -> {
                        onDown()
                        true
                    }
                    Key.DirectionLeft -> if (query.isEmpty()) {
                        leftRequester()
                        true
                    } else false
                    // Mirrors the box's Right handling: with text present, or with no onRight
                    // handler, the key is not consumed.
                    Key.DirectionRight -> if (query.isEmpty() && onRight != null) {
                        onRight()
                        true
                    } else false
                    else -> false
                }
            },
            singleLine = true,
            textStyle = TextStyle(color = Color.White, fontSize = 14.sp),
            decorationBox = { innerTextField ->
                if (query.isEmpty()) {
                    // Placeholder shown only for an empty query. While the box is focused it shows
                    // activeQuery, and otherwise it shows hintExpanded.
                    Text(if (isFocused) activeQuery else hintExpanded, color = Color(0xFFAAAAAA), fontSize = 14.sp)
                }
                innerTextField()
            }
        )
    }
}

/**
 * Vertical list of languages with optional per-language counts. Up and Down step through the rows
 * and fall off the ends into callbacks. Back selects a language and keeps focus on the rail, while
 * Enter selects it and hands off to the content. requesters must have at least as many entries as
 * languages, because rows index it directly.
 */
@Composable
fun TelevisionLanguageRail(languages: List<TelevisionLanguage>, selectedLanguage: TelevisionLanguage, requesters: List<FocusRequester>, counts: Map<TelevisionLanguage, Int>, onSelectLanguageAndKeepFocus: (TelevisionLanguage) -> Unit, onSelectLanguageAndEnterContent: (TelevisionLanguage) -> Unit, onUpToPrimary: () -> Unit, onLeftEdgeToMenu: () -> Unit, onRightToChannels: () -> Unit, onDownToChannels: () -> Unit, onFocusChanged: (Boolean) -> Unit) {
    // A non-null value marks a pending focus restore after a Back selection; only whether it is
    // null is checked.
    var ownerFocusTargetIndex by remember { mutableStateOf<Int?>(null) }
    // Copied into a local val so it can serve as an effect key and be smart-cast.
    val ownerFocusTarget = ownerFocusTargetIndex
    // Re-runs when the selection, the marker or the list changes. For example, Back on row 2 sets
    // the marker to 2. The caller then changes selectedLanguage, and the effect looks up that
    // language's index, focuses its row and clears the marker. If the language is not in the list,
    // no focus is requested but the marker is still cleared.
    LaunchedEffect(selectedLanguage, ownerFocusTarget, languages) {
        // Restore focus to the selected language after a selection made from the rail
        if (ownerFocusTarget == null) return@LaunchedEffect
        val index = languages.indexOf(selectedLanguage)
        if (index >= 0) requesters.getOrNull(index)?.requestFocus()
        ownerFocusTargetIndex = null
    }
    // hasFocus is true while any row inside the column is focused, so the caller sees rail-level
    // focus rather than per-row focus.
    Column(modifier = Modifier.fillMaxSize().onFocusChanged { focusState -> onFocusChanged(focusState.hasFocus) }, verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start) {
        languages.forEachIndexed { index, language ->
            var focused by remember { mutableStateOf(false) }
            val selected = selectedLanguage == language
            // Border priority: a focused row draws solid white, the selected row a faint white,
            // and any other row is transparent.
            Row(modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = 46.dp).focusRequester(requesters[index]).playTickOnFocus().clip(RoundedCornerShape(18.dp)).background(Color(0x2218222D)).border(width = 2.dp, color = when {
                focused -> Color.White
                selected -> Color.White.copy(alpha = 0.14f)
                else -> Color.Transparent
            }, shape = RoundedCornerShape(18.dp)).padding(horizontal = 14.dp, vertical = 6.dp).onFocusChanged { focusState -> focused = focusState.isFocused }.onPreviewKeyEvent { keyEvent ->
                if (keyEvent.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                when (keyEvent.key) {
                    Key.DirectionUp -> {
                        // Up from the first row goes to onUpToPrimary; otherwise it moves to the
                        // previous row's requester.
                        if (index == 0) onUpToPrimary() else requesters.getOrNull(index - 1)?.requestFocus()
                        true
                    }
                    Key.DirectionDown -> {
                        // Down from the last row goes to onDownToChannels; otherwise it moves to
                        // the next row.
                        if (index == languages.lastIndex) onDownToChannels() else requesters.getOrNull(index + 1)?.requestFocus()
                        true
                    }
                    Key.DirectionRight -> {
                        onRightToChannels()
                        true
                    }
                    Key.DirectionLeft -> {
                        onLeftEdgeToMenu()
                        true
                    }
                    // Back is consumed here. It arms the focus restore before asking the caller to
                    // select the language.
                    Key.Back -> {
                        ownerFocusTargetIndex = index
                        onSelectLanguageAndKeepFocus(language)
                        true
                    }
                    Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                        // Enter does not arm the restore, because focus is expected to move on
                        // into the content.
                        onSelectLanguageAndEnterContent(language)
                        true
                    }
                    else -> false
                }
            }.focusable(), verticalAlignment = Alignment.CenterVertically) {
                Text(language.label, modifier = Modifier.weight(1f), color = Color.White, fontSize = 15.sp, fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal)
                // The count text is blank when the map has no entry for the language.
                Text(text = counts[language]?.toString() ?: "", color = Color(0xFF9EB0C6), fontSize = 14.sp)
            }
        }
    }
}

/**
 * Group rail with two optional refresh button placements, both using refreshRequester. A top
 * button sits above the list when showRefresh is set, and a side button sits left of the list when
 * showSideRefresh is set. Groups sit in a LazyColumn, with rows bound to requesters by index.
 * D-pad edges route to the refresh button, the primary tabs or the caller callbacks. The Menu key
 * either toggles a favourite or opens a group menu.
 */
@Composable
fun TelevisionPremiumGroupsRail(groups: List<String>, selectedGroup: String, requesters: List<FocusRequester>, refreshRequester: FocusRequester, primaryTabsRequester: FocusRequester?, channelSearchRequester: FocusRequester, counts: Map<String, Int>, favoriteGroups: Set<String> = emptySet(), onSelectGroup: (String) -> Unit, onToggleFavorite: ((String) -> Unit)? = null, onGroupFocused: (String) -> Unit = {}, onGroupMenu: (String) -> Unit = {}, onRefresh: () -> Unit, onUpToPrimary: () -> Unit, onLeftEdgeToMenu: () -> Unit, onRightToChannels: () -> Unit, onDownToChannels: () -> Unit, onGroupsFocusChanged: (Boolean) -> Unit, onRefreshFocusChanged: (Boolean) -> Unit, showRefresh: Boolean, showFavorites: Boolean = false, showSideRefresh: Boolean = false, modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxSize().onFocusChanged { focusState -> onGroupsFocusChanged(focusState.hasFocus) }, verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start) {
        if (showRefresh) {
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                // Top placement: Up goes to the primary tabs (or onUpToPrimary when that requester
                // is null), Right goes to the channel search, and Down goes to the first group.
                TelevisionPremiumRefreshButton(focusRequester = refreshRequester, upRequester = primaryTabsRequester, rightRequester = channelSearchRequester, downRequester = requesters.firstOrNull(), onRefresh = onRefresh, onUpToPrimary = onUpToPrimary, onDownToChannels = onDownToChannels, onFocusChanged = onRefreshFocusChanged)
            }
        }
        Row(modifier = Modifier.fillMaxSize(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            if (showSideRefresh) {
                // Side placement: with no up requester, Up falls back to onUpToPrimary. Right and
                // Down both go to the first group; with an empty list they are null and fall back
                // as the button defines.
                TelevisionPremiumRefreshButton(focusRequester = refreshRequester, upRequester = null, rightRequester = requesters.firstOrNull(), downRequester = requesters.firstOrNull(), onRefresh = onRefresh, onUpToPrimary = onUpToPrimary, onDownToChannels = onDownToChannels, onFocusChanged = onRefreshFocusChanged)
            }
            // weight(1f) lets the list take the width left over beside the side button.
            LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                itemsIndexed(groups) { index, group ->
                    var focused by remember { mutableStateOf(false) }
                    val selected = selectedGroup == group
                    // Favourite styling applies only when showFavorites is on, whatever
                    // favoriteGroups contains.
                    val favorite = showFavorites && group in favoriteGroups
                    // Uses the same border priority as the language rail: focused, then selected,
                    // then transparent.
                    Row(modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = 46.dp).focusRequester(requesters[index]).playTickOnFocus().clip(RoundedCornerShape(18.dp)).background(Color(0x2218222D)).border(width = 2.dp, color = when {
                        focused -> Color.White
                        selected -> Color.White.copy(alpha = 0.14f)
                        else -> Color.Transparent
                    }, shape = RoundedCornerShape(18.dp)).padding(horizontal = 14.dp, vertical = 6.dp).onFocusChanged { focusState ->
                        focused = focusState.isFocused
                        // onGroupFocused fires each time a row gains focus, separately from
                        // selection, which only happens on Enter.
                        if (focusState.isFocused) onGroupFocused(group)
                    }.onPreviewKeyEvent { keyEvent ->
                        if (keyEvent.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                        when (keyEvent.key) {
                            Key.DirectionUp -> {
                                // Up from the first group tries, in order, the top refresh button
                                // if shown, then the primary tabs requester if given, and finally
                                // onUpToPrimary. The side button is never the Up target.
                                if (index == 0) {
                                    when {
                                        showRefresh -> refreshRequester.requestFocus()
                                        primaryTabsRequester != null -> primaryTabsRequester.requestFocus()
                                        else -> onUpToPrimary()
                                    }
                                } else {
                                    requesters.getOrNull(index - 1)?.requestFocus()
                                }
                                true
                            }
                            Key.DirectionDown -> {
                                // Down from the last group goes to onDownToChannels; otherwise it
                                // moves to the next row.
                                if (index == groups.lastIndex) {
                                    onDownToChannels()
                                } else {
                                    requesters.getOrNull(index + 1)?.requestFocus()
                                }
                                true
                            }
                            Key.DirectionRight -> {
                                onRightToChannels()
                                true
                            }
                            Key.DirectionLeft -> {
                                // Left goes to the side refresh button when it is shown; otherwise
                                // it leaves for the menu.
                                if (showSideRefresh) refreshRequester.requestFocus() else onLeftEdgeToMenu()
                                true
                            }
                            // When onToggleFavorite is supplied it takes precedence, so
                            // onGroupMenu is called only without it.
                            Key.Menu -> {
                                if (onToggleFavorite != null) onToggleFavorite(group) else onGroupMenu(group)
                                true
                            }
                            Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                                onSelectGroup(group)
                                true
                            }
                            else -> false
                        }
                    }.focusable(), verticalAlignment = Alignment.CenterVertically) {
                        // Bold marks a row that is either selected or shown as a favourite.
                        Text(text = group, modifier = Modifier.weight(1f), color = Color.White, fontSize = 15.sp, fontWeight = if (selected || favorite) FontWeight.SemiBold else FontWeight.Normal)
                        Text(text = counts[group]?.toString() ?: "", color = Color(0xFF9EB0C6), fontSize = 14.sp)
                    }
                }
            }
        }
    }
}

/**
 * Small focusable refresh button. Each direction uses an optional requester, with Up and Down
 * falling back to callbacks when theirs is null. Right is always consumed, so with a null
 * requester focus stays put. Left is not handled and returns false, which leaves it to the default
 * focus search.
 */
@Composable
fun TelevisionPremiumRefreshButton(focusRequester: FocusRequester, upRequester: FocusRequester?, rightRequester: FocusRequester?, downRequester: FocusRequester?, onRefresh: () -> Unit, onUpToPrimary: () -> Unit, onDownToChannels: () -> Unit, onFocusChanged: (Boolean) -> Unit) {
    var focused by remember { mutableStateOf(false) }
    // When focused, the background turns white and the icon below is tinted dark, keeping the icon
    // visible against the lighter fill.
    val buttonModifier = Modifier.width(56.dp).height(48.dp).focusRequester(focusRequester).playTickOnFocus().clip(RoundedCornerShape(12.dp)).background(if (focused) Color.White else Color(0x2218222D)).border(width = 2.dp, color = if (focused) Color.White else Color.White.copy(alpha = 0.12f), shape = RoundedCornerShape(12.dp)).onFocusChanged { focusState ->
        focused = focusState.isFocused
        onFocusChanged(focusState.isFocused)
    }.onPreviewKeyEvent { keyEvent ->
        if (keyEvent.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
        when (keyEvent.key) {
            Key.DirectionUp -> {
                // A null upRequester falls back to onUpToPrimary.
                if (upRequester != null) upRequester.requestFocus() else onUpToPrimary()
                true
            }
            Key.DirectionRight -> {
                rightRequester?.requestFocus()
                true
            }
            Key.DirectionDown -> {
                // A null downRequester falls back to onDownToChannels.
                if (downRequester != null) downRequester.requestFocus() else onDownToChannels()
                true
            }
            Key.Enter, Key.NumPadEnter, Key.DirectionCenter -> {
                // Enter and centre both trigger onRefresh; focus is not moved.
                onRefresh()
                true
            }
            else -> false
        }
    }.focusable()
    Box(modifier = buttonModifier, contentAlignment = Alignment.Center) {
        Image(painter = painterResource(R.drawable.ic_refresh), contentDescription = "Refresh categories", modifier = Modifier.size(18.dp), colorFilter = ColorFilter.tint(if (focused) Color(0xFF182338) else Color.White))
    }
}

/**
 * Row of tabs, one per TelevisionCategory entry in declaration order, each bound to requesters at
 * the same index. Focus moving onto a tab does not select it; only Enter selects, and that arms a
 * restore so the chosen tab regains focus once the selection updates.
 */
@Composable
fun TelevisionPrimaryTabs(selectedCategory: TelevisionCategory, requesters: List<FocusRequester>, onSelectCategory: (TelevisionCategory) -> Unit, onLeftEdgeToMenu: () -> Unit, onRightToChannels: (() -> Unit)?, onDown: () -> Unit, onFocusChanged: (Boolean) -> Unit) {
    // The entries keep declaration order, so a tab's index equals its category's ordinal.
    val categories = TelevisionCategory.entries.toList()
    // True while any tab has focus; the label styling uses it to dim the selected label when focus
    // is elsewhere.
    var ownerFocused by remember { mutableStateOf(false) }
    var ownerFocusTargetIndex by remember { mutableStateOf<Int?>(null) }
    val ownerFocusTarget = ownerFocusTargetIndex
    // Uses the same restore mechanism as the language rail, keyed on the selected category; Enter
    // arms it.
    LaunchedEffect(selectedCategory, ownerFocusTarget) {
        // Restore focus to the selected tab after a selection made from the tabs
        if (ownerFocusTarget == null) return@LaunchedEffect
        val index = categories.indexOf(selectedCategory)
        if (index >= 0) requesters.getOrNull(index)?.requestFocus()
        ownerFocusTargetIndex = null
    }
    Row(modifier = Modifier.fillMaxWidth().onFocusChanged { focusState ->
        val nowFocused = focusState.hasFocus
        ownerFocused = nowFocused
        onFocusChanged(nowFocused)
    }, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
        Box(modifier = Modifier.clip(RoundedCornerShape(999.dp)).background(Color(0x66161E28)).border(width = 1.dp, color = Color.White.copy(alpha = 0.16f), shape = RoundedCornerShape(999.dp)).padding(horizontal = 10.dp, vertical = 4.dp), contentAlignment = Alignment.TopStart) {
            // The ordinal lines up with the forEachIndexed index, so the indicator lands on the
            // matching tab.
            TabRow(selectedTabIndex = selectedCategory.ordinal) {
                categories.forEachIndexed { index, category ->
                    val selected = selectedCategory == category
                    // onFocus is a no-op, so stepping through tabs does not change the selected
                    // category.
                    Tab(selected = selected, onFocus = {}, modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp).focusRequester(requesters[index]).onPreviewKeyEvent { keyEvent ->
                        if (keyEvent.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                        when (keyEvent.key) {
                            Key.DirectionLeft -> {
                                // Left from the first tab goes to onLeftEdgeToMenu; otherwise it
                                // moves to the previous tab.
                                if (index == 0) onLeftEdgeToMenu() else requesters.getOrNull(index - 1)?.requestFocus()
                                true
                            }
                            Key.DirectionRight -> {
                                // Right from the last tab calls onRightToChannels when it is
                                // given. The key is consumed either way, so with a null handler
                                // focus stays on the last tab.
                                if (index == categories.lastIndex) onRightToChannels?.invoke() else requesters.getOrNull(index + 1)?.requestFocus()
                                true
                            }
                            Key.DirectionDown -> {
                                onDown()
                                true
                            }
                            Key.Enter, Key.NumPadEnter, Key.DirectionCenter -> {
                                ownerFocusTargetIndex = index
                                onSelectCategory(category)
                                true
                            }
                            else -> false
                        }
                    }) {
                        // The selected label drops to 0.85 alpha only while focus is outside the
                        // tabs and stays semi-bold either way; every other label is full white and
                        // normal weight.
                        Text(text = category.label, color = if (selected && !ownerFocused) Color.White.copy(alpha = 0.85f) else Color.White, fontSize = 14.sp, fontWeight = when {
                            selected -> FontWeight.SemiBold
                            else -> FontWeight.Normal
                        })
                    }
                }
            }
        }
    }
}
