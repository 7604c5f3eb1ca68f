/*
 * Binds one category to a selection callback, so invoking it reports that category.
 */
package com.renlevel.ui.screens

internal class CategorySelectAction(
    private val onCategorySelected: (TelevisionPlayerCategory) -> Unit,
    private val category: TelevisionPlayerCategory
) : () -> Unit {
    override fun invoke() {
        onCategorySelected(category)
    }
}
