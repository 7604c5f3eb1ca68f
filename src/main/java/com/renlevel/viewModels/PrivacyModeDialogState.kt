package com.renlevel.viewModels

/**
 * Represents the current state of the privacy mode dialog flow.
 */
sealed class PrivacyModeDialogState {
    /** No dialog is shown. */
    object Hidden : PrivacyModeDialogState()

    /** Info dialog is shown. */
    object InfoDialog : PrivacyModeDialogState()

    /** User has no subscription. */
    object NoSubscription : PrivacyModeDialogState()

    /**
     * Connection in progress. [completedSteps] = how many steps are done so far.
     */
    data class Connecting(
        val completedSteps: Int
    ) : PrivacyModeDialogState()

    /** Connection succeeded. */
    object ConnectedSuccess : PrivacyModeDialogState()
}
