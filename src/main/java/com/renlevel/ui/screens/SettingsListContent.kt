/*
 * Supplies the content lambda for a lazy settings column. Invoking it adds one SettingsRow per
 * entry of items and passes each row its data, its index, whether it is the selected one and the
 * compact flag, plus every captured callback and state holder unchanged. Keys come from each
 * item's name. The row data is taken from rows rather than items, so the two lists are read in
 * parallel by index.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.State
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.viewModels.UpdateViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Every field goes straight through to SettingsRow. The State parameters are handed over as
 * holders rather than read here, so their current values are read inside each row.
 */
internal class SettingsListContent(
    val items: List<SettingsItem>,
    val selected: Int,
    val compact: Boolean,
    val rows: List<SettingsItem>,
    val onSelect: (Int) -> Unit,
    val onBack: () -> Unit,
    val onOpenAbout: () -> Unit,
    val onOpenPrivacy: () -> Unit,
    val onOpenLanguage: () -> Unit,
    val onOpenDisplay: () -> Unit,
    val onOpenPlayer: () -> Unit,
    val scope: CoroutineScope,
    val updateState: State<String?>,
    val prefs: AppPrefs,
    val context: Context,
    val versionState: State<String?>,
    val checkingState: State<Boolean>,
    val progressState: State<Int?>,
    val updateViewModel: UpdateViewModel,
    val onCheckUpdate: () -> Unit,
    val onInstallUpdate: () -> Unit,
    val onDismissUpdate: () -> Unit,
    val onRetryUpdate: () -> Unit,
    val installState: State<UpdateInstallState>,
    val onClearCache: () -> Unit,
    val onResetPrefs: () -> Unit,
    val onLogout: () -> Unit,
    val onSignIn: () -> Unit,
    val onSignOut: () -> Unit,
    val onToggleSubs: () -> Unit,
    val onToggleAutoplay: () -> Unit,
    val onOpenLicenses: () -> Unit,
    val themeState: State<String?>,
    val onOpenTheme: () -> Unit,
    val onOpenHelp: () -> Unit,
    val lastSyncState: State<String?>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        // Each item's name must be unique within items, because lazy list keys may not repeat. The
        // rows[idx] lookup needs rows to be at least as long as items, and the iterated item
        // itself is ignored. The selected == idx test marks at most one row; for example, a
        // selected value of -1 or one past the last index marks none.
        lazyColumn.itemsIndexed(items, key = { _, item -> item.name }) { idx, _ ->
            SettingsRow(
                rows[idx], idx, selected == idx, compact,
                onSelect = onSelect,
                onBack = onBack, onOpenAbout = onOpenAbout, onOpenPrivacy = onOpenPrivacy,
                onOpenLanguage = onOpenLanguage, onOpenDisplay = onOpenDisplay,
                onOpenPlayer = onOpenPlayer, scope = scope, updateState = updateState,
                prefs = prefs, context = context, versionState = versionState,
                checkingState = checkingState, progressState = progressState,
                updateViewModel = updateViewModel, onCheckUpdate = onCheckUpdate,
                onInstallUpdate = onInstallUpdate, onDismissUpdate = onDismissUpdate,
                onRetryUpdate = onRetryUpdate, installState = installState,
                onClearCache = onClearCache, onResetPrefs = onResetPrefs,
                onLogout = onLogout, onSignIn = onSignIn, onSignOut = onSignOut,
                onToggleSubs = onToggleSubs, onToggleAutoplay = onToggleAutoplay,
                onOpenLicenses = onOpenLicenses, themeState = themeState,
                onOpenTheme = onOpenTheme, onOpenHelp = onOpenHelp,
                lastSyncState = lastSyncState,
            )
        }
    }
}
