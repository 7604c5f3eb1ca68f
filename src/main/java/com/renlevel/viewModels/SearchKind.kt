/*
 * Search categories, each carrying a label string equal to its name.
 */
package com.renlevel.viewModels

enum class SearchKind(val label: String) {
    Movies("Movies"),
    Series("Series"),
    Actor("Actor"),
    Actress("Actress")
}
