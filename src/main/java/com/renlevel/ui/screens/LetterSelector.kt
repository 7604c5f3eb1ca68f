/*
 * Adapts the view model into a (String) -> Unit callback that forwards each letter to
 * selectLetter.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.EinthusanViewModel

private class LetterSelector(
    private val viewModel: EinthusanViewModel
) : (String) -> Unit {
    override fun invoke(letter: String) {
        viewModel.selectLetter(letter)
    }
}
