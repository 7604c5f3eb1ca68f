/*
 * Renders a TV language picker that layers a faint background image and a gradient scrim under two
 * columns: logo and welcome text on the left, and on the right a list of every AppLanguage except
 * ENGLISH. The view model's `selected` flow is read only to highlight the matching option.
 * Pressing an option passes that language straight to onContinue and does not update the view
 * model here. Initial focus goes to the first list item through one remembered FocusRequester,
 * which is requested once when the screen enters composition.
 */
package com.renlevel.ui.screens.language

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import com.renlevel.R
import com.renlevel.data.prefs.AppLanguage
import com.renlevel.theme.AppTextStyles

@Composable
fun LanguageSelectScreen(
    deviceName: String,
    viewModel: LanguageViewModel,
    onContinue: (AppLanguage) -> Unit,
) {
    // Collecting the flow as state recomposes the list whenever the view model emits, so the
    // highlight follows the current value by equality against each option.
    val state by viewModel.selected.collectAsState()
    // Remembered so the same requester survives recomposition; it must be the instance attached to
    // the first item for the request in the effect below to land.
    val focusRequester = remember { FocusRequester() }
    // Computed once, with no keys, for as long as the screen stays composed. Because ENGLISH is
    // filtered out, no button is highlighted when the selected value is ENGLISH. For entries X,
    // ENGLISH, Y the list is X, Y, and X takes initial focus.
    val languages = remember { AppLanguage.entries.filter { it != AppLanguage.ENGLISH } }
    // Surrounding whitespace is dropped before the blank check, so "  " becomes "your device" and
    // " Den " becomes "Den".
    val deviceLabel = deviceName.trim().ifBlank { "your device" }

    // The Unit key runs this once per entry into composition. runCatching absorbs any failure from
    // requestFocus, such as no item holding the requester when the language list is empty.
    LaunchedEffect(Unit) {
        runCatching { focusRequester.requestFocus() }
    }

    // Children stack in declaration order: base color, then the dimmed image, then the scrim, then
    // the content row on top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF07111A))
            .focusable(),
    ) {
        Image(
            painter = painterResource(R.drawable.purple_background),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            alpha = 0.10f,
        )

        // The scrim is mostly opaque, so the image behind it shows only as a faint texture.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color(0xE6050B10),
                            Color(0xF0081118),
                            Color(0xF20A1218),
                        )
                    )
                ),
        )

        // fillMaxWidth followed by widthIn caps the row at 980dp on wide screens while still
        // filling narrower ones; align keeps it centered.
        Row(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .widthIn(max = 980.dp)
                .padding(horizontal = 28.dp, vertical = 28.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Width left after padding and the 100dp spacer is split 1 : 0.90. At 980dp that is
            // 924 minus 100, or 824dp: about 434dp for this column and about 390dp for the list.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Image(
                    painter = painterResource(R.drawable.login_transparent_logo),
                    contentDescription = "RenleVel logo",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(220.dp)
                        .padding(26.dp),
                    contentScale = ContentScale.Fit,
                )

                Spacer(modifier = Modifier.height(22.dp))

                Text(
                    text = "Choose Your Language",
                    color = Color.White,
                    fontSize = 34.sp,
                    lineHeight = 38.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppTextStyles.titleStyle.fontFamily,
                )

                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = "Welcome $deviceLabel",
                    color = Color.White.copy(alpha = 0.82f),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppTextStyles.button.fontFamily,
                )

                Spacer(modifier = Modifier.height(16.dp))

                Text(
                    text = "Pick the language you want for movies, series, and featured recommendations.",
                    color = Color.White.copy(alpha = 0.62f),
                    fontSize = 15.sp,
                    lineHeight = 21.sp,
                    fontWeight = AppTextStyles.bodyStyle.fontWeight,
                    fontFamily = AppTextStyles.bodyStyle.fontFamily,
                )
            }

            // Inside a Row only the width of this square spacer affects layout, so it acts as a
            // fixed 100dp gap between the columns.
            Spacer(modifier = Modifier.size(100.dp))

            Column(
                modifier = Modifier
                    .weight(0.90f)
                    .padding(horizontal = 24.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "Available Languages",
                    color = Color.White,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppTextStyles.titleStyle.fontFamily,
                )

                Spacer(modifier = Modifier.height(6.dp))

                Text(
                    text = "Press select to continue immediately.",
                    color = Color.White.copy(alpha = 0.68f),
                    fontSize = 14.sp,
                    fontWeight = AppTextStyles.bodyStyle.fontWeight,
                    fontFamily = AppTextStyles.bodyStyle.fontFamily,
                )

                Spacer(modifier = Modifier.height(18.dp))

                LazyColumn(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // The index is used only to attach the focus requester to the first option;
                    // every option gets the same click behavior with its own language.
                    itemsIndexed(languages) { index, language ->
                        LanguageOptionItem(
                            label = language.label,
                            selected = language == state,
                            // The first option receives the initial focus
                            modifier = if (index == 0) Modifier.focusRequester(focusRequester) else Modifier,
                            onClick = { onContinue(language) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one full-width option button and records its own focus state, so the colors can show focus
 * first, then selection, then the default.
 */
@Composable
fun LanguageOptionItem(
    label: String,
    selected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // Kept local to each item and updated by onFocusChanged, so only the button that currently has
    // focus recolors.
    var focused by remember { mutableStateOf(false) }

    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .onFocusChanged { focused = it.isFocused },
        colors = ButtonDefaults.colors(
            containerColor = when {
                // Focus is checked before selection, so a focused option that is also selected
                // shows the focus colors rather than the selection tint.
                focused -> Color.White
                selected -> Color(0xFF1F3348)
                else -> Color(0xFF111B26)
            },
            contentColor = when {
                focused -> Color(0xFF08131F)
                // The light text on the darker selected container marks the chosen language while
                // it does not have focus.
                selected -> Color(0xFFBEE3FF)
                else -> Color.White
            },
            focusedContainerColor = Color.White,
            focusedContentColor = Color(0xFF08131F),
        ),
    ) {
        Text(text = label)
    }
}
