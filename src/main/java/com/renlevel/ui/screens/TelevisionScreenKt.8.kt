package com.renlevel.ui.screens

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.renlevel.R
import com.renlevel.data.prefs.BufferProfile
import com.renlevel.ui.screens.player.AudioOffsetProcessor
import com.renlevel.ui.screens.player.OptimizedPlayerFactory
import com.renlevel.viewModels.TelevisionUiState
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun TvFavouriteCategoryCreateDialog(
    categoryName: String,
    createLabel: String,
    canCreate: Boolean,
    onNewCategoryNameChange: (String) -> Unit,
    onCreateCategoryClick: () -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit
) {
    val nameFocusRequester = remember { FocusRequester() }
    val cancelButtonFocusRequester = remember { FocusRequester() }
    // Stays false until the opening focus request has been made, so the Done action cannot create
    // a category before that.
    var focusWasRestored by remember { mutableStateOf(false) }

    // Move focus into the name field once when the dialog opens
    LaunchedEffect(Unit) {
        nameFocusRequester.requestFocus()
        // This is set only after requestFocus returns, which means an IME Done that arrives
        // earlier is ignored.
        focusWasRestored = true
    }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp)
                .background(Color(0xFF14171F))
                .border(1.dp, Color(0xFF333640), RectangleShape)
                .padding(28.dp)
        ) {
            Text(
                text = createLabel,
                color = Color.White,
                style = MaterialTheme.typography.headlineSmall
            )
            // Done creates a category only when canCreate holds and the field has received its
            // initial focus. The OK button checks canCreate alone.
            TvTextBox(
                value = categoryName,
                onValueChange = onNewCategoryNameChange,
                label = createLabel,
                singleLine = true,
                imeAction = ImeAction.Done,
                onImeAction = {
                    if (canCreate && focusWasRestored) onCreateCategoryClick()
                },
                modifier = Modifier.padding(top = 8.dp).focusRequester(nameFocusRequester)
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Button(
                    onClick = onCreateCategoryClick,
                    enabled = canCreate,
                    modifier = Modifier.weight(1f)
                ) {
                    Text(stringResource(R.string.ok))
                }
                SettingsFocusableButton(
                    label = stringResource(R.string.cancel),
                    onClick = onCancel,
                    modifier = Modifier.weight(1f).focusRequester(cancelButtonFocusRequester)
                )
            }
        }
    }
}

@Composable
fun TvFavouriteCategoryPickerDialog(
    title: String,
    categories: ArrayList<String>,
    isTvMode: Boolean,
    currentChannelName: String,
    onSelectFavouriteCategory: (String) -> Unit,
    onRequestAddFromCategory: (String) -> Unit,
    onRequestCreateCategory: () -> Unit,
    onEditFavouriteCategory: (String) -> Unit,
    onDeleteFavouriteCategory: (String) -> Unit,
    onDismiss: () -> Unit
) {
    val listState = rememberScrollState()
    // Requesters are rebuilt only when the row count changes, one per row. Rows below index them
    // by position, so each list must stay exactly categories.size long.
    val focusRequesters = remember(categories.size) { List(categories.size) { FocusRequester() } }
    val addFromFocusRequesters = remember(categories.size) { List(categories.size) { FocusRequester() } }
    val editFocusRequesters = remember(categories.size) { List(categories.size) { FocusRequester() } }
    val addButtonFocusRequester = remember { FocusRequester() }
    val cancelButtonFocusRequester = remember { FocusRequester() }
    var hasConfirmed by remember { mutableStateOf(false) }
    var isDialogActive by remember { mutableStateOf(true) }

    // Falls back to the first row when the list is empty or currentChannelName is not one of the
    // categories. For example, ["News", "Sport"] with "Sport" gives 1, and with "Kids" gives 0.
    val initialFocusedIndex =
        if (categories.isEmpty()) 0
        else categories.indexOf(currentChannelName).takeIf { it >= 0 } ?: 0

    // The effect restarts whenever one of its keys changes, but hasConfirmed lets it move focus
    // only once per dialog, so a later change to the list never pulls focus away from the user.
    LaunchedEffect(isTvMode, categories.size, initialFocusedIndex) {
        if (isTvMode && !hasConfirmed) {
            hasConfirmed = true
            // The indices check keeps an index from an older list size from reaching the requester
            // list. With no rows, focus goes to the Create button instead.
            if (categories.isNotEmpty() && initialFocusedIndex in focusRequesters.indices) {
                focusRequesters[initialFocusedIndex].requestFocus()
            } else {
                addButtonFocusRequester.requestFocus()
            }
        }
    }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The list box has a fixed height, so long category lists scroll inside it rather than
        // growing the dialog.
        val categoryListHeight =
            if (isTvMode) {
                480.dp
            } else {
                360.dp
            }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp)
                .background(Color(0xFF14171F))
                .border(1.dp, Color(0xFF333640), RectangleShape)
                .padding(28.dp)
        ) {
            Text(
                text = title,
                color = Color.White,
                style = MaterialTheme.typography.headlineSmall
            )
            Text(
                text = categories.size.toString(),
                color = Color(0xFFB8BCC6),
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(top = 4.dp)
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                SettingsFocusableButton(
                    label = stringResource(R.string.create),
                    onClick = onRequestCreateCategory,
                    textColor = Color(0xFF5AC8FA),
                    modifier = Modifier.weight(1f).focusRequester(addButtonFocusRequester)
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp)
                    .height(categoryListHeight)
                    .background(Color(0xFF101217))
                    .border(1.dp, Color(0xFF30333A), RectangleShape)
            ) {
                // matchParentSize bounds the scrolling column to the fixed-height box, which is
                // what makes verticalScroll take effect.
                Column(
                    modifier = Modifier
                        .matchParentSize()
                        .verticalScroll(listState)
                        .padding(end = 4.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    categories.forEachIndexed { index, category ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            Text(
                                text = category,
                                color = if (category == currentChannelName) Color(0xFF5AC8FA) else Color.White,
                                style = MaterialTheme.typography.bodySmall,
                                maxLines = 1,
                                softWrap = false,
                                modifier = Modifier
                                    .weight(1f)
                                    .focusRequester(focusRequesters[index])
                                    .tvClickable(
                                        onClick = { onSelectFavouriteCategory(category) },
                                        shape = RectangleShape,
                                        selected = category == currentChannelName
                                    )
                                    .padding(horizontal = 8.dp, vertical = 7.dp)
                            )
                            SettingsFocusableButton(
                                label = stringResource(R.string.add_from_category),
                                onClick = { onRequestAddFromCategory(category) },
                                modifier = Modifier.focusRequester(addFromFocusRequesters[index])
                            )
                            SettingsFocusableButton(
                                label = stringResource(R.string.edit),
                                onClick = { onEditFavouriteCategory(category) },
                                modifier = Modifier.focusRequester(editFocusRequesters[index])
                            )
                            SettingsFocusableButton(
                                label = stringResource(R.string.delete),
                                onClick = { onDeleteFavouriteCategory(category) }
                            )
                        }
                    }
                }
            }
            Button(
                onClick = {
                    // Guards against dismissing twice
                    if (isDialogActive) {
                        // The flag is cleared before the callback runs, so a repeated click during
                        // the same dismissal does nothing.
                        isDialogActive = false
                        onDismiss()
                    }
                },
                modifier = Modifier.padding(top = 12.dp).fillMaxWidth().focusRequester(cancelButtonFocusRequester)
            ) {
                Text(text = stringResource(R.string.cancel))
            }
        }
    }
}

fun focusPrimaryTabWithRetry(
    scope: CoroutineScope,
    focusRequestToken: MutableLongState,
    selectedTabIndex: MutableState<*>,
    focusedSection: MutableState<*>,
    isSearchVisible: MutableState<*>,
    isSettingsVisible: MutableState<*>,
    isCategoryMenuOpen: MutableState<*>,
    isChannelListFocused: MutableState<*>,
    pendingFocusTarget: MutableState<*>,
    lastFocusedChannel: MutableState<*>,
    primaryTabRequesters: List<FocusRequester>,
    uiState: TelevisionUiState
) {
    // The token is bumped before focus is requested, so anything reading it sees the new value
    // first. Only the first tab is targeted, and nothing happens if the list is empty.
    scope.launch {
        focusRequestToken.longValue += 1
        // requestFocus throws if the requester is not attached to a node yet. runCatching swallows
        // that failure so it does not reach the scope.
        primaryTabRequesters.firstOrNull()?.let { requester -> runCatching { requester.requestFocus() } }
    }
}

/**
 * Unwraps nested ContextWrappers until it reaches an Activity. Returns null as soon as a context
 * is neither an Activity nor a wrapper.
 */
fun findActivity(context: Context): Activity? {
    var current = context
    while (current !is Activity) {
        if (current !is ContextWrapper) {
            return null
        }
        current = current.baseContext
    }
    return current
}

/**
 * Locale.ROOT keeps lowercasing the same on every device locale, for example Turkish dotted and
 * dotless i. "  News " becomes "news".
 */
fun normalizeKey(value: String): String = value.trim().lowercase(Locale.ROOT)

@Composable
fun rememberTelevisionPreviewPlayer(context: Context): ExoPlayer =
    remember {
        OptimizedPlayerFactory.buildPlayer(
            context = context,
            streamHeaders = emptyMap(),
            externalSubtitlesPresent = false,
            isRtspStream = false,
            audioPassthroughEnabled = false,
            bufferProfile = BufferProfile.BALANCED,
            customBufferMs = 10_000L,
            audioOffsetProcessor = AudioOffsetProcessor(initialOffsetMs = 0)
        ).apply {
            // Playback starts as soon as media is prepared and stops at the end instead of
            // looping.
            repeatMode = Player.REPEAT_MODE_OFF
            playWhenReady = true
        }
    }
