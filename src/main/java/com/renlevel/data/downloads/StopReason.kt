package com.renlevel.data.downloads

/**
 * Why a running download was stopped: paused by the user or cancelled.
 */
internal enum class StopReason { PAUSE, CANCEL }
