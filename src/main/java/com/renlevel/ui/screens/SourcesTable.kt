/*
 * Draws a rounded panel that lists movie sources as a five-column table. It has a header row, then
 * one row per source, whose text cells come from the MovieSourceUi fields and whose last cell
 * holds play and download dots. Header and body rows give each column the same weight, so the
 * columns line up. The composable keeps no state, and each dot click passes that row's source to
 * the caller's onPlay or onDownload.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

import com.renlevel.data.model.MovieSourceUi

/**
 * With an empty sources list, only the header row is drawn inside the panel.
 */
@Composable
fun SourcesTable(
    sources: List<MovieSourceUi>,
    onPlay: (MovieSourceUi) -> Unit,
    onDownload: (MovieSourceUi) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFF2F363E))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The weights sum to 1.0 (0.52 + 0.12 + 0.14 + 0.10 + 0.12), so the five cells split the
        // full row width; any change here needs the same change in the body row below.
        Row(modifier = Modifier.fillMaxWidth()) {
            HeaderCell("Name", Modifier.weight(0.52f))
            HeaderCell("Quality", Modifier.weight(0.12f))
            HeaderCell("Size", Modifier.weight(0.14f))
            HeaderCell("No.", Modifier.weight(0.10f))
            HeaderCell("Action", Modifier.weight(0.12f))
        }

        // Rows are built in list order, and each click lambda captures its own ui, so a press
        // reports the source of the row the dot sits in.
        sources.forEach { ui ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0xFF343C45))
                    .padding(horizontal = 10.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                BodyCell(ui.name, Modifier.weight(0.52f))
                BodyCell(ui.quality, Modifier.weight(0.12f))
                BodyCell(ui.sizeText, Modifier.weight(0.14f))
                BodyCell(ui.number, Modifier.weight(0.10f))

                // The two dots share the 0.12 Action column: each is 28.dp wide with 10.dp between
                // them.
                Row(
                    modifier = Modifier.weight(0.12f),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ActionDot("▶", Color(0xFF1F8A5B)) { onPlay(ui) }
                    ActionDot("↓", Color(0xFF2D7DD2)) { onDownload(ui) }
                }
            }
        }
    }
}

/**
 * Header text is a dimmer grey than body text and sets no line limit, so a long label wraps.
 */
@Composable
private fun HeaderCell(text: String, modifier: Modifier) {
    Text(text = text, color = Color(0xFFB9C2CC), fontSize = 12.sp, modifier = modifier)
}

@Composable
private fun BodyCell(text: String, modifier: Modifier) {
    // One line with an ellipsis keeps a long name from making its row taller than the others.
    Text(text = text, color = Color.White, fontSize = 12.sp, overflow = TextOverflow.Ellipsis, maxLines = 1, modifier = modifier)
}

@Composable
private fun ActionDot(text: String, color: Color, onClick: () -> Unit) {
    // A 999.dp corner radius on a 28.dp box is clamped to half the size, so the box becomes a
    // circle. clickable() lets D-pad focus land on the dot and runs onClick when it is selected.
    Box(
        modifier = Modifier
            .size(28.dp)
            .clip(RoundedCornerShape(999.dp))
            .background(color)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = Color.White)
    }
}
