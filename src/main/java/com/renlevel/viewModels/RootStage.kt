/*
 * Sealed set of eight root stages, from startup loading through login checks to Ready; a when over
 * them can be exhaustive without an else.
 */
package com.renlevel.viewModels

sealed interface RootStage {
    data object Loading : RootStage
    data object Language : RootStage
    data object Login : RootStage
    data object DeviceName : RootStage
    data object Conflict : RootStage
    data object PasswordExpired : RootStage
    data object PasswordUpdateRequired : RootStage
    data object Ready : RootStage
}
