/*
 * Exposes ProfileViewModel.activateDayPass as a function of DayPassType by delegating to the bound
 * reference.
 */
package com.renlevel.ui.screens

import com.renlevel.data.auth.DayPassType
import com.renlevel.viewModels.ProfileViewModel

private class ActivateDayPassRef(
  private val receiver: ProfileViewModel
) : (DayPassType) -> Unit by receiver::activateDayPass
