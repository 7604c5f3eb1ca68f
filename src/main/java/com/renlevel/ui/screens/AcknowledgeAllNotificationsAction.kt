/*
 * Wraps the view model's acknowledgeAllNotifications call as a plain () -> Unit function object.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.ProfileViewModel

private class AcknowledgeAllNotificationsAction(val viewModel: ProfileViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.acknowledgeAllNotifications()
    }
}
