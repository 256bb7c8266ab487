package com.jaltabex.main.maintab.discover

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import kotlin.math.min

/**
 * One row of the discover page: icon and name on the left, then the hint texts, the avatars and
 * the badge, and an arrow. The same rules as the list version's view holder apply: the count badge
 * wins over the dot, at most four overlapping avatars are drawn, and an expiry description with its
 * time replaces the right text, the time drawn red. Unless trackBounds is false, the row's bounds in
 * the window are written to the item's displayRect on every layout, so the TBox prompt can be
 * placed over the row (the prompt's own copy of the row passes false).
 */
@Composable
fun DiscoverItemCard(
    item: State<DiscoverItem>,
    trackBounds: Boolean = true,
    onClick: (DiscoverItem) -> Unit,
) {
    val data = item.value
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .onGloballyPositioned { coordinates ->
                if (!trackBounds) return@onGloballyPositioned
                val bounds = coordinates.boundsInWindow()
                item.value.displayRect = android.graphics.Rect(
                    bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt()
                )
            }
            .clickable { onClick(item.value) }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A remote icon wins over the local resource.
        AsyncImage(
            model = data.cellIconUrl?.takeIf { it.isNotEmpty() } ?: data.cellIconResId,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = data.cellName,
            fontSize = 16.sp,
            color = Color(0xFF222222),
            maxLines = 1,
        )
        Spacer(modifier = Modifier.weight(1f))

        val startTip = data.startTip
        if (!startTip.isNullOrEmpty()) {
            Text(
                text = startTip,
                fontSize = 12.sp,
                color = Color(0xFF999999),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .widthIn(max = 140.dp)
                    .padding(end = 4.dp),
            )
        }

        val expireDesc = data.expireDesc
        val expireTime = data.expireTime
        val endTip = data.endTip
        if (!expireDesc.isNullOrEmpty() && !expireTime.isNullOrEmpty()) {
            Text(
                text = buildAnnotatedString {
                    append(expireDesc)
                    withStyle(SpanStyle(color = Color.Red)) {
                        append(expireTime)
                    }
                },
                fontSize = 12.sp,
                color = Color(0xFF999999),
                modifier = Modifier.padding(end = 4.dp),
            )
        } else if (!endTip.isNullOrEmpty()) {
            Text(
                text = endTip,
                fontSize = 12.sp,
                color = Color(0xFF999999),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .widthIn(max = 140.dp)
                    .padding(end = 4.dp),
            )
        }

        // Overlapping avatars: each 33dp avatar starts 19.5dp after the previous one.
        val iconList = data.iconList
        val avatarCount = min(iconList?.size ?: 0, 4)
        if (iconList != null && avatarCount > 0) {
            Box(
                modifier = Modifier
                    .height(33.dp)
                    .width((33 + (avatarCount - 1) * 19.5).dp),
            ) {
                for (i in 0 until avatarCount) {
                    AsyncImage(
                        model = iconList[i],
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .offset(x = (i * 19.5).dp)
                            .size(33.dp)
                            .clip(CircleShape)
                            .border(1.5.dp, Color.White, CircleShape),
                    )
                }
            }
            Spacer(modifier = Modifier.width(4.dp))
        }

        // The tip avatar carries a dot on its corner.
        val tipIconUrl = data.tipIconUrl
        if (!tipIconUrl.isNullOrEmpty()) {
            Box(modifier = Modifier.size(30.dp)) {
                AsyncImage(
                    model = tipIconUrl,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .size(30.dp)
                        .clip(RoundedCornerShape(6.dp)),
                )
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 3.dp, y = (-3).dp)
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(Color(0xFFFF3B30)),
                )
            }
            Spacer(modifier = Modifier.width(4.dp))
        }

        if (data.cellRedNum > 0) {
            Box(
                modifier = Modifier
                    .heightIn(min = 16.dp)
                    .widthIn(min = 16.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0xFFFF3B30))
                    .padding(horizontal = 4.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = if (data.cellRedNum > 99) "99+" else data.cellRedNum.toString(),
                    fontSize = 11.sp,
                    color = Color.White,
                )
            }
        } else if (data.cellRedDot) {
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(Color(0xFFFF3B30)),
            )
        }

        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = Color(0xFFC7C7CC),
            modifier = Modifier.size(20.dp),
        )
    }
}
