package com.renlevel.ui.screens

/**
 * What the live TV parental PIN prompt is for: creating a PIN to lock a premium group, checking it to
 * remove a group's lock, or checking it to open a locked group.
 */
enum class TelevisionPinPromptMode {
    CreateForLock,
    VerifyForUnlock,
    VerifyForOpen,
}
