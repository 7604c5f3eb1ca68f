/*
 * Wraps ProfileViewModel.acknowledgeNotification as a function of String through Kotlin
 * delegation.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.ProfileViewModel

private class AcknowledgeNotificationRef(
  private val receiver: ProfileViewModel
) : (String) -> Unit by receiver::acknowledgeNotification
