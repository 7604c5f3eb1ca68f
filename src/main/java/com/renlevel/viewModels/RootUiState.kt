/*
 * State of the root flow: the current stage plus login, conflict and password-reset inputs and
 * progress flags.
 */
package com.renlevel.viewModels

import com.renlevel.data.auth.AuthConflict

/**
 * Only stage, loginError and loginBusy must be given; conflict defaults to null and the remembered
 * credentials to empty strings.
 */
data class RootUiState(
    val stage: RootStage,
    val loginError: String?,
    val loginBusy: Boolean,
    val rememberedUsername: String = "",
    val rememberedPassword: String = "",
    val rememberLogin: Boolean = false,
    val conflict: AuthConflict? = null,
    val conflictBusy: Boolean = false,
    val passwordExpiryUsername: String = "",
    val passwordResetBusy: Boolean = false,
    val passwordResetRequested: Boolean = false,
    val passwordResetMessage: String? = null,
    val passwordResetSucceeded: Boolean = false
)
