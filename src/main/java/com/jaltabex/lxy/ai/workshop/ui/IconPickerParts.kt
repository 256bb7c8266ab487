package com.jaltabex.lxy.ai.workshop.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.ai.R

/** The label before the icon row, e.g. "头像". */
@Composable
fun MyText(text: String) {
    Text(
        text = text,
        color = KxColor.tvPrimary,
        fontSize = 14.sp,
        fontWeight = FontWeight(500),
    )
}

/**
 * The sex switch icon. It is mirrored while the male side is chosen, so each tap visibly flips
 * it.
 */
@Composable
fun SwitchWidget(modifier: Modifier = Modifier, isChecked: State<Boolean>) {
    Image(
        painter = painterResource(R.drawable.ic_switch_sex),
        contentDescription = null,
        modifier = modifier.graphicsLayer { rotationY = if (isChecked.value) 180f else 0f },
    )
}

/**
 * The leading "add a photo" circle of the icon row: 54dp, in the primary colour, with the add
 * icon in its centre.
 */
@Composable
fun AddIconItem(modifier: Modifier = Modifier, onClick: () -> Unit) {
    Box(
        modifier = modifier
            .size(54.dp)
            .clip(CircleShape)
            .background(KxColor.colorPrimary)
            .noRippleClickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.ic_ai_history_add_photo),
            contentDescription = null
        )
    }
}
