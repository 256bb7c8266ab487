/*
 * Draws one level entry as a rounded card: a header row with the level number, the friendlyNum
 * value in parentheses and a status that depends on unlockedFlag, followed by one row per entry in
 * rights. IntimateLevelCard builds the header itself and hands each rights entry to
 * LevelRightsItem. LevelRightsItem loads the icon from iconUrl, except in a preview, where it uses
 * a local drawable. Nothing is remembered between recompositions apart from the image painter, so
 * the output is a direct function of the LevelItemData passed in. The preview stacks three cards,
 * one for each flag value the code handles.
 */
package com.jaltabex.lxy.ai.virtual.intimate

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.rememberAsyncImagePainter
import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.ai.R

@Composable
fun IntimateLevelCard(
    modifier: Modifier = Modifier,
    data: LevelItemData? = null
) {
    // A null data emits nothing at all, so the card takes no space and the caller's modifier is
    // never applied.
    if (data == null) return
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFFF8FAFD))
            .padding(start = 10.dp, top = 15.dp, end = 10.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(R.drawable.ic_heart),
                contentDescription = ""
            )
            // Concatenates the raw Int, so level 9 reads "Lv.9"; there is no padding or range
            // check.
            Text(
                text = "Lv." + data.level,
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight(500),
            )
            // The Long is printed as is, so 2000L shows as "(2000)" with no thousands grouping.
            Text(
                text = "(" + data.friendlyNum + ")",
                color = KxColor.tvGrey,
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
            )

            // The weighted spacer takes all free width in the row, which pushes the status text,
            // icon and badge to the right edge.
            Spacer(modifier = Modifier.weight(1f))
            // unlockedFlag: 0 = locked, 1 = unlocked, 9 = coming soon
            Text(
                text = when (data.unlockedFlag) {
                    // An unlocked level shows dateTime exactly as supplied, with no parsing or
                    // formatting here.
                    1 -> data.dateTime
                    // Flag 0 and any value not listed share this label. The icon checks below test
                    // only 0 and 9, so an unlisted flag gets the label without an icon.
                    0 -> "未开启"
                    9 -> "敬请期待"
                    else -> "未开启"
                },
                color = KxColor.tvGrey,
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Right,
                lineHeight = 18.sp
            )

            // The icon chosen here must stay in step with the when above: 0 adds a lock and 9 adds
            // a waiting icon after the status text.
            if (data.unlockedFlag == 0) {
                Icon(
                    painter = painterResource(R.drawable.ic_lock_ai),
                    contentDescription = "",
                    modifier = Modifier
                        .size(20.dp)
                        .padding(2.dp),
                    tint = KxColor.tvGrey
                )
            } else if (data.unlockedFlag == 9) {
                Icon(
                    painter = painterResource(R.drawable.ic_ai_waiting),
                    contentDescription = "",
                    modifier = Modifier
                        .size(20.dp)
                        .padding(2.dp),
                    tint = KxColor.tvGrey
                )
            }

            // The green badge appears only for an unlocked level 0. For example, level 0 with flag
            // 1 gets it, and level 1 with flag 1 does not.
            if (data.unlockedFlag == 1 && data.level == 0) {
                Spacer(modifier = Modifier.width(12.dp))
                // The badge has a fixed 60 by 20 dp size, so its icon and label must fit inside
                // that box or they will be clipped.
                Row(
                    modifier = Modifier
                        .size(width = 60.dp, height = 20.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(Color(0xFF3CDC73)),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_bud),
                        contentDescription = ""
                    )
                    Text(
                        text = "初次相识",
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight(400),
                        textAlign = TextAlign.Right,
                        lineHeight = 18.sp
                    )
                }
            }
        }
        // A null rights list leaves only the header. Each entry is preceded by a 15 dp spacer, so
        // the first row is also separated from the header.
        data.rights?.forEach { rights ->
            Spacer(modifier = Modifier.height(15.dp))
            LevelRightsItem(rights)
        }
    }
}

@Composable
private fun LevelRightsItem(
    rights: LevelItemData.LevelItemRights
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // isInPreview switches to a bundled drawable, so the preview does not depend on loading
        // rights.iconUrl through rememberAsyncImagePainter. The real icon is forced to 50 dp
        // whatever its source size.
        Image(
            painter = if (isInPreview())
                painterResource(R.drawable.icon_level_chat)
            else rememberAsyncImagePainter(rights.iconUrl),
            contentDescription = "",
            modifier = Modifier.size(50.dp)
        )

        Spacer(modifier = Modifier.width(10.dp))

        // This column fills the width left over after the icon and first spacer, so long titles
        // and descriptions wrap within that space.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // A blank title is skipped entirely rather than drawn as an empty line, so a rights
            // row may show only the description.
            if (rights.title.isNotBlank())
                Text(
                    text = rights.title,
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    lineHeight = 22.sp,
                )
            // A non-blank description is capped at three lines and ends in an ellipsis when it
            // runs longer.
            if (rights.desc.isNotBlank())
                Text(
                    text = rights.desc,
                    modifier = Modifier.fillMaxWidth(),
                    color = KxColor.tvGrey,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )
        }

        Spacer(modifier = Modifier.width(10.dp))
    }
}

@Composable
@Preview
private fun PreviewIntimateLevelCard() {
    Column {
        // The first sample uses flag 1 with level 0, so it shows dateTime plus the green badge and
        // one rights row.
        IntimateLevelCard(
            modifier = Modifier.fillMaxWidth(),
            data = LevelItemData(
                level = 0,
                friendlyNum = 2000L,
                unlockedFlag = 1,
                dateTime = "2025年1月3日 12:00",
                rights = listOf(
                    LevelItemData.LevelItemRights(
                        iconUrl = "",
                        title = "文字消息聊天",
                        desc = "指尖轻敲，在字里行间开启一段新的社交关系和羁绊"
                    )
                )
            )
        )
        Spacer(Modifier.height(20.dp))
        // The second sample uses flag 0, which exercises the locked label, the lock icon and two
        // rights rows.
        IntimateLevelCard(
            modifier = Modifier.fillMaxWidth(),
            data = LevelItemData(
                level = 1,
                friendlyNum = 5000L,
                unlockedFlag = 0,
                dateTime = "2025年1月3日 12:00",
                rights = listOf(
                    LevelItemData.LevelItemRights(
                        iconUrl = "",
                        title = "文字消息聊天",
                        desc = "指尖轻敲，在字里行间开启一段新的社交关系和羁绊"
                    ),
                    LevelItemData.LevelItemRights(
                        iconUrl = "",
                        title = "语音消息聊天",
                        desc = "语音消息，聆听彼此的声音，促进感情"
                    )
                )
            )
        )
        Spacer(Modifier.height(20.dp))
        // The third sample uses flag 9, which shows the coming-soon label with the waiting icon.
        // Its level is not 0, so there is no badge.
        IntimateLevelCard(
            modifier = Modifier.fillMaxWidth(),
            data = LevelItemData(
                level = 9,
                friendlyNum = 99000L,
                unlockedFlag = 9,
                dateTime = "2025年1月9日 12:00",
                rights = listOf(
                    LevelItemData.LevelItemRights(
                        iconUrl = "",
                        title = "文字消息聊天",
                        desc = "指尖轻敲，在字里行间开启一段新的社交关系和羁绊"
                    ),
                    LevelItemData.LevelItemRights(
                        iconUrl = "",
                        title = "语音消息聊天",
                        desc = "语音消息，聆听彼此的声音，促进感情"
                    )
                )
            )
        )
    }
}
