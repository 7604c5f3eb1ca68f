/*
 * Acts as a no-argument lambda chosen by kind: 0 returns the requester list itself, and any other
 * value focuses the PayPerView category's requester and returns Unit.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionCategory

internal class CategoryListProvider(
    private val categories: List<FocusRequester>,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            0 -> categories
            else -> {
                categories[TelevisionCategory.PayPerView.ordinal].requestFocus()
                Unit
            }
        }
}
