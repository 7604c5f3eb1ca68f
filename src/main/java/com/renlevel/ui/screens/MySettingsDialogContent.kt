/*
 * Draws the profile settings overlay as a single composable that switches its body on the hoisted
 * editorState. With no editor open, it lists setting rows and shows any ProfileUiState error.
 * Clicking a row records the entry in selectionState, resets valueState, updates flagState and,
 * for four entries, opens the matching editor. Closing an editor puts editorState back to null,
 * and the list reappears at its former scroll offset because listState lives with the caller. The
 * header button and the open editor share the caller's FocusRequesters, so those focus targets
 * survive recomposition.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Text

import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.trakt.TraktAuthScreen
import com.renlevel.ui.util.SnapFlingLazyList
import com.renlevel.viewModels.ProfileUiState
import com.renlevel.viewModels.TraktAuthViewModel

import org.koin.compose.viewmodel.koinViewModel

/**
 * Every read of editorState.value below subscribes this function to it, so a row click or an
 * editor's onBack recomposes the whole dialog.
 */
@OptIn(ExperimentalTvMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
private fun MySettingsDialog(
    uiState: ProfileUiState,
    onDismiss: () -> Unit,
    onNavigate: () -> Unit,
    prefs: AppPrefs,
    subtitle: String,
    focusRequester: FocusRequester,
    closeFocusRequester: FocusRequester,
    editorState: MutableState<ProfileEditor?>,
    listState: LazyListState,
    entries: List<MySettingEntry>,
    options: List<String>,
    selectionState: MutableState<MySettingEntry?>,
    valueState: MutableState<String?>,
    flagState: MutableState<Boolean>
) {
    // Dimmed full-screen layer that centres the card.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xD9090E17)),
        contentAlignment = Alignment.Center
    ) {
        // The card's width is 88% and its height 91% of the incoming constraints; for instance,
        // 540 dp of height yields 491.4 dp. Padding follows background and border, so it acts as
        // inner spacing within the rounded outline. spacedBy leaves 18 dp between each visible
        // section.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.88f)
                .widthIn(max = 900.dp)
                .fillMaxHeight(0.91f)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color(0xFF202B3D),
                            Color(0xFF101722)
                        )
                    ),
                    shape = RoundedCornerShape(30.dp)
                )
                .border(1.dp, Color.White.copy(alpha = 0.14f), RoundedCornerShape(30.dp))
                .padding(horizontal = 26.dp, vertical = 22.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With weight(1f), the title column absorbs all width the button does not need,
                // and the subtitle is clipped to one ellipsized line rather than squeezing the
                // button.
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        text = "My Profile",
                        color = Color.White,
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = subtitle,
                        color = Color(0xFFB7C9DC),
                        fontSize = 15.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // While an editor is open the button reads "Back" and hands focus down to the editor.
                MySettingsCloseButton(
                    focusRequester = closeFocusRequester,
                    onClick = onDismiss,
                    label = if (editorState.value == null) "Close" else "Back",
                    downFocusRequester = if (editorState.value == null) null else focusRequester
                )
            }

            // No error text is drawn while an editor is showing; it appears only above the
            // settings list.
            if (editorState.value == null) {
                val errorMessage = uiState.errorMessage
                if (errorMessage != null) {
                    Text(
                        text = errorMessage,
                        color = Color(0xFFFFC4AE),
                        fontSize = 13.sp
                    )
                }
            }
            if (editorState.value != null) {
                Text(
                    text = when (editorState.value) {
                        ProfileEditor.CUSTOM_PLAYLIST_CODE -> "Custom Playlist Code"
                        ProfileEditor.CHANGE_PASSWORD -> "Change Password"
                        ProfileEditor.TRAKT_LOGIN -> "Log in to Trakt"
                        ProfileEditor.TRAKT_USERNAME -> "Trakt username"
                        null -> ""
                    },
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            // A single body is rendered: one of four editors, or the settings list for null and
            // any editor not matched here.
            when (editorState.value) {
                ProfileEditor.TRAKT_LOGIN -> {
                    // koinViewModel fetches this view model from Koin for the current
                    // ViewModelStoreOwner; it is looked up only while the Trakt login branch is
                    // active.
                    val traktAuthViewModel: TraktAuthViewModel = koinViewModel()
                    TraktAuthScreen(
                        viewModel = traktAuthViewModel,
                        onBack = {
                            editorState.value = null
                            onNavigate()
                        }
                    )
                }

                // The two Trakt editors call onNavigate after clearing editorState; the other two
                // editors just clear it.
                ProfileEditor.TRAKT_USERNAME -> {
                    traktUsernameEditor(
                        prefs = prefs,
                        focusRequester = focusRequester,
                        onBack = {
                            editorState.value = null
                            onNavigate()
                        },
                        autoFocus = false
                    )
                }

                ProfileEditor.CUSTOM_PLAYLIST_CODE -> {
                    customPlaylistCodeEditor(
                        prefs = prefs,
                        focusRequester = focusRequester,
                        onBack = { editorState.value = null },
                        autoFocus = false
                    )
                }

                // Unlike the other editors, the password editor is also passed
                // closeFocusRequester.
                ProfileEditor.CHANGE_PASSWORD -> {
                    changePasswordEditor(
                        prefs = prefs,
                        focusRequester = focusRequester,
                        onBack = { editorState.value = null },
                        autoFocus = false,
                        closeFocusRequester = closeFocusRequester
                    )
                }

                else -> {
                    // Since listState comes from the caller, returning from an editor shows the
                    // list at the scroll position it had before.
                    SnapFlingLazyList(
                        revealFraction = 0.16f
                    ) {
                        LazyColumn(
                            state = listState,
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Every row receives closeFocusRequester as its upFocusRequester and a
                            // click lambda bound to its own entry.
                            items(entries) { entry ->
                                MySettingsRow(
                                    entry = entry,
                                    options = options,
                                    onClick = {
                                        selectionState.value = entry
                                        valueState.value = null
                                        flagState.value = entry == MySettingEntry.CUSTOM_PLAYLIST_CODE
                                        if (entry == MySettingEntry.TRAKT_USERNAME) {
                                            // By this point the click has saved the entry, set
                                            // valueState to null and set flagState to true only
                                            // for CUSTOM_PLAYLIST_CODE, so any other entry resets
                                            // it to false. Entries that match none of these
                                            // branches update just those three states, and the
                                            // list stays visible.
                                            editorState.value = ProfileEditor.TRAKT_USERNAME
                                        } else if (entry == MySettingEntry.CUSTOM_PLAYLIST_CODE) {
                                            editorState.value = ProfileEditor.CUSTOM_PLAYLIST_CODE
                                        } else if (entry == MySettingEntry.CHANGE_PASSWORD) {
                                            editorState.value = ProfileEditor.CHANGE_PASSWORD
                                        } else if (entry == MySettingEntry.TRAKT_SYNC) {
                                            // A TRAKT_SYNC click opens the login flow: editorState
                                            // becomes TRAKT_LOGIN, and the when above then shows
                                            // TraktAuthScreen.
                                            editorState.value = ProfileEditor.TRAKT_LOGIN
                                        }
                                    },
                                    upFocusRequester = closeFocusRequester
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
