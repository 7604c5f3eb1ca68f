/*
 * Lays out the inside of a language option as a small round dot, the label and a right-aligned
 * caption. The focused and selected flags set the dot color, label weight and caption color, and
 * focus is checked before selection in each case.
 */
package com.renlevel.ui.screens.language

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.theme.AppTextStyles

// Content of the option button: status dot, language label and selection caption.
@Composable
internal fun RowScope.LanguageOptionCardContent(selected: Boolean, label: String, focused: MutableState<Boolean>) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
          // A row that is both focused and selected takes the focus color, because the first
          // matching when branch wins.
          Box(modifier = Modifier.size(10.dp).clip(CircleShape).background(when { focused.value -> Color(0xFF08131F)
                    selected -> Color(0xFF7BC5FF)
                    else -> Color.White.copy(alpha = 0.24f) }))
          // The fixed gap keeps the label 14dp clear of the dot.
          Spacer(modifier = Modifier.size(14.dp))
          // weight(1f) gives the label all spare width, which pushes the caption to the row's end;
          // the label is semi-bold when selected or focused.
          Text(modifier = Modifier.weight(1f), text = label, fontFamily = AppTextStyles.body.fontFamily, fontWeight = if (selected || focused.value) FontWeight.SemiBold else FontWeight.Normal, fontSize = 20.sp)
          // The caption wording depends only on selection, so focus changes its color but never
          // its text.
          Text(
              text = if (selected) "Selected" else "Select", fontFamily = AppTextStyles.caption.fontFamily, fontWeight = FontWeight.Medium, fontSize = 12.sp, textAlign = TextAlign.End,
              color = when {
                  // The focus color matches the dot's focus color.
                  focused.value -> Color(0xFF08131F)
                  selected -> Color(0xFF8CCBFF)
                  else -> Color.White.copy(alpha = 0.55f)
              }
          )
        }
}
