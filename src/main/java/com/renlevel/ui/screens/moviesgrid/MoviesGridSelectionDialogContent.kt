/*
 * Draws a full-screen list picker: a translucent dark backdrop with a centred rounded panel
 * holding a title above the option list. The class keeps its inputs from construction, and calling
 * the instance as a composable renders it. MoviesGridSelectionDialogItems draws the list and
 * receives the same list state, items, selected title and callback unchanged.
 */
package com.renlevel.ui.screens.moviesgrid

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

import com.renlevel.ui.util.ProvideAppleTvScrollBehavior

/**
 * The list state comes from the caller, so the scroll position lives outside this class and is
 * handed straight to the item list.
 */
internal class MoviesGridSelectionDialogContent(
    private val title: String,
    private val listState: LazyListState,
    private val items: List<String>,
    private val selectedTitle: String,
    private val onItemSelected: (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xCC06080C)),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.62f)
                    .fillMaxHeight(0.82f)
                    .background(Color(0xFF0B0D10), RoundedCornerShape(20.dp))
                    .padding(24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    color = Color.White,
                    fontSize = 22.sp,
                )

                Spacer(modifier = Modifier.height(16.dp))

                // Only the list sits inside this wrapper, so its scroll behaviour affects the
                // items and not the title above them.
                ProvideAppleTvScrollBehavior(0.08f) {
                    MoviesGridSelectionDialogItems(
                        listState = listState,
                        items = items,
                        selectedTitle = selectedTitle,
                        onItemSelected = onItemSelected,
                    )
                }
            }
        }
    }
}
