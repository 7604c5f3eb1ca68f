package com.renlevel.data.downloads

/**
 * Private top-level enum, so only this file can reference it.
 */
private enum class StopReason { PAUSE, CANCEL }
