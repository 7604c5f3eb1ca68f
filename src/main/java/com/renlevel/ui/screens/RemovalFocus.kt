/*
 * Data class pairing a home section and index with a card id.
 */
package com.renlevel.ui.screens

private data class RemovalFocus(val section: MyHomeSection, val index: Int, val cardId: String)
