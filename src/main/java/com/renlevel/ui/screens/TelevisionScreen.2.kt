package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

// Banner telling the user where PPV events can be played back.
@Composable
fun PpvInfoBanner(modifier: Modifier = Modifier) {
    // Clip comes before background so the fill follows the rounded corners, and padding comes last
    // so the text sits inside the border. The fill (alpha 0x1A, about 10%) and the border (0x33,
    // about 20%) use the same blue at different opacity.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0x1A3A7BD5))
            .border(1.dp, Color(0x333A7BD5), RoundedCornerShape(10.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Top alignment keeps the icon level with the heading when the body text wraps.
        Text("📺", fontSize = 16.sp)
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = "How to watch",
                color = Color(0xFF5A9BFF),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                text = "Navigate to category  05. PPV  in your channel list to play back these events. Times shown in your local timezone.",
                color = Color(0xFFB0BEC5),
                fontSize = 11.sp,
                lineHeight = 16.sp,
            )
        }
    }
}
