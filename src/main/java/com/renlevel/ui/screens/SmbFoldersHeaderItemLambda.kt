/*
 * Renders a small, medium-weight label that names the folder being listed.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

internal class SmbFoldersHeaderItemLambda(
    private val folderPath: String
) {
    @Composable
    fun invoke(receiver: LazyItemScope) {
                        // A blank path shows as the root. For example, "" or "  " gives "Folders
                        // (/)", while "media" gives "Folders (media)".
                        Text(text = "Folders (" + (if (folderPath.isBlank()) "/" else folderPath) + ")", color = Color(4292205797), fontSize = 12.sp, fontWeight = FontWeight.Medium)
    }
}
