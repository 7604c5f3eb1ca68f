/*
 * Turns a fraction into a whole percent, clamped and truncated: 0.456 gives "45%".
 */
package com.renlevel.viewModels

internal fun formatPercent(pct: Float): String {
    val p = (pct * 100f).coerceIn(0f, 100f)
    return "${p.toInt()}%"
}
