package com.renlevel.ui.screens

/**
 * label is the visible text and differs from the constant name for most entries.
 */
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
    Logout("Logout")
}
