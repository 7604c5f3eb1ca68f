/*
 * Shows the home screen's privacy-mode dialog and need-help dialog together, with each dialog's
 * visibility and actions supplied by the caller's state and callbacks.
 */
package com.renlevel.ui.screens.home

import androidx.compose.runtime.Composable
import com.renlevel.viewModels.PrivacyModeDialogState

@Composable
internal fun HomeDialogs(
    privacyDialogState: PrivacyModeDialogState,
    onDismissPrivacy: () -> Unit,
    onConfirmPrivacyDialog: (() -> Unit)?,
    showNeedHelp: Boolean,
    onDismissNeedHelp: () -> Unit,
) {
    PrivacyModeDialog(privacyDialogState, onDismissPrivacy, onConfirmPrivacyDialog)
    NeedHelpSupport(context = null, showDialog = showNeedHelp, onDismiss = onDismissNeedHelp)
}
