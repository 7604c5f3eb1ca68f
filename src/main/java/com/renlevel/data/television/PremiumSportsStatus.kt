/*
 * Pairs a display label with the kind used for sorting.
 */
package com.renlevel.data.television

internal data class PremiumSportsStatus(val label: String, val kind: PremiumSportsStatusKind)
