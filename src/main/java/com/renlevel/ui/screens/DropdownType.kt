/*
 * Lists the four dropdown kinds, whose ordinals follow declaration order.
 */
package com.renlevel.ui.screens

enum class DropdownType {
    TYPE, YEAR, GENRE, LANGUAGE
}
