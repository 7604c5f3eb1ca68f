package com.renlevel.ui.screens

/**
 * Names whole settings screens, kept apart from the SettingsItem rows.
 */
enum class SettingsPage { MAIN, LANGUAGE, ABOUT, DEVICE_NAME }
