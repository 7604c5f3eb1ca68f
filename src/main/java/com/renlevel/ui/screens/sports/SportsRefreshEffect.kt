/*
 * Runs the two-minute refresh loop only while the owner is at least STARTED. On stop the loop is
 * cancelled, and on restart it begins again with an immediate refresh.
 */
package com.renlevel.ui.screens.sports

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import com.renlevel.viewModels.SportsViewModel

@Suppress("FunctionNaming")
internal class SportsRefreshEffect(
    private val owner: LifecycleOwner,
    private val viewModel: SportsViewModel,
) {
    suspend operator fun invoke() {
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            SportsAutoRefreshLoop(viewModel)()
        }
    }
}
