/*
 * Runs an in-app update flow: it fetches remote update info, compares it with the installed
 * version, downloads the APK and hands it to the installer, publishing each step as an
 * UpdateUiState through uiState. checkForUpdate stores the fetched info in lastInfo, and
 * startDownload does nothing without it. Forced updates skip the Available state and start
 * downloading at once. After a download finishes, its path and version code are kept, so a later
 * startDownload for the same version goes straight to ReadyToInstall, and installDownloaded can
 * fall back to that path.
 */
package com.renlevel.viewModels

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.update.UpdateInfo
import com.renlevel.update.UpdateRepository
import com.renlevel.update.downloadApk
import com.renlevel.update.getCurrentAppVersion
import com.renlevel.update.installApk
import com.renlevel.update.isUpdateAvailable
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class UpdateViewModel(
    private val updateRepository: UpdateRepository,
    private val appContext: Context
) : ViewModel() {

    private val _uiState = MutableStateFlow<UpdateUiState>(UpdateUiState.Idle)
    val uiState: StateFlow<UpdateUiState> = _uiState.asStateFlow()

    /**
     * Limits checkForUpdate to one run until retryCheck clears it.
     */
    private var hasChecked: Boolean = false
    private var lastInfo: UpdateInfo? = null
    /**
     * Blocks a second concurrent download. The finally block clears it whether the download
     * succeeds or fails.
     */
    private var isDownloading: Boolean = false
    /**
     * Set together with pendingVersionCode, and only after a download succeeds.
     */
    private var pendingFilePath: String? = null
    private var pendingVersionCode: Long? = null

    fun checkForUpdate() {
        if (hasChecked) return
        // Set before launching, so a second call made while the first fetch is still running also
        // returns.
        hasChecked = true
        _uiState.value = UpdateUiState.Checking
        viewModelScope.launch {
            try {
                val info = updateRepository.fetchUpdateInfo()
                val (currentVersionName, currentVersionCode) = getCurrentAppVersion(appContext)
                val updateAvailable = isUpdateAvailable(
                    currentName = currentVersionName,
                    currentCode = currentVersionCode,
                    remoteName = info.versionName,
                    remoteCode = info.versionCode
                )
                Log.d(
                    "UpdateViewModel",
                    "Current=$currentVersionName ($currentVersionCode), Remote=${info.versionName} (${info.versionCode}), Available=$updateAvailable"
                )
                if (updateAvailable) {
                    // Must be set before startDownload, which returns early when lastInfo is null.
                    lastInfo = info
                    if (info.forceUpdate) {
                        // Force update: start download immediately
                        startDownload()
                    } else {
                        _uiState.value = UpdateUiState.Available(info)
                    }
                } else {
                    _uiState.value = UpdateUiState.Idle
                }
            } catch (e: Exception) {
                // If the fetch itself fails, lastInfo is still null, so the error is reported as
                // not forced.
                _uiState.value = UpdateUiState.Error(e.message ?: "Update check failed", force = lastInfo?.forceUpdate == true)
            }
        }
    }

    fun startDownload() {
        val info = lastInfo ?: return
        if (isDownloading) return
        // Reuse previously downloaded APK if available and version matches
        val previous = pendingFilePath
        // For example, a pending version code of 42 and a remote code of 42 with a non-empty file
        // skip the network. A missing or zero-length file falls through to a fresh download.
        if (previous != null && pendingVersionCode == info.versionCode) {
            val f = File(previous)
            if (f.exists() && f.length() > 0) {
                _uiState.value = UpdateUiState.ReadyToInstall(f.absolutePath, force = info.forceUpdate)
                return
            }
        }
        isDownloading = true
        _uiState.value = UpdateUiState.Downloading(0f, "Starting download...", force = info.forceUpdate)
        viewModelScope.launch {
            try {
                val apkFile = downloadApk(
                    appContext,
                    info.downloadUrl,
                    { bytesRead, totalBytes ->
                        val progress = if (totalBytes > 0) bytesRead.toFloat() / totalBytes else 0f
                        _uiState.value = UpdateUiState.Downloading(progress, "Downloading... ${formatPercent(progress)}", force = info.forceUpdate)
                    },
                    { status ->
                        _uiState.value = UpdateUiState.Downloading(0f, status, force = info.forceUpdate)
                    }
                )
                pendingFilePath = apkFile.absolutePath
                pendingVersionCode = info.versionCode
                _uiState.value = UpdateUiState.ReadyToInstall(apkFile.absolutePath, force = info.forceUpdate)
            } catch (e: Exception) {
                _uiState.value = UpdateUiState.Error(e.message ?: "Download failed", force = info.forceUpdate)
            } finally {
                isDownloading = false
            }
        }
    }

    /**
     * Only optional updates can be dismissed. Forced updates keep their state, and nothing happens
     * if no update info has been stored.
     */
    fun dismissIfOptional() {
        val info = lastInfo ?: return
        if (info.forceUpdate) return
        _uiState.value = UpdateUiState.Idle
    }

    /**
     * Clears the check guard and the stored info, but keeps the pending file fields, so the same
     * version will not be downloaded again.
     */
    fun retryCheck() {
        hasChecked = false
        lastInfo = null
        checkForUpdate()
    }

    fun installDownloaded() {
        val s = _uiState.value
        // Uses the path from the current ReadyToInstall state first, then the remembered path. If
        // neither exists, it returns without doing anything.
        val path = (s as? UpdateUiState.ReadyToInstall)?.filePath ?: pendingFilePath ?: return
        // Takes the force flag from the ReadyToInstall state, otherwise from lastInfo. A null
        // value counts as false.
        val force = (s as? UpdateUiState.ReadyToInstall)?.force ?: lastInfo?.forceUpdate == true
        viewModelScope.launch {
            try {
                val file = File(path)
                installApk(appContext, file)
                pendingFilePath = file.absolutePath
                // Once installApk returns, the state goes back to ReadyToInstall so the user can
                // start the install again.
                _uiState.value = UpdateUiState.ReadyToInstall(file.absolutePath, force = force)
            } catch (e: Exception) {
                _uiState.value = UpdateUiState.Error(e.message ?: "Install failed", force = force)
            }
        }
    }
}
