/*
 * Adapts the view model into a callback taking an EinthusanLanguage, handing each chosen language
 * to selectLanguage unchanged.
 */
package com.renlevel.ui.screens

import com.renlevel.data.einthusan.EinthusanLanguage
import com.renlevel.viewModels.EinthusanViewModel

private class LanguageSelector(
    private val viewModel: EinthusanViewModel
) : (EinthusanLanguage) -> Unit {
    override fun invoke(language: EinthusanLanguage) {
        viewModel.selectLanguage(language)
    }
}
