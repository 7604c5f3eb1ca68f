/*
 * Immutable day-pass snapshot whose fields all default to null, so an unset value stays distinct
 * from zero or false.
 */
package com.renlevel.data.auth

data class DayPassStatus(
    val basicRemaining: Int? = null,
    val premiumRemaining: Int? = null,
    val isActive: Boolean? = null,
    val activeUntilEpochSeconds: Long? = null
)
