/*
 * Lists twenty-one settings entries, each pairing a constant with its display label; declaration
 * order sets each entry's ordinal and the order values() returns.
 */
package com.renlevel.ui.screens

enum class SettingsItem(val label: String) {
    SelectLanding("Select Landing Page"),
    DownloadLocation("Download Location"),
    ConnectedDevices("Connected Devices"),
    DayPass("Day Pass"),
    AndroidSettings("Android Settings"),
    UpdateApp("Update App"),
    UpdateDeviceName("Update Device Name"),
    PremiumPlaylistCode("Premium Playlist Code"),
    TraktUsername("Trakt Username"),
    About("About"),
    Logout("Logout"),
    /**
     * From here constants switch to upper snake case, while labels stay readable text; valueOf
     * needs the exact constant name, not the label.
     */
    AUTO_PLAY_NEXT_EPISODE("Auto Play Next Episode"),
    ENABLE_SUBTITLES("Subtitles"),
    AUDIO_PASSTHROUGH("Audio Passthrough"),
    STEREO_COMPATIBILITY("Stereo Output Compatibility"),
    PARENTAL_LOCK("Parental Lock PIN"),
    Autoplay("Autoplay trailer"),
    TelevisionView("Television Default View"),
    ClearCache("Clear Image Cache"),
    ResetDatabase("Reset Settings"),
    DebugLogging("Debug Logging")
}
