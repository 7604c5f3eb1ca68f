package com.renlevel.ui.screens.contentrequest

/** Which content row holds focus; NONE means none does (Back then leaves the screen). */
enum class ContentFocusedRow { NONE, TRENDING, MINE, COMMUNITY, RESOLVED }
