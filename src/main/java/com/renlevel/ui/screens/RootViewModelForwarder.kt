/*
 * Passes one value from a UI callback to a single RootViewModel action chosen by kind. Kinds 0 to
 * 3 handle the device name, device removal, the day pass and the language, and any other kind
 * updates the password.
 */
package com.renlevel.ui.screens

import com.renlevel.data.auth.DayPassType
import com.renlevel.data.prefs.AppLanguage
import com.renlevel.viewModels.RootViewModel

class RootViewModelForwarder(val viewModel: RootViewModel, val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> viewModel.submitDeviceName((value as String))
            1 -> viewModel.removeDevice((value as String))
            2 -> viewModel.activateDayPass((value as DayPassType))
            3 -> viewModel.submitLanguage((value as AppLanguage))
            else -> viewModel.onPasswordUpdated((value as String))
        }
        return Unit
    }
}
