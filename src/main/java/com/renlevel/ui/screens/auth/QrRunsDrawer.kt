/*
 * Paints QR modules as horizontal runs, one filled dark rectangle per run.
 */
package com.renlevel.ui.screens.auth

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class QrRunsDrawer(val runs: List<Any?>) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        // Size of one module on a 33-module grid
        val block = scope.size.minDimension / 33.0F
        val iterator = runs.iterator()

        while (iterator.hasNext()) {
            // Every element must be a QrRun, or the cast throws.
            val run = iterator.next() as QrRun
            // With a 330 px smaller side, block is 10, so a run at row 2, column 5 with length 3
            // fills a 30 by 10 rectangle at (50, 20).
            scope.drawRect(
                color = Color(0xFF0B0F19),
                topLeft = Offset(run.col * block, run.row * block),
                size = Size(run.len * block, block)
            )
        }
    }
}
