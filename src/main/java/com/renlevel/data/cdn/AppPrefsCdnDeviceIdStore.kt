/*
 * Delegates getOrCreate to AppPrefs.ensureCdnPlaybackDeviceId and returns its result, which may be
 * null.
 */
package com.renlevel.data.cdn

import com.renlevel.data.prefs.AppPrefs

class AppPrefsCdnDeviceIdStore(private val appPrefs: AppPrefs) : CdnDeviceIdStore {
    override suspend fun getOrCreate(): String? = appPrefs.ensureCdnPlaybackDeviceId()
}
