/*
 * Renders small 16dp-high labels: TagUI reads the first string of a pair as a style key and passes
 * the second string to one of four private composables as the label text. Each style is a Row with
 * a tinted background with 2dp rounded corners, holding 10sp text; two styles put a 6dp marker and
 * a 1dp spacer before the text and use 2dp start padding instead of 5dp. Any key that matches none
 * of the three known strings falls back to CommonTag.
 */
package com.jaltabex.lxy.uikit.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltabex.lxy.uikit.R

/**
 * Fallback style used by TagUI for any unrecognised key; the default text only serves the preview.
 */
@Composable
@Preview
private fun CommonTag(modifier: Modifier = Modifier, text: String = "宝藏新人") {
    Row(
        modifier = modifier
            .height(16.dp)
            .background(
                color = Color(0xFFF3FBFF),
                shape = RoundedCornerShape(2.dp)
            )
            .padding(horizontal = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Line height matches the Row's fixed 16dp height, so a single line of text fills the tag
        // vertically.
        Text(
            text = text,
            color = Color(0xFF5397C8),
            fontSize = 10.sp,
            fontWeight = FontWeight(400),
            lineHeight = 16.sp
        )
    }
}

@Composable
@Preview
private fun NewTag(modifier: Modifier = Modifier, text: String = "New") {
    // Same layout as CommonTag; only the background and text colours differ.
    Row(
        modifier = modifier
            .height(16.dp)
            .background(
                color = Color(0xFFFFF8F3),
                shape = RoundedCornerShape(2.dp)
            )
            .padding(horizontal = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            color = Color(0xFFFF3A3A),
            fontSize = 10.sp,
            fontWeight = FontWeight(400),
            lineHeight = 16.sp
        )
    }
}

@Composable
@Preview
private fun OnlineTag(modifier: Modifier = Modifier, text: String = "当前在线") {
    // Start padding is 2dp here rather than 5dp because the leading dot sits at the start edge.
    Row(
        modifier = modifier
            .height(16.dp)
            .background(
                color = Color(0xFFF0FCF5),
                shape = RoundedCornerShape(2.dp)
            )
            .padding(start = 2.dp, end = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Background is applied after the 1.5dp padding, so the visible green circle is 6 − 2×1.5
        // = 3dp across inside a 6dp box.
        Box(
            modifier = Modifier
                .size(6.dp)
                .padding(1.5.dp)
                .background(color = Color(0xFF0FD96C), shape = CircleShape)
        )
        Spacer(modifier = Modifier.width(1.dp))
        Text(
            text = text,
            color = Color(0xFF0BCC6F),
            fontSize = 10.sp,
            fontWeight = FontWeight(400),
            lineHeight = 16.sp
        )
    }
}

@Composable
@Preview
private fun SameCityTag(
    modifier: Modifier = Modifier,
    text: String = "与你同城",
) {
    Row(
        modifier = modifier
            .height(16.dp)
            .background(
                color = Color(0xFFFFF8F3),
                shape = RoundedCornerShape(2.dp)
            )
            .padding(
                start = 2.dp, end = 5.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a null content description, accessibility services skip the icon and read only the
        // label text.
        Image(
            painter = painterResource(id = R.drawable.ic_location_tag),
            contentDescription = null,
            modifier = Modifier.size(6.dp)
        )
        Spacer(modifier = Modifier.width(1.dp))
        Text(
            text = text,
            color = Color(0xFFFD8F40),
            fontSize = 10.sp,
            fontWeight = FontWeight(400),
            lineHeight = 16.sp
        )
    }
}

@Composable
fun TagUI(
    modifier: Modifier = Modifier,
    tag: Pair<String, String>
) {
    // Keys are matched exactly and case-sensitively, so "New" falls to CommonTag while "new" gives
    // NewTag; the label is passed by position as the text parameter.
    when (tag.first) {
        "online_freshman" -> OnlineTag(modifier = modifier, tag.second)
        "new" -> NewTag(modifier = modifier, tag.second)
        "same_city" -> SameCityTag(modifier = modifier, tag.second)
        else -> CommonTag(modifier = modifier, tag.second)
    }
}
