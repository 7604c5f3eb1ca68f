/*
 * Packs three two-argument actions into one function type chosen by mode, with target holding the
 * string, function or view model that each mode needs.
 */
package com.renlevel.ui.screens

import com.renlevel.data.einthusan.EinthusanMovie
import com.renlevel.viewModels.EinthusanViewModel
import com.renlevel.viewModels.RootViewModel

class ViewModelActionAdapter(
    val target: Any?,
    val mode: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(first: Any?, second: Any?): Any? {
        return when (mode) {
            0 -> {
                // The first argument is unused here and in mode 1; only the second is read.
                val key = target as String
                val movie = second as EinthusanMovie
                EinthusanViewModel.buildFocusKey(
                    key,
                    movie
                )
            }

            1 -> {
                val function = target as (Any?) -> Any?
                function(second)
            }

            else -> {
                val username = first as String
                val password = second as String
                val viewModel = target as RootViewModel
                // The first argument is the username and the second the password. The branch
                // returns Unit rather than any result of submitLogin.
                viewModel.submitLogin(
                    username,
                    password,
                    true
                )
                Unit
            }
        }
    }
}
