/*
 * Pairs one MyHomeSection with the list of VodCard entries it shows.
 */
package com.renlevel.ui.screens

private data class MyHomeWidget(
    val section: MyHomeSection,
    val cards: List<VodCard>,
)
