/*
 * Steps of the app update flow, from idle through checking, an available update, download progress
 * and a downloaded file ready to install, to an error.
 */
package com.renlevel.viewModels

import com.renlevel.update.UpdateInfo

sealed class UpdateUiState {
    data object Idle : UpdateUiState()
    data object Checking : UpdateUiState()
    data class Available(val info: UpdateInfo) : UpdateUiState()
    data class Downloading(val progress: Float, val status: String, val force: Boolean) : UpdateUiState()
    data class ReadyToInstall(val filePath: String, val force: Boolean) : UpdateUiState()
    data class Error(val message: String, val force: Boolean) : UpdateUiState()
}
