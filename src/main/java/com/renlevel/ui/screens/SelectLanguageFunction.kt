/*
 * Wraps CatchupViewModel.selectLanguage as a function object usable wherever a one-argument
 * language callback is expected.
 */
package com.renlevel.ui.screens

import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.viewModels.CatchupViewModel

class SelectLanguageFunction(private val viewModel: CatchupViewModel) :
    (CatchupLanguage) -> Unit {
    override fun invoke(language: CatchupLanguage) = viewModel.selectLanguage(language)
}
