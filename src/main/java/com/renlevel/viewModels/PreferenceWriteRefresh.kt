/*
 * After any running refresh ends, refreshes only if this write's revision is still current.
 */
package com.renlevel.viewModels

internal suspend fun SportsViewModel.refreshAfterPreferenceWrite(write: SportsViewModel.PreferenceWrite) {
    refreshJob?.join()
    if (write.revision == selectionRevision) refresh()
}
