/*
 * Each of the three entries carries the text shown as its label.
 */
package com.renlevel.ui.screens

/** On Demand sub-tabs. */
enum class OnDemandTab(val label: String) {
    AddMovies("Add Movies"),
    Personal("Personal"),
    Group("Group")
}
