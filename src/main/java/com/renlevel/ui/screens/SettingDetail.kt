/*
 * Settings entry text with an optional day pass action, profile editor and Trakt flags that
 * default to off.
 */
package com.renlevel.ui.screens

import com.renlevel.data.auth.DayPassType

private data class SettingDetail(val title: String, val value: String, val supporting: String, val action: DayPassType? = null, val editor: ProfileEditor? = null, val loginTrakt: Boolean = false, val logoutTrakt: Boolean = false)
