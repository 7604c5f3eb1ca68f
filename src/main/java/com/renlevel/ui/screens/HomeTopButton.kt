package com.renlevel.ui.screens

/**
 * Top buttons of the home screen:
 * Latest · Language · Year · Quality · Stars.
 */
enum class HomeTopButton { Latest, Language, Year, Quality, Stars }
