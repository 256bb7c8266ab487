/*
 * Renders the detail page for one memorial medal from a MemorialItemData. A background image sits
 * under a column holding a back button, the medal image, the title, the unlock date or a fixed
 * not-yet-obtained label, and the way to earn the medal. The unlocked flag decides which actions
 * appear: unlocked medals tied to a chat get a chat-history link, and locked ones get a bottom
 * button. Taps are passed to the caller through lambda parameters.
 */
package com.jaltabex.lxy.ai.virtual.memorial

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.rememberAsyncImagePainter
import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.compose.ui.KxTextButton
import com.jaltabex.lxy.ai.R

/**
 * modifier applies only to the outer Box, so the caller decides its size; the preview passes
 * fillMaxSize. itemData is read directly with no remembered state, so the screen recomposes
 * whenever the caller supplies a new item.
 */
@Composable
fun MedalDetailScreen(
    modifier: Modifier = Modifier,
    itemData: MemorialItemData,
    onClose: () -> Unit = {},
    onChatHistoryClick: () -> Unit = {},
    onPlayClick: () -> Unit = {},
    onGetClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
) {
    Box(
        modifier = modifier
            .background(Color.White),
        contentAlignment = Alignment.TopStart,
    ) {

        // Drawn first inside the Box so the Column below paints over it. Moving it after the
        // Column would cover the content with the 310dp background.
        MedalTopBg()

        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // statusBarsPadding comes before height, so the 44dp bar sits below the status bar
            // inset instead of being squeezed into it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .height(44.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(
                    onClick = onBackClick,
                    modifier = Modifier
                        .size(44.dp),
                ) {
                    Image(
                        imageVector = Icons.AutoMirrored.Default.ArrowBack,
                        contentDescription = "",
                    )
                }
            }

            Spacer(modifier = Modifier.height(20.dp))

            // Previews cannot fetch remote images, so they show a bundled drawable. At runtime
            // Coil loads iconUrl asynchronously, and the Image stays blank until the image
            // arrives.
            val painter =
                if (isInPreview()) {
                    painterResource(R.drawable.img_medal)
                } else {
                    rememberAsyncImagePainter(itemData.iconUrl)
                }
            Image(
                painter = painter,
                contentDescription = "",
                modifier = Modifier.size(200.dp),
            )

            Spacer(modifier = Modifier.height(30.dp))

            Text(
                text = itemData.title,
                color = KxColor.tvPrimary,
                fontSize = 22.sp,
                fontWeight = FontWeight(500),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
            )

            // An unlocked item shows accessDate as given, and a locked one shows a fixed label
            // instead. accessDate is therefore never shown for a locked medal, even when it is
            // filled in.
            Text(
                text = if (itemData.unlocked) itemData.accessDate else "未获得",
                color = KxColor.tvGrey,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(40.dp))

            Text(
                text = "- 领取线索 -",
                color = KxColor.tvGrey,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(10.dp))

            Text(
                text = itemData.accessWay,
                color = KxColor.tvPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(10.dp))

            // Only unlocked medals tied to a chat (not system-given ones) link to the chat history
            if (itemData.unlocked && itemData.mid.isNotEmpty() && itemData.mid != "systemGive") {
                // A fixed 132 by 32dp pill that calls onChatHistoryClick on tap through
                // noRippleClickable.
                Row(
                    modifier = Modifier
                        .size(width = 132.dp, height = 32.dp)
                        .background(Color(0xFFF6F9FC), RoundedCornerShape(22.dp))
                        .noRippleClickable { onChatHistoryClick() },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    Text(
                        text = "回顾聊天历史",
                        color = Color(0xFF4078FD),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        textAlign = TextAlign.Center,
                    )

                    Image(
                        painter = painterResource(R.drawable.ic_ai_tast_right_arrow),
                        contentDescription = "",
                    )
                }
            }

            // Takes all leftover height in the full-size Column, pushing the optional button and
            // the bottom gap down to the screen's lower edge.
            Spacer(modifier = Modifier.weight(1f))

            // Only locked medals offer the get button, which calls onGetClick. For unlocked ones
            // the weighted spacer grows to fill the freed space.
            if (!itemData.unlocked) {
                // padding follows height, so the 25dp side insets shrink the button inside its
                // 46dp-tall, full-width slot rather than adding to its size.
                KxTextButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(46.dp)
                        .padding(horizontal = 25.dp),
                    text = "去获得纪念物",
                    onClick = onGetClick,
                )
            }

            // This fixed gap keeps the button 119dp above the Column's end whatever the screen
            // height.
            Spacer(modifier = Modifier.height(119.dp))
        }
    }
}

/**
 * A full-width background cropped to 310dp tall, so screens of other widths cut off the image
 * edges rather than stretching it.
 */
@Composable
@Preview
private fun MedalTopBg() {
    Image(
        painter = painterResource(R.drawable.img_blue_box_bg_2),
        contentDescription = "",
        modifier = Modifier
            .fillMaxWidth()
            .height(310.dp),
        contentScale = ContentScale.Crop,
    )
}

/**
 * Passes unlocked = false and null as the first constructor argument. The preview therefore shows
 * the fixed not-obtained label, hides the chat-history link and shows the get button.
 */
@Composable
@Preview
private fun PreviewMedalDetail() {
    MedalDetailScreen(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        itemData = MemorialItemData(
            null,
            title = "初步认识",
            unlocked = false,
            accessWay = "自我介绍，彼此认识",
            accessDate = "2025.01.02 12:20",
        ),
    )
}
