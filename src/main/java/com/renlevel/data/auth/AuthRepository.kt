/*
 * Declares the suspend operations for login, day passes, account data, playback checks, credential
 * validation and device removal. Most return AuthResult. The fetch methods return a status or an
 * overview instead, and refreshConflict builds an updated AuthConflict from an existing one. Every
 * call except login and refreshConflict takes saved AuthCredentials.
 */
package com.renlevel.data.auth

import com.renlevel.data.prefs.AuthCredentials

interface AuthRepository {
    suspend fun login(
        username: String,
        password: String,
        deviceId: String,
        deviceName: String
    ): AuthResult

    suspend fun activateDayPass(
        credentials: AuthCredentials,
        type: DayPassType,
        deviceName: String
    ): AuthResult

    suspend fun fetchDayPassStatus(credentials: AuthCredentials): DayPassStatus

    suspend fun fetchAccountOverview(credentials: AuthCredentials): AccountOverview

    suspend fun checkPlaybackAccess(
        credentials: AuthCredentials,
        deviceName: String
    ): AuthResult

    suspend fun validateSavedCredentials(
        credentials: AuthCredentials,
        deviceName: String
    ): AuthResult

    suspend fun removeDevice(
        credentials: AuthCredentials,
        sessionId: String
    ): AuthResult

    suspend fun refreshConflict(conflict: AuthConflict): AuthConflict
}
