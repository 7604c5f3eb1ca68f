/*
 * Turns a chosen TelevisionLanguage into a view model call, giving the UI a one-argument function
 * value it can pass around.
 */
package com.renlevel.ui.screens

import com.renlevel.data.television.TelevisionLanguage
import com.renlevel.viewModels.TelevisionViewModel

class SelectLanguageAction(
    private val viewModel: TelevisionViewModel
) : (TelevisionLanguage) -> Unit {
    override fun invoke(language: TelevisionLanguage) {
        viewModel.selectLanguage(language)
    }
}
