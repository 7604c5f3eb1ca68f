package com.renlevel.ui.screens.series

/** Suspend callback for the focus coordinator; always reports `false`. */
suspend fun CoordinatorBootstrap(): Boolean = false
