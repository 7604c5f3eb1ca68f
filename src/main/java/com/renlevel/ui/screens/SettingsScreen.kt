package com.renlevel.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import coil.imageLoader
import com.renlevel.BuildConfig
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupRepository
import com.renlevel.data.opensubtitles.HearingImpairedFilter
import com.renlevel.data.opensubtitles.OpenSubtitlesRepository
import com.renlevel.data.opensubtitles.SubtitleOrderBy
import com.renlevel.data.opensubtitles.SubtitlePreferences
import com.renlevel.data.prefs.AppLanguage
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.SmbAdvancedSettings
import com.renlevel.data.prefs.SmbLocationConfig
import com.renlevel.data.prefs.SmbProtocolVersion
import com.renlevel.data.prefs.TelevisionDefaultView
import com.renlevel.data.settings.SettingsRepository
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.ui.screens.auth.LoginTextField
import com.renlevel.viewModels.UpdateUiState
import com.renlevel.viewModels.UpdateViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/** Vertical gap in dp between settings rows. */
const val ItemSpacing = 12

/**
 * Background of every SettingsPanel. SecondaryText colours subtitles, hints and Back buttons.
 */
private val PanelBackground = Color(0xFF0E1622)
private val SecondaryText = Color(0xFFB8C6D6)

/**
 * The Settings menu screen. The main page lists every setting; each entry opens its own page
 * (SettingsPage) or toggles its AppPrefs key in place. The request counters open a page from
 * elsewhere in the app: each new, higher value switches once (setDownloadLocationPage, ...), and a
 * changed openKey returns to the main page.
 */
@Composable
fun SettingsScreen(
    appPrefs: AppPrefs,
    updateViewModel: UpdateViewModel,
    onBack: () -> Unit,
    onResetSettings: () -> Unit,
    onOpenSettings: () -> Unit,
    onReloadApp: () -> Unit,
    isMenuExpanded: Boolean,
    downloadLocationRequest: Int,
    openSubtitlesRequest: Int,
    openKey: Int,
    popularCatchupRequest: Int,
    updateCheckKey: Int,
    onContentFocused: (Boolean) -> Unit,
) {
    // Scoped to this composition, so page switches started from here or through backToMain are
    // cancelled once the screen leaves.
    val scope = rememberCoroutineScope()
    // Only remembered, not saved, so the screen starts again on MAIN whenever SettingsScreen
    // re-enters composition.
    val page = remember { mutableStateOf(SettingsPage.MAIN) }
    // Handed to each page, which attaches it to its first control so the focus effect below has a
    // target.
    val firstFocus = remember { FocusRequester() }
    // Each counter's max survives recomposition so the "new, higher value" comparison has a
    // memory. Being only remembered, all three restart at 0 when the screen re-enters composition.
    val downloadRequestMax = remember { mutableIntStateOf(0) }
    val subtitlesRequestMax = remember { mutableIntStateOf(0) }
    val catchupRequestMax = remember { mutableIntStateOf(0) }
    // Remembered once, so every panel gets the same lambda. Going through switchPage means the
    // return to MAIN waits for the transition delay, and the empty callback runs nothing
    // afterwards.
    val backToMain: () -> Unit = remember { { switchPage(scope, page, {}, SettingsPage.MAIN) } }

    // Also runs on first composition, so setMainSettingsPage sees the initial openKey as well as
    // every later change.
    LaunchedEffect(openKey) { setMainSettingsPage(openKey, page) }
    // Each helper gets its counter's remembered max to compare against, plus a no-op callback for
    // after the switch.
    LaunchedEffect(downloadLocationRequest) { setDownloadLocationPage(downloadLocationRequest, downloadRequestMax, scope, page, {}) }
    LaunchedEffect(openSubtitlesRequest) { setOpenSubtitlesPage(openSubtitlesRequest, subtitlesRequestMax, scope, page, {}) }
    LaunchedEffect(popularCatchupRequest) { setPopularCatchupPage(popularCatchupRequest, catchupRequestMax, scope, page, {}) }
    // Zero is skipped, so the first composition with an unset key starts no check. Every other new
    // value calls retryCheck once.
    LaunchedEffect(updateCheckKey) { if (updateCheckKey != 0) updateViewModel.retryCheck() }
    // Each page puts its first control on firstFocus; focus moves there whenever the page changes,
    // unless the side menu is open and owns the focus.
    LaunchedEffect(page.value, isMenuExpanded) {
        // Keyed on both page and menu state, so closing the menu also refocuses the page. Any
        // exception from focusFirstSettingsItem is dropped, so a page whose requester is not
        // attached just keeps its focus where it is.
        if (!isMenuExpanded) runCatching { focusFirstSettingsItem(listOf(firstFocus)) }
    }
    // Disabled while the side menu is open, so Back then reaches an outer handler. On a sub-page
    // Back returns to MAIN after the delay. Only on MAIN does it call onBack.
    BackHandler(enabled = !isMenuExpanded) {
        if (page.value == SettingsPage.MAIN) onBack() else backToMain()
    }

    // hasFocus is true when the Box or any child holds focus, so the caller learns whether
    // settings content, rather than the menu, owns focus.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF07111A))
            .onFocusChanged { onContentFocused(it.hasFocus) }
            .padding(horizontal = 48.dp, vertical = 28.dp),
    ) {
        // TRAKT_USERNAME and TRAKT_SETTINGS share one panel. The Language and TV default view
        // pages focus through their own requester lists instead of firstFocus, so the screen's
        // focus effect can find firstFocus unattached there; its runCatching covers that.
        when (page.value) {
            SettingsPage.MAIN -> SettingsMainPage(appPrefs, updateViewModel, scope, page, firstFocus, onResetSettings, onOpenSettings)
            SettingsPage.LANGUAGE -> settingsLanguagePanel(AppLanguage.entries, 0, {}, appPrefs, backToMain)
            SettingsPage.TV_DEFAULT_VIEW -> SettingsTvDefaultViewPanel(TelevisionDefaultView.entries, 0, {}, appPrefs, backToMain)
            SettingsPage.ABOUT -> aboutPanel(backToMain, firstFocus)
            SettingsPage.DEVICE_NAME -> SettingsDeviceNamePanel(appPrefs, firstFocus, backToMain)
            SettingsPage.CHANGE_PASSWORD -> SettingsChangePasswordPanel(appPrefs, firstFocus, backToMain)
            SettingsPage.OPEN_SUBTITLES -> settingsOpenSubtitlesPanel(appPrefs, firstFocus, backToMain)
            SettingsPage.EINTHUSAN_PRO -> SettingsEinthusanProPanel(appPrefs, firstFocus, backToMain)
            SettingsPage.CUSTOM_CODE -> SettingsPremiumCodePanel(appPrefs, firstFocus, backToMain)
            SettingsPage.CATEGORY_LOCK_PIN -> SettingsCategoryLockPinPanel(appPrefs, firstFocus, backToMain)
            SettingsPage.TRAKT_USERNAME, SettingsPage.TRAKT_SETTINGS -> SettingsTraktUsernamePanel(appPrefs, firstFocus, backToMain)
            SettingsPage.DOWNLOAD_LOCATION -> SettingsDownloadLocationPanel(appPrefs, firstFocus, backToMain)
            SettingsPage.SMB_SETTINGS -> SettingsSmbAdvancedPanel(appPrefs, firstFocus, backToMain)
            SettingsPage.POPULAR_CATCHUP -> SettingsPopularCatchupPanel(appPrefs, firstFocus, backToMain)
            SettingsPage.SPEED_TEST -> SettingsSpeedTestPanel(firstFocus, backToMain)
            SettingsPage.BETA_PROGRAM -> SettingsBetaProgramPanel(appPrefs, firstFocus, backToMain)
            SettingsPage.UI_SETTINGS -> SettingsUiPanel(appPrefs, firstFocus, onResetSettings, backToMain)
            SettingsPage.PLAYER_SETTINGS -> SettingsPrefsPanel(appPrefs, firstFocus, backToMain)
        }
    }
}

/** One entry of the main page: a section title, or a row with its click action. */
private class SettingsEntry(val title: String, val header: Boolean = false, val onClick: () -> Unit = {})

/**
 * Rebuilds the flat list of headers and rows on every composition, with labels taken from the live
 * update, TV-view and debug-logging state, and puts firstFocus on the first selectable row.
 */
@Composable
private fun SettingsMainPage(
    appPrefs: AppPrefs,
    updateViewModel: UpdateViewModel,
    scope: CoroutineScope,
    page: MutableState<SettingsPage>,
    firstFocus: FocusRequester,
    onResetSettings: () -> Unit,
    onOpenSettings: () -> Unit,
) {
    val context = LocalContext.current
    // Collected so the update row relabels as checking, downloading and installing progress.
    val update = updateViewModel.uiState.collectAsState()
    // The defaults given here are shown until each preference flow first emits.
    val tvDefaultView = appPrefs.televisionDefaultViewFlow.collectAsState(TelevisionDefaultView.Default)
    val debugLogging = appPrefs.debugLoggingEnabledFlow.collectAsState(false)
    // The SettingsPageNavigator modes: each row opens its page through switchPage.
    fun open(mode: Int) = SettingsPageNavigator(scope, page, {}, mode)
    // Progress is a fraction: 0.425 becomes (42.5).toInt() = 42, shown as 42%. toInt truncates, so
    // 0.999 shows 99%.
    val updateLabel = when (val state = update.value) {
        UpdateUiState.Idle -> SettingsItem.UpdateApp.label
        UpdateUiState.Checking -> "Update App: checking..."
        is UpdateUiState.Available -> "Update App: version ${state.info.versionName} available"
        is UpdateUiState.Downloading -> "Update App: downloading ${(state.progress * 100).toInt()}%"
        is UpdateUiState.ReadyToInstall -> "Update App: install the downloaded update"
        is UpdateUiState.Error -> "Update App: ${state.message}"
    }
    // The list order is the on-screen order. The numbers given to open and SettingsPageNavigator2
    // are passed on unchanged as those helpers' mode argument.
    val entries = listOf(
        SettingsEntry("Account", header = true),
        SettingsEntry(SettingsItem.UpdateDeviceName.label, onClick = open(3)),
        SettingsEntry("Change Password", onClick = open(4)),
        SettingsEntry(SettingsItem.PremiumPlaylistCode.label, onClick = open(7)),
        SettingsEntry(SettingsItem.TraktUsername.label, onClick = open(9)),
        SettingsEntry("Einthusan Pro Account", onClick = open(6)),
        SettingsEntry("OpenSubtitles Account", onClick = open(5)),
        SettingsEntry("Preferences", header = true),
        SettingsEntry("Language", onClick = open(0)),
        SettingsEntry("${SettingsItem.TelevisionView.label}: ${tvDefaultView.value.label}", onClick = open(1)),
        SettingsEntry("Popular Catchup Channel", onClick = open(12)),
        SettingsEntry("Interface", onClick = SettingsPageNavigator2(scope, page, {}, 7)),
        SettingsEntry("Player", onClick = SettingsPageNavigator2(scope, page, {}, 8)),
        SettingsEntry(SettingsItem.PARENTAL_LOCK.label, onClick = open(8)),
        SettingsEntry("Downloads", header = true),
        SettingsEntry(SettingsItem.DownloadLocation.label, onClick = open(10)),
        SettingsEntry("SMB Network Settings", onClick = open(11)),
        SettingsEntry("System", header = true),
        SettingsEntry("Speed Test", onClick = open(13)),
        SettingsEntry("Beta Program", onClick = open(14)),
        SettingsEntry(updateLabel) {
            // Reads update.value at click time, not the state the label was built from. Checking
            // and Downloading fall to else, so presses during a check or download do nothing.
            when (update.value) {
                is UpdateUiState.Available -> updateViewModel.startDownload()
                is UpdateUiState.ReadyToInstall -> updateViewModel.installDownloaded()
                is UpdateUiState.Error -> updateViewModel.retryCheck()
                UpdateUiState.Idle -> updateViewModel.retryCheck()
                else -> Unit
            }
        },
        SettingsEntry(SettingsItem.AndroidSettings.label) {
            // FLAG_ACTIVITY_NEW_TASK starts the system settings as its own task. runCatching drops
            // the ActivityNotFoundException thrown on devices without that screen.
            runCatching { context.startActivity(Intent(android.provider.Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
        },
        SettingsEntry("${SettingsItem.DebugLogging.label}: ${if (debugLogging.value) "On" else "Off"}") {
            // Writes the inverse of the collected value. The label changes only after the
            // preference flow emits the new value.
            scope.launch { appPrefs.setDebugLoggingEnabled(!debugLogging.value) }
        },
        SettingsEntry(SettingsItem.ResetDatabase.label) {
            // Runs reset, then onOpenSettings, on the click thread. The Toast does not wait for
            // any work the two callbacks start.
            onResetSettings()
            onOpenSettings()
            Toast.makeText(context, "Settings reset.", Toast.LENGTH_SHORT).show()
        },
        SettingsEntry(SettingsItem.About.label, onClick = open(2)),
        // Clearing the saved credentials sends the app back to the login stage.
        SettingsEntry(SettingsItem.Logout.label) { scope.launch { appPrefs.clearAuth() } },
    )
    // Gives 1 here, the row after the Account header. With no rows it would be -1, and no row
    // would get firstFocus.
    val firstRow = entries.indexOfFirst { !it.header }
    Column(modifier = Modifier.fillMaxSize()) {
        SettingsTitle("Settings", "Version ${BuildConfig.VERSION_NAME}")
        // Lazy, so off-screen rows are not composed. firstFocus is attached only while row 1 is
        // composed, which holds on entry because the list starts at the top.
        LazyColumn(
            state = rememberLazyListState(),
            modifier = Modifier.widthIn(max = 760.dp).fillMaxWidth(),
            contentPadding = PaddingValues(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(ItemSpacing.dp),
        ) {
            items(entries.size) { index ->
                val entry = entries[index]
                // SettingsSectionHeader(title) returns a block that is invoked with this item's
                // scope.
                if (entry.header) {
                    SettingsSectionHeader(entry.title)(this)
                } else {
                    // Only the row at firstRow carries the shared requester, so the screen's focus
                    // effect lands on the first selectable row.
                    SettingsRow(
                        modifier = if (index == firstRow) Modifier.focusRequester(firstFocus) else Modifier,
                        title = entry.title,
                        onClick = entry.onClick,
                    )
                }
            }
        }
    }
}

/** Switches the settings page after the short transition delay, then runs onTransitionComplete. */
fun switchPage(
    scope: CoroutineScope,
    pageState: MutableState<SettingsPage>,
    onTransitionComplete: () -> Unit,
    destination: SettingsPage,
) {
    // launch returns at once, and switchPageAfterDelay decides when the block runs. The page is
    // written before onTransitionComplete, so the callback sees the new page. If the scope is
    // cancelled before the block runs, neither happens.
    scope.launch {
        switchPageAfterDelay {
            pageState.value = destination
            onTransitionComplete()
        }
    }
}

/** smb://server/share[/folder], the form the download repository matches saved SMB locations by. */
fun buildSmbPath(serverAddress: String, shareName: String, folderPath: String): String {
    val base = "smb://" + serverAddress.trim().removePrefix("smb://").trim('/') + "/" + shareName.trim().trim('/')
    val folder = folderPath.trim().trim('/', '\\')
    return if (folder.isBlank()) base else "$base/$folder"
}

/** Splits smb://server/share/folder back into its parts; null when it is not such a path. */
fun parseSmbDirectory(directory: String?): ParsedSmbDirectory? {
    val parts = directory?.trim()?.takeIf { it.startsWith("smb://") }?.removePrefix("smb://")?.split('/', limit = 3) ?: return null
    if (parts.size < 2 || parts[0].isBlank() || parts[1].isBlank()) return null
    return ParsedSmbDirectory(parts[0], parts[1], parts.getOrElse(2) { "" }.trim('/'))
}

// Launch helpers for the settings click actions (SettingsSaveAction, SettingsPrefsAction).
internal fun launchSaveDeviceName(scope: CoroutineScope, prefs: AppPrefs, name: MutableState<String>) =
    scope.launch { DeviceNameSaver(prefs, name)() }

/**
 * The code is trimmed, so a value of only spaces is stored as an empty string.
 */
internal fun launchSavePremiumCode(scope: CoroutineScope, prefs: AppPrefs, code: MutableState<String>) =
    scope.launch { prefs.setPremiumPlaylistCode(code.value.trim()) }

internal fun launchClearSmbShare(scope: CoroutineScope, prefs: AppPrefs) = scope.launch { clearSmbPrefs(prefs) }

internal fun launchSaveBetaProgram(scope: CoroutineScope, prefs: AppPrefs, context: Context, enabled: MutableState<Boolean>) =
    scope.launch {
        // The save completes before the toast. If the write throws, the coroutine ends and no
        // toast is shown.
        prefs.setBetaProgramEnabled(enabled.value)
        Toast.makeText(context, "Beta program ${if (enabled.value) "joined" else "left"}.", Toast.LENGTH_SHORT).show()
    }

/**
 * A null subtitle draws nothing, while an empty string still takes a row.
 */
@Composable
private fun SettingsTitle(title: String, subtitle: String? = null) {
    Column(modifier = Modifier.padding(bottom = 12.dp)) {
        Text(title, color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.SemiBold)
        if (subtitle != null) Text(subtitle, color = SecondaryText, fontSize = 13.sp)
    }
}

/** Frame of every settings page: title, optional text, the page's controls, and a Back button. */
@Composable
private fun SettingsPanel(title: String, onBack: () -> Unit, subtitle: String? = null, content: @Composable ColumnScope.() -> Unit) {
    // background comes before padding so the colour fills the 20 dp margin. verticalScroll comes
    // last, so content scrolls inside the padded panel, and the Back button sits at the end of the
    // scroll.
    Column(
        modifier = Modifier
            .widthIn(max = 760.dp)
            .fillMaxWidth()
            .background(PanelBackground)
            .padding(20.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(ItemSpacing.dp),
    ) {
        SettingsTitle(title, subtitle)
        content()
        // Back carries no requester; each page puts focus on its own first control.
        SettingsFocusableButton(label = "Back", onClick = onBack, textColor = SecondaryText)
    }
}

/** A full-width settings row; selected rows keep a lighter background. */
@Composable
fun SettingsRow(
    modifier: Modifier = Modifier,
    title: String,
    onClick: () -> Unit,
    selected: Boolean = false,
    enabled: Boolean = true,
) {
    // playTickOnFocus is appended after the caller's modifier, so a focusRequester passed in comes
    // first in the chain. Focus turns the row white with dark text and scales it 2%. selected
    // changes only the unfocused colour.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().playTickOnFocus(),
        enabled = enabled,
        scale = ButtonDefaults.scale(focusedScale = 1.02f),
        colors = ButtonDefaults.colors(
            containerColor = if (selected) Color(0xFF223146) else Color(0xFF141D2A),
            contentColor = Color.White,
            focusedContainerColor = Color.White,
            focusedContentColor = Color(0xFF182338),
            disabledContainerColor = Color(0xFF2D3644),
            disabledContentColor = Color(0xFF9AA7B8),
        ),
    ) {
        Text(title, fontSize = 16.sp, modifier = Modifier.padding(vertical = 4.dp))
    }
}

/**
 * One option of a pick list (language, view, SMB options). The chosen option is marked; with
 * isTelevision the row is drawn highlighted as the current one even when it is not chosen.
 */
@Composable
fun languagePickRow(
    modifier: Modifier = Modifier,
    title: String,
    onClick: () -> Unit,
    isSelected: Boolean,
    isTelevision: Boolean = false,
) {
    // The chosen option gets two spaces and a check mark. Either flag keeps the selected
    // background.
    SettingsRow(modifier, if (isSelected) "$title  \u2713" else title, onClick, selected = isSelected || isTelevision)
}

@Composable
fun SettingsFocusableButton(label: String, onClick: () -> Unit, modifier: Modifier = Modifier, textColor: Color = Color.White) {
    // Unlike SettingsRow this button is not full width and grows 3% on focus. textColor sets only
    // the unfocused text; focused text is always dark.
    Button(
        onClick = onClick,
        modifier = modifier.playTickOnFocus(),
        scale = ButtonDefaults.scale(focusedScale = 1.03f),
        colors = ButtonDefaults.colors(
            containerColor = Color(0xFF1A2230),
            contentColor = textColor,
            focusedContainerColor = Color.White,
            focusedContentColor = Color(0xFF182338),
        ),
    ) { Text(label, fontSize = 15.sp, fontWeight = FontWeight.SemiBold) }
}

/** A labelled single-line settings field (the login field's look). */
@Composable
fun SettingsInputField(
    value: String,
    label: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    isPassword: Boolean = false,
) {
    // The password transformation masks only what is drawn. onValueChange still receives the plain
    // text.
    LoginTextField(
        value = value,
        onValueChange = onValueChange,
        label = label,
        modifier = modifier,
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
    )
}

/** A PIN field: digits only, hidden, Done submits the current value. */
@Composable
@JvmName("pinInputRow")
fun pinInputRow(
    label: String,
    onValueChange: (String) -> Unit,
    value: String,
    focusRequester: FocusRequester,
    onDone: (String) -> Unit,
    color: Color,
) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(label, color = color, fontSize = 13.sp)
        // Each edit is filtered to digits and cut to 8 before onValueChange sees it, so pasting
        // "12a34567890" yields "12345678" and caller state never holds non-digits. Done hands
        // onDone the value this field was last composed with.
        androidx.compose.foundation.text.BasicTextField(
            value = value,
            onValueChange = { text -> onValueChange(text.filter { it.isDigit() }.take(8)) },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onDone(value) }),
            textStyle = androidx.compose.ui.text.TextStyle(color = Color.White, fontSize = 20.sp),
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .background(Color(0xFF172332))
                .padding(horizontal = 16.dp, vertical = 12.dp),
        )
    }
}

/**
 * content is built once per key set and called with each item's scope and index. selected is
 * passed as a State object rather than its value, so rows can read the live language without the
 * builder being rebuilt.
 */
@Composable
fun settingsLanguagePanel(items: List<AppLanguage>, index: Int, onFocus: (Int) -> Unit, prefs: AppPrefs, onDone: () -> Unit) {
    val scope = rememberCoroutineScope()
    val selected = prefs.languageFlow.collectAsState(AppLanguage.ENGLISH)
    // One requester per language, recreated only when the items list changes.
    val requesters = remember(items) { items.map { FocusRequester() } }
    val content = remember(items, index, prefs, onDone, requesters, onFocus) {
        LanguageItemContent(items, index, scope, prefs, onDone, requesters, onFocus, selected)
    }
    // Keyed on the requester list, so it runs when the page opens and again only if items changes.
    // Failures are dropped.
    LaunchedEffect(requesters) { runCatching { focusFirstSettingsItem(requesters) } }
    Column(modifier = Modifier.widthIn(max = 760.dp).fillMaxSize()) {
        SettingsTitle("Language", "Content language for Home, Movies and Series")
        // weight(1f) gives the list the leftover height, keeping the Back button visible below it
        // instead of scrolling away.
        LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(ItemSpacing.dp)) {
            items(items.size) { content(this, it) }
        }
        SettingsFocusableButton("Back", onDone, textColor = SecondaryText)
    }
}

@Composable
fun SettingsTvDefaultViewPanel(items: List<TelevisionDefaultView>, index: Int, onFocus: (Int) -> Unit, prefs: AppPrefs, onDone: () -> Unit) {
    val scope = rememberCoroutineScope()
    val current = prefs.televisionDefaultViewFlow.collectAsState(TelevisionDefaultView.Default)
    val requesters = remember(items) { items.map { FocusRequester() } }
    LaunchedEffect(requesters) { runCatching { focusFirstSettingsItem(requesters) } }
    // A choice writes the view and then calls onDone in the same coroutine, so the page closes
    // only after the write finishes.
    SettingsPanel(SettingsItem.TelevisionView.label, onDone, "The group Television opens with") {
        items.forEachIndexed { i, view ->
            languagePickRow(
                modifier = Modifier.focusRequester(requesters[i]).onFocusChanged(SettingsMainFocusHandler(onFocus, i)),
                title = view.label,
                onClick = { scope.launch { prefs.setTelevisionDefaultView(view); onDone() } },
                isSelected = view == current.value,
                isTelevision = i == index,
            )
        }
    }
}

/**
 * OK carries the shared requester, so it is focused on entry. OK and Back both call onBack.
 */
@Composable
fun aboutPanel(onBack: () -> Unit, focusRequester: FocusRequester) {
    SettingsPanel(SettingsItem.About.label, onBack) {
        Text("Astream Play", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
        Text("Version ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})", color = SecondaryText, fontSize = 14.sp)
        Text("Live TV, movies, and series designed for the big screen.", color = SecondaryText, fontSize = 14.sp)
        SettingsFocusableButton("OK", onBack, Modifier.focusRequester(focusRequester))
    }
}

@Composable
fun SettingsDeviceNamePanel(prefs: AppPrefs, focusRequester: FocusRequester, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val name = remember { mutableStateOf("") }
    // Read once with first(); a stored null becomes an empty field.
    LaunchedEffect(prefs) { name.value = prefs.deviceNameFlow.first().orEmpty() }
    SettingsPanel(SettingsItem.UpdateDeviceName.label, onBack, "Shown in your list of connected devices") {
        androidx.compose.foundation.text.BasicTextField(
            value = name.value,
            onValueChange = { name.value = it },
            singleLine = true,
            textStyle = androidx.compose.ui.text.TextStyle(color = Color.White, fontSize = 16.sp),
            decorationBox = { inner -> DeviceNameDecoration(name, inner) },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .background(Color(0xFF172332))
                .padding(16.dp),
        )
        // Remembered without keys, and it captures the MutableState, so Save stores the text
        // current at click time.
        SettingsFocusableButton("Save", remember { SettingsSaveAction(scope, onBack, prefs, name, 0) })
    }
}

@Composable
fun SettingsPremiumCodePanel(prefs: AppPrefs, focusRequester: FocusRequester, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val code = remember { mutableStateOf("") }
    LaunchedEffect(prefs) { code.value = prefs.premiumPlaylistCodeFlow.first().orEmpty() }
    SettingsPanel(SettingsItem.PremiumPlaylistCode.label, onBack, "The code of your premium playlist; leave empty to remove it") {
        SettingsInputField(code.value, "Code", { code.value = it }, Modifier.focusRequester(focusRequester))
        SettingsFocusableButton("Save", remember { SettingsSaveAction(scope, onBack, prefs, code, 1) })
    }
}

@Composable
fun SettingsEinthusanProPanel(prefs: AppPrefs, focusRequester: FocusRequester, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val username = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    // With no stored credentials both fields stay empty.
    LaunchedEffect(prefs) {
        prefs.einthusanProCredentialsFlow.first()?.let { username.value = it.username; password.value = it.password }
    }
    SettingsPanel("Einthusan Pro Account", onBack, "Used for Ultra HD and premium Einthusan titles") {
        SettingsInputField(username.value, "Email", { username.value = it }, Modifier.focusRequester(focusRequester))
        SettingsInputField(password.value, "Password", { password.value = it }, isPassword = true)
        // Rebuilt on each composition; the coroutine reads both fields when it runs, then toasts
        // and closes only after the save returns.
        SettingsFocusableButton("Save", {
            scope.launch {
                prefs.saveEinthusanProCredentials(username.value, password.value)
                Toast.makeText(context, "Einthusan Pro account saved.", Toast.LENGTH_SHORT).show()
                onBack()
            }
        })
    }
}

@Composable
fun SettingsChangePasswordPanel(prefs: AppPrefs, focusRequester: FocusRequester, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Resolved from the Koin container on composition.
    val repository: SettingsRepository = koinInject()
    // Null until the flow emits. Until then, and when no account is stored, pressing Update does
    // nothing.
    val credentials = prefs.authCredentialsFlow.collectAsState(null)
    val oldPassword = remember { mutableStateOf("") }
    val newPassword = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    SettingsPanel("Change Password", onBack, "Letters and numbers only") {
        SettingsInputField(oldPassword.value, "Current password", { oldPassword.value = it }, Modifier.focusRequester(focusRequester), isPassword = true)
        SettingsInputField(newPassword.value, "New password", { newPassword.value = it }, isPassword = true)
        error.value?.let { Text(it, color = Color(0xFFFFB4AB), fontSize = 14.sp) }
        // busy blocks a second request while one is running and relabels the button.
        SettingsFocusableButton(if (busy.value) "Updating..." else "Update Password", {
            val username = credentials.value?.username
            if (!busy.value && username != null) {
                busy.value = true
                scope.launch {
                    try {
                        // The action gets the field and error states, so it reads the entered
                        // passwords and can report problems itself. Any exception it lets escape
                        // becomes the error text below.
                        ChangePasswordAction(repository, username, context, prefs, onBack, oldPassword, newPassword, error)()
                    } catch (e: Exception) {
                        error.value = e.message ?: "Unable to update password."
                    } finally {
                        // Clears busy whether the action returned or threw, so the button works
                        // again.
                        busy.value = false
                    }
                }
            }
        })
    }
}

@Composable
fun SettingsTraktUsernamePanel(prefs: AppPrefs, focusRequester: FocusRequester, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val repository: SettingsRepository = koinInject()
    val credentials = prefs.authCredentialsFlow.collectAsState(null)
    val traktUsername = remember { mutableStateOf("") }
    SettingsPanel(SettingsItem.TraktUsername.label, onBack, "Your Trakt username, used for your Trakt rows") {
        SettingsInputField(traktUsername.value, "Trakt username", { traktUsername.value = it }, Modifier.focusRequester(focusRequester))
        SettingsFocusableButton("Save", {
            // Leaves only the click lambda; with no logged-in username nothing is sent.
            val login = credentials.value?.username ?: return@SettingsFocusableButton
            scope.launch {
                // A thrown error becomes a failed result, so getOrNull is null and the toast reads
                // "Update failed". A successful call with a null message shows the same text. Only
                // success == true closes the page.
                val result = runCatching { repository.updateTraktUsername(login, traktUsername.value) }
                Toast.makeText(context, result.getOrNull()?.message ?: "Update failed", Toast.LENGTH_SHORT).show()
                if (result.getOrNull()?.success == true) onBack()
            }
        })
    }
}

@Composable
fun SettingsCategoryLockPinPanel(prefs: AppPrefs, focusRequester: FocusRequester, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // false until the flow emits, so the current-PIN field can appear a moment after the page
    // opens.
    val hasPin = prefs.hasParentalPinFlow.collectAsState(false)
    val currentPin = remember { mutableStateOf("") }
    val newPin = remember { mutableStateOf("") }
    // A separate requester lets Done on the current-PIN field move focus to the new-PIN field.
    val newPinFocus = remember { FocusRequester() }
    val error = remember { mutableStateOf<String?>(null) }
    // Rules are checked in order, and the first one that fails becomes the error. With a PIN set,
    // a wrong current PIN and new PIN "12" show only the wrong-PIN message. Success saves, toasts,
    // closes and clears the error to null.
    val save: (String) -> Unit = {
        scope.launch {
            error.value = when {
                // && short-circuits, so verifyParentalPin runs only when a PIN already exists.
                hasPin.value && !prefs.verifyParentalPin(currentPin.value) -> "The current PIN is wrong."
                // "123" fails; "1234" and "12345678" pass. More than 8 cannot arrive, since
                // pinInputRow truncates.
                newPin.value.length !in 4..8 -> "The PIN must be 4 to 8 digits."
                else -> {
                    prefs.setParentalPin(newPin.value)
                    Toast.makeText(context, "Parental PIN saved.", Toast.LENGTH_SHORT).show()
                    onBack()
                    null
                }
            }
        }
    }
    SettingsPanel(SettingsItem.PARENTAL_LOCK.label, onBack, "Locks adult groups and On Demand additions") {
        if (hasPin.value) {
            // runCatching drops the failure if the new-PIN field is not attached yet.
            pinInputRow("Current PIN", { currentPin.value = it }, currentPin.value, focusRequester, { runCatching { newPinFocus.requestFocus() } }, SecondaryText)
        }
        // With no PIN stored, the new-PIN field takes the page's shared requester, so it is
        // focused on entry. Otherwise the current-PIN field holds it.
        pinInputRow("New PIN (4 to 8 digits)", { newPin.value = it }, newPin.value, if (hasPin.value) newPinFocus else focusRequester, save, SecondaryText)
        error.value?.let { Text(it, color = Color(0xFFFFB4AB), fontSize = 14.sp) }
        SettingsFocusableButton("Save PIN", { save(newPin.value) })
    }
}

@Composable
fun SettingsBetaProgramPanel(prefs: AppPrefs, focusRequester: FocusRequester, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val enabled = remember { mutableStateOf(false) }
    // Loaded once when the panel opens; the row shows Off until then.
    LaunchedEffect(prefs) { enabled.value = prefs.betaProgramEnabledFlow.first() }
    SettingsPanel("Beta Program", onBack, "Beta members get test versions of the app before everyone else") {
        SettingsRow(
            modifier = Modifier.focusRequester(focusRequester),
            title = "Beta updates: ${if (enabled.value) "On" else "Off"}",
            onClick = remember { SettingsPrefsAction(scope, enabled, prefs, context) },
        )
    }
}

/** Player settings: the SettingsPlayerItemClick toggles. */
@Composable
fun SettingsPrefsPanel(prefs: AppPrefs, focusRequester: FocusRequester, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val autoPlay = prefs.autoPlayNextEpisodeEnabledFlow.collectAsState(true)
    val subtitles = prefs.subtitlesEnabledFlow.collectAsState(false)
    val passthrough = prefs.audioPassthroughEnabledFlow.collectAsState(false)
    val stereo = prefs.forceStereoOutputFlow.collectAsState(false)
    // mapOf keeps insertion order, so rows appear in this order and index 0, auto-play, gets the
    // focus requester.
    val values = mapOf(
        SettingsItem.AUTO_PLAY_NEXT_EPISODE to autoPlay,
        SettingsItem.ENABLE_SUBTITLES to subtitles,
        SettingsItem.AUDIO_PASSTHROUGH to passthrough,
        SettingsItem.STEREO_COMPATIBILITY to stereo,
    )
    SettingsPanel("Player", onBack) {
        values.entries.forEachIndexed { i, (item, state) ->
            SettingsRow(
                modifier = if (i == 0) Modifier.focusRequester(focusRequester) else Modifier,
                title = "${item.label}: ${if (state.value) "On" else "Off"}",
                onClick = SettingsPlayerItemClick(item, scope, {}, prefs, context, autoPlay, subtitles, passthrough, stereo),
            )
        }
    }
}

/** Interface settings: trailer autoplay, Television's default view, image cache and reset. */
@Composable
fun SettingsUiPanel(prefs: AppPrefs, focusRequester: FocusRequester, onResetSettings: () -> Unit, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Local page state lets this panel swap itself for the TV view picker without touching the
    // screen's page. The picker's Done returns here, but the screen's Back handler still goes to
    // MAIN.
    val page = remember { mutableStateOf(SettingsPage.UI_SETTINGS) }
    val items = listOf(SettingsItem.Autoplay, SettingsItem.TelevisionView, SettingsItem.ClearCache, SettingsItem.ResetDatabase)
    val requesters = remember { items.map { FocusRequester() } }
    val selected = remember { mutableIntStateOf(0) }
    // Keyed on a list remembered once, so it runs when the panel first composes. The calls above
    // the if stay composed while the picker shows, so it does not run again on return.
    LaunchedEffect(requesters) { runCatching { focusFirstSettingsItem(requesters) } }
    // The early return skips the interface list. selected and requesters survive the round trip
    // because they sit above this branch.
    if (page.value == SettingsPage.TV_DEFAULT_VIEW) {
        SettingsTvDefaultViewPanel(TelevisionDefaultView.entries, 0, {}, prefs) { page.value = SettingsPage.UI_SETTINGS }
        return
    }
    Column(modifier = Modifier.widthIn(max = 760.dp).fillMaxSize()) {
        SettingsTitle("Interface")
        // Given the column scope, states and callbacks, it returns a block that the trailing ()
        // invokes.
        SettingsUiPanelContent(
            this,
            rememberLazyListState(),
            items,
            prefs.televisionDefaultViewFlow.collectAsState(TelevisionDefaultView.Default),
            prefs.autoPlayTrailerEnabledFlow.collectAsState(true),
            selected.intValue,
            {
                // Coil's memory and disk caches are nullable; ?. skips a loader built without one,
                // and the toast shows either way.
                context.imageLoader.memoryCache?.clear()
                context.imageLoader.diskCache?.clear()
                Toast.makeText(context, "Image cache cleared.", Toast.LENGTH_SHORT).show()
            },
            {
                // Unlike the main page's reset, this one does not call onOpenSettings.
                onResetSettings()
                Toast.makeText(context, "Settings reset.", Toast.LENGTH_SHORT).show()
            },
            { page.value = SettingsPage.TV_DEFAULT_VIEW },
            scope,
            prefs,
            context,
            requesters,
            { selected.intValue = it },
        )()
        SettingsFocusableButton("Back", onBack, textColor = SecondaryText)
    }
}

@Composable
fun settingsOpenSubtitlesPanel(prefs: AppPrefs, focusRequester: FocusRequester, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val repository: OpenSubtitlesRepository = koinInject()
    val saved = prefs.subtitlePreferencesFlow.collectAsState(SubtitlePreferences())
    val username = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val languages = remember { mutableStateOf("") }
    val hearingImpaired = remember { mutableStateOf(HearingImpairedFilter.INCLUDE) }
    val trusted = remember { mutableStateOf(false) }
    val orderBy = remember { mutableStateOf(SubtitleOrderBy.DOWNLOAD_COUNT) }
    // Read once with first(), so the fields hold the values stored when the page opened, and later
    // preference changes do not overwrite edits.
    LaunchedEffect(prefs) {
        prefs.openSubtitlesCredentialsFlow.first()?.let { username.value = it.username; password.value = it.password }
        val preferences = prefs.subtitlePreferencesFlow.first()
        // A stored list [en, fr] is shown as "en, fr".
        languages.value = preferences.languages.joinToString(", ")
        hearingImpaired.value = preferences.hearingImpaired
        trusted.value = preferences.trustedSources
        orderBy.value = preferences.orderBy
    }
    SettingsPanel("OpenSubtitles Account", onBack, "Sign in to search and download subtitles in the player") {
        SettingsInputField(username.value, "Username", { username.value = it }, Modifier.focusRequester(focusRequester))
        SettingsInputField(password.value, "Password", { password.value = it }, isPassword = true)
        SettingsInputField(languages.value, "Languages (codes, comma separated)", { languages.value = it })
        // ordinal + 1 modulo the entry count steps to the next filter, and the last one wraps to
        // the first.
        SettingsRow(title = "Hearing impaired: ${hearingImpaired.value.name.lowercase()}", onClick = {
            hearingImpaired.value = HearingImpairedFilter.entries[(hearingImpaired.value.ordinal + 1) % HearingImpairedFilter.entries.size]
        })
        SettingsRow(title = "Trusted sources only: ${if (trusted.value) "On" else "Off"}", onClick = { trusted.value = !trusted.value })
        // Underscores become spaces only in the label; the stored value keeps apiValue unchanged.
        SettingsRow(title = "Order by: ${orderBy.value.apiValue.replace('_', ' ')}", onClick = {
            orderBy.value = SubtitleOrderBy.entries[(orderBy.value.ordinal + 1) % SubtitleOrderBy.entries.size]
        })
        // Passes every field state, plus saved, the stored preferences as last collected, to
        // saveOpenSubtitlesSettings.
        Button(onClick = {
            scope.launch {
                saveOpenSubtitlesSettings(prefs, repository, context, onBack, username, languages, hearingImpaired, trusted, saved, orderBy, password)
            }
        }) { SettingsOpenSubtitlesSaveLabel(username, password) }
    }
}

@Composable
fun SettingsPopularCatchupPanel(prefs: AppPrefs, focusRequester: FocusRequester, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val repository: CatchupRepository = koinInject()
    val current = prefs.popularCatchupChannelFlow.collectAsState(null)
    val channels = remember { mutableStateOf<List<CatchupChannel>?>(null) }
    val loadFailed = remember { mutableStateOf(false) }
    val reloadKey = remember { mutableIntStateOf(0) }
    // Keyed on reloadKey, so Retry re-runs the load. A failure stores an empty list and sets
    // loadFailed. With a successful empty list no row holds the requester, and runCatching drops
    // the focus error.
    LaunchedEffect(repository, reloadKey.intValue) {
        val result = runCatching { repository.getPopularCatchupChannels() }
        loadFailed.value = result.isFailure
        channels.value = result.getOrDefault(emptyList())
        runCatching { focusFirstSettingsItem(listOf(focusRequester)) }
    }
    SettingsPanel("Popular Catchup Channel", onBack, "The channel of the Popular Catchup row on Home") {
        when (val list = channels.value) {
            // null means loading, which keeps it apart from a loaded but empty list.
            null -> Text("Loading channels...", color = SecondaryText)
            else -> if (loadFailed.value) {
                Text("Could not load channels.", color = Color(0xFFFFB4AB), fontSize = 14.sp)
                SettingsRow(
                    modifier = Modifier.focusRequester(focusRequester),
                    title = "Retry",
                    onClick = { channels.value = null; reloadKey.intValue++ },
                )
            } else list.forEachIndexed { i, channel ->
                languagePickRow(
                    modifier = if (i == 0) Modifier.focusRequester(focusRequester) else Modifier,
                    title = channel.name,
                    onClick = { scope.launch { prefs.setPopularCatchupChannel(channel.name); onBack() } },
                    isSelected = channel.name == current.value,
                )
            }
        }
    }
}

@Composable
fun SettingsDownloadLocationPanel(prefs: AppPrefs, focusRequester: FocusRequester, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val location = prefs.downloadLocationUriFlow.collectAsState(null)
    val smbConfig = prefs.smbLocationConfigFlow.collectAsState(null)
    val showSmbForm = remember { mutableStateOf(false) }
    // A cancelled picker returns null, and nothing changes.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri: Uri? ->
        if (uri != null) {
            val flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            // Keeps access after restarts. A SecurityException from a provider without persistable
            // grants is dropped, and the URI is saved anyway.
            runCatching { context.contentResolver.takePersistableUriPermission(uri, flags) }
            scope.launch { prefs.setDownloadLocationUri(uri.toString()) }
        }
    }
    // Null or blank both read as internal storage; the row below stores that choice as "".
    val current = location.value?.takeIf { it.isNotBlank() } ?: "Internal storage"
    SettingsPanel(SettingsItem.DownloadLocation.label, onBack, "Current: $current") {
        SettingsRow(
            modifier = Modifier.focusRequester(focusRequester),
            title = "Internal storage",
            selected = location.value.isNullOrBlank(),
            onClick = { scope.launch { prefs.setDownloadLocationUri("") } },
        )
        // null starts the picker with no initial folder. runCatching covers devices without a
        // document picker.
        SettingsRow(title = "Choose a folder...", onClick = { runCatching { picker.launch(null) } })
        val smb = smbConfig.value
        if (smb != null) {
            // Rebuilt from the saved config, which is the same form saveSmbDownloadLocation
            // stores. The row is marked only when the stored location matches this string exactly.
            val smbPath = buildSmbPath(smb.serverAddress, smb.shareName, smb.folderPath)
            // The toast is shown at once, without waiting for the write.
            SettingsRow(title = "SMB share: $smbPath", selected = location.value == smbPath, onClick = {
                scope.launch { prefs.setDownloadLocationUri(smbPath) }
                Toast.makeText(context, "SMB location set active.", Toast.LENGTH_SHORT).show()
            })
            SettingsRow(title = "Remove saved SMB share", onClick = SettingsPrefsAction(scope, context, prefs, showSmbForm))
        }
        // The label says Add or Edit depending on whether a config is stored, and each press
        // toggles the form.
        SettingsRow(title = if (smb == null) "Add SMB share..." else "Edit SMB share...", onClick = { showSmbForm.value = !showSmbForm.value })
        if (showSmbForm.value) SmbShareForm(prefs, smb) { showSmbForm.value = false }
    }
}

/** Server, share, folder and credentials of the SMB download share; Save makes it the download location. */
@Composable
private fun SmbShareForm(prefs: AppPrefs, saved: SmbLocationConfig?, onDone: () -> Unit) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val fields = listOf("Server address", "Share name", "Folder (optional)", "Username", "Password")
    // Re-created when the stored config changes, so after a save emits, the fields show the stored
    // values again.
    val values = remember(saved) {
        listOf(saved?.serverAddress, saved?.shareName, saved?.folderPath, saved?.username, saved?.password).map { mutableStateOf(it.orEmpty()) }
    }
    fields.forEachIndexed { i, label ->
        SettingsInputField(values[i].value, label, { values[i].value = it }, isPassword = i == 4)
    }
    SettingsFocusableButton("Save SMB share", {
        // A List destructures up to component5, one name for each of the five fields; index 4, the
        // password, is masked above.
        val (server, share, folder, user, pass) = values.map { it.value.trim() }
        // Only server and share are required. Folder, user and password may stay blank.
        if (server.isBlank() || share.isBlank()) {
            Toast.makeText(context, "Enter the server address and share name.", Toast.LENGTH_SHORT).show()
        } else {
            val config = SmbLocationConfig(server, share, folder, user, pass, displayName = "$server/$share")
            scope.launch {
                // Config and path are built from the same trimmed values and saved together. The
                // form closes only after the save.
                prefs.saveSmbDownloadLocation(config, buildSmbPath(server, share, folder))
                Toast.makeText(context, "SMB location set active.", Toast.LENGTH_SHORT).show()
                onDone()
            }
        }
    })
}

@Composable
fun SettingsSmbAdvancedPanel(prefs: AppPrefs, focusRequester: FocusRequester, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Stays DEFAULT until the stored settings load.
    val settings = remember { mutableStateOf(SmbAdvancedSettings.DEFAULT) }
    LaunchedEffect(prefs) { settings.value = prefs.smbAdvancedSettingsFlow.first() }
    val sizes = listOf(64, 256, 1024, 4096)
    SettingsPanel("SMB Network Settings", onBack, "Used for SMB playback and downloads") {
        SettingsInputField(settings.value.workgroup, "Workgroup / domain", { settings.value = settings.value.copy(workgroup = it) },
            Modifier.focusRequester(focusRequester))
        // Steps to the next larger size and wraps to the first. 256 becomes 1024, 4096 becomes 64,
        // and a stored 100 not in the list becomes 256.
        SettingsRow(title = "Buffer size: ${settings.value.bufferSizeKb} KB", onClick = {
            val next = sizes.firstOrNull { it > settings.value.bufferSizeKb } ?: sizes.first()
            settings.value = settings.value.copy(bufferSizeKb = next)
        })
        // ordinal + 1 modulo the entry count cycles the protocol, wrapping after the last one.
        SettingsRow(title = "Protocol: ${settings.value.protocolVersion.label}", onClick = {
            settings.value = settings.value.copy(protocolVersion = SmbProtocolVersion.entries[(settings.value.protocolVersion.ordinal + 1) % SmbProtocolVersion.entries.size])
        })
        SettingsRow(title = "Encryption: ${if (settings.value.encryptionEnabled) "On" else "Off"}", onClick = {
            settings.value = settings.value.copy(encryptionEnabled = !settings.value.encryptionEnabled)
        })
        Row(horizontalArrangement = Arrangement.spacedBy(ItemSpacing.dp), verticalAlignment = Alignment.CenterVertically) {
            SettingsFocusableButton("Save", {
                scope.launch {
                    // Writes the whole edited copy at once, then toasts and closes.
                    prefs.saveSmbAdvancedSettings(settings.value)
                    Toast.makeText(context, "SMB settings saved.", Toast.LENGTH_SHORT).show()
                    onBack()
                }
            })
            // Resets only the local copy; nothing is stored until Save.
            SettingsFocusableButton("Defaults", { settings.value = SmbAdvancedSettings.DEFAULT }, textColor = SecondaryText)
        }
    }
}
