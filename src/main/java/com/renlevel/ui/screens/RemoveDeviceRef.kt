/*
 * Adapts ProfileViewModel.removeDevice into a (String) -> Unit by delegation.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.ProfileViewModel

private class RemoveDeviceRef(
  private val receiver: ProfileViewModel
) : (String) -> Unit by receiver::removeDevice
