/*
 * Compose pieces for picking and showing a mood: a scrolling row of selectable mood chips, a mood
 * dialog card, and a bottom action sheet. The caller owns all state. Lists of MoodItemData and
 * plain strings come in, and every tap goes back out through a callback, so the caller must
 * rebuild the list to change what is shown; the previews do this by copying items. The dialog
 * looks up its background colors in moodBgColorsMap and its tag in getEmotionList() using the same
 * emotion code, so the two sources must share codes.
 */
package com.jaltabex.lxy.imkit.chat.mood

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.fastForEachIndexed
import androidx.constraintlayout.compose.ConstraintLayout
import coil3.compose.rememberAsyncImagePainter
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.isInPreview
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.uikit.widget.MoodItemData
import com.jaltabex.lxy.uikit.widget.getEmotionList
import kotlin.random.Random

/**
 * Keyed by emotion code, where "mood" is the code for no mood chosen. Each entry repeats one color
 * twice, so the same linearGradient call used for the fallback draws a flat fill. Any code missing
 * here gets the green-to-yellow fallback in MoodDialogContent.
 */
private val moodBgColorsMap = mapOf(
    "mood" to listOf(Color(0xFF7BBEF5), Color(0xFF7BBEF5)),// 未选择
    "calm" to listOf(Color(0xFFC1E287), Color(0xFFC1E287)),// 安静
    "happy" to listOf(Color(0xFFFFD94F), Color(0xFFFFD94F)), // 开心
    "tired" to listOf(Color(0xFF809DEC), Color(0xFF809DEC)),// 疲倦
    "bored" to listOf(Color(0xFFA7ACBA), Color(0xFFA7ACBA)),// 无聊
    "uncomfortable" to listOf(Color(0xFF73DBF7), Color(0xFF73DBF7)), // 不适
    "anxiety" to listOf(Color(0xFFA193E0), Color(0xFFA193E0)),// 焦虑
    "xingfu" to listOf(Color(0xFFEFC2E2), Color(0xFFEFC2E2)),// 幸福
    "xingfen" to listOf(Color(0xFFFFB56F), Color(0xFFFFB56F)),// 兴奋
    "qingsong" to listOf(Color(0xFF82E8EF), Color(0xFF82E8EF)), // 轻松
    "lucky" to listOf(Color(0xFFFFEF43), Color(0xFFFFEF43)), // 幸运
)

/**
 * Stateless toggle: a tap reports the inverted value, and the icon only changes once the caller
 * passes the new isChecked back in.
 */
@Composable
fun EmoCheckBox(isChecked: Boolean, onCheckChanged: (Boolean) -> Unit) {
    val icon = if (isChecked) R.drawable.ic_emotion_xuanze_on else R.drawable.ic_emotion_xuanze
    Image(painterResource(icon), contentDescription = null, modifier = Modifier
        .size(20.dp)
        .noRippleClickable { onCheckChanged(!isChecked) })
}

/**
 * Shows the chips in a horizontal list with 15 dp side padding and 10 dp gaps. The caller supplies
 * rowState so it can keep or read the scroll position.
 */
@Composable
fun FeelingRow(
    modifier: Modifier = Modifier,
    rowState: LazyListState,
    feelings: List<MoodItemData>, onItemChecked: (MoodItemData) -> Unit) {
    // 滚动到第一个选中的心情
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so this runs only when FeelingRow enters composition; later
        // changes to which item is checked do not scroll again. indexOfFirst gives -1 when nothing
        // is checked, which is turned into 0 so the row starts at its first item.
        val index = feelings.indexOfFirst { it.checked }
        rowState.scrollToItem(if (index < 0) 0 else index)
    }
    LazyRow(modifier, contentPadding = PaddingValues(horizontal = 15.dp), verticalAlignment = Alignment.CenterVertically, state = rowState, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // Items are tracked by position only, with no key, and the index argument is not used.
        itemsIndexed(feelings) { _, item ->
            MoodChip(item, onItemChecked)
        }
    }
}

@SuppressLint("ComposableNaming")
@Composable
@Preview
private fun 心情标签预览() {
    // Both chips read one boolean, one directly and one inverted, so exactly one shows as checked;
    // tapping either chip flips both.
    Column {
        var checked by remember { mutableStateOf(false) }
        val mood = MoodItemData("happy", "开心", com.jaltabex.lxy.uikit.R.drawable.ic_emoji_happy_on, com.jaltabex.lxy.uikit.R.drawable.ic_emoji_happy, checked = checked)
        val moodHeadache = MoodItemData("headache", "头疼", com.jaltabex.lxy.uikit.R.drawable.ic_emoji_anxiety_on, com.jaltabex.lxy.uikit.R.drawable.ic_emoji_anxiety, checked = !checked)
        MoodChip(mood, onClick = {checked = !checked})
        MoodChip(moodHeadache, onClick = {checked = !checked})
    }
}

/**
 * The chip is 76 by 30 dp and passes the whole item back on tap. When checked it shows a white
 * background, dark text and checkedIcon. When unchecked it shows 0x33 (about 20%) white, white
 * text and uncheckedIcon.
 */
@Composable
fun MoodChip(mood: MoodItemData, onClick: (MoodItemData) -> Unit) {
    Row(
        Modifier
            .size(76.dp, 30.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(color = if (mood.checked) Color.White else Color(0x33FFFFFF), RoundedCornerShape(16.dp))
            .noRippleClickable { onClick(mood) },
        horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painterResource(if (mood.checked) mood.checkedIcon else mood.uncheckedIcon), contentDescription = "", modifier = Modifier.size(18.dp), contentScale = ContentScale.Crop)
        Spacer(Modifier.width(4.dp))
        Text(
            color = if (mood.checked) Color(0xFF292929) else Color.White,
            text = mood.emotion, fontSize = 14.sp, fontWeight = FontWeight(400), lineHeight = 14.sp
        )
    }
}

@Preview
@Composable
private fun 预览一行心情() {
    // Each tap maps the list to copies in which only the item with the tapped emotionCode is
    // checked, which gives single selection.
    val moodList = remember { mutableStateOf(getEmotionList()) }
    FeelingRow(
        modifier = Modifier.fillMaxWidth(),
        rowState = rememberLazyListState(),
        feelings = moodList.value,
        onItemChecked = { mood ->
            moodList.value = moodList.value.map { it.copy(checked = mood.emotionCode == it.emotionCode) }
        },
    )
}

/**
 * The card is 340 dp tall and draws its layers in order: gradient, random floating shapes, a 10%
 * black tint, then the avatar, tag, close button, text and emoji row placed by constraints. The
 * empty noRippleClickable takes taps on the card itself. onClickEmoji receives a position in
 * dialogEmojiList.
 */
@Composable
fun MoodDialogContent(userAvatarUrl: String, userEmotionCode: String, userMoodDesc: String, onClose: () -> Unit, onClickEmoji: (Int) -> Unit) {
    ConstraintLayout(
        Modifier
            .height(340.dp)
            .fillMaxWidth()
            .noRippleClickable { }
            .padding(horizontal = 20.dp)
    ) {
        // Colors come from moodBgColorsMap; an unknown userEmotionCode falls back to a two-color
        // green-to-yellow gradient.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(16.dp))
                .background(
                    Brush.linearGradient(moodBgColorsMap.getOrDefault(
                        userEmotionCode,
                        listOf(Color(0xFF8BC9B6), Color(0xFFCAD580))
                    ))
                )
        )
        Box(modifier = Modifier
            .fillMaxSize()
            .clipToBounds()) {
            // 背景中随机位置和大小的漂浮图形
            val circleX = Random.nextInt(-50, 400).toFloat()
            // These Random calls are not remembered, so each recomposition picks new values and
            // the shapes move. Upper bounds are exclusive: the circle size is 100 to 199 dp.
            val circleY = Random.nextInt(-100, 300).toFloat()
            // The circle receives circleX with its sign flipped.
            FloatingCircle(Random.nextInt(100, 200).dp, -circleX, circleY, 0.055f)
            val polygonX = Random.nextInt(-200, 200).toFloat()
            val polygonY = Random.nextInt(-200, 200).toFloat()
            // Sides are drawn from 3 until 6, giving 3, 4 or 5. The second polygon receives the
            // first one's two coordinates with their signs swapped. For example, polygonX = 120
            // and polygonY = -40 give (-120, -40) here and (120, 40) on the next line.
            FloatingRoundedPolygon(Random.nextInt(3, 6), Random.nextInt(100, 300).dp, -polygonX, polygonY, 0.065f)
            FloatingRoundedPolygon(Random.nextInt(3, 6), Random.nextInt(120, 290).dp, polygonX, -polygonY, 0.05f)
        }
        // This tint sits after the shapes, so it darkens them as well as the gradient.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(16.dp))
                .background(Color.Black.copy(alpha = 0.1f))
        )
        val (avatar, moodTag, closeButton, moodDesc, emojiRow) = createRefs()
        // In preview a bundled drawable stands in for the avatar loaded from userAvatarUrl.
        val avatarPainter = if (isInPreview()) painterResource(R.drawable.img_magic) else rememberAsyncImagePainter(userAvatarUrl)
        Image(avatarPainter,
            contentDescription = "", modifier = Modifier
                .constrainAs(avatar) {
                    top.linkTo(parent.top, margin = 20.dp)
                    start.linkTo(parent.start, margin = 20.dp)
                }
                .size(46.dp)
                .clip(CircleShape)
                .border(2.dp, Color.White, CircleShape), contentScale = ContentScale.Crop)
        // "mood" means no mood chosen, so no tag is drawn. A code that getEmotionList() does not
        // contain also draws no tag, because firstOrNull returns null.
        if (userEmotionCode != "mood") {
            val emotionData = getEmotionList().firstOrNull { it.emotionCode == userEmotionCode }
            if (emotionData != null) {
                // Vertically centered on the avatar and 10 dp to its right. It uses the same size
                // and shape as an unchecked MoodChip.
                Row(
                    Modifier
                        .constrainAs(moodTag) {
                            top.linkTo(avatar.top)
                            bottom.linkTo(avatar.bottom)
                            start.linkTo(avatar.end, margin = 10.dp)
                        }
                        .size(76.dp, 30.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(color = Color(0x33FFFFFF), RoundedCornerShape(16.dp)),
                    horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically
                ) {
                    // Always uses uncheckedIcon with white text, matching the unchecked chip look
                    // on the colored card.
                    Image(painterResource(emotionData.uncheckedIcon), contentDescription = "", modifier = Modifier.size(18.dp), contentScale = ContentScale.Crop)
                    Spacer(Modifier.width(4.dp))
                    Text(
                        color = Color.White,
                        text = emotionData.emotion, fontSize = 14.sp, fontWeight = FontWeight(400), lineHeight = 14.sp
                    )
                }
            }
        }
        // Pinned to the card's top-end corner with no margin; the card's 20 dp horizontal padding
        // still applies.
        IconButton(onClick = onClose, Modifier.constrainAs(closeButton) {
            top.linkTo(parent.top)
            end.linkTo(parent.end)
        }) {
            Icon(Icons.Filled.Close, contentDescription = null, tint = Color.White)
        }

        Text(
            userMoodDesc,
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .constrainAs(moodDesc) {
                    // Only the top is constrained. The horizontal position comes from fillMaxWidth
                    // and padding, not from start or end links.
                    top.linkTo(avatar.bottom, margin = 20.dp)
                },
            color = Color.White, fontSize = 16.sp, fontWeight = FontWeight(400), lineHeight = 28.sp
        )

        Row(
            Modifier
                .constrainAs(emojiRow) {
                    // Only the bottom is linked, so the 80 dp row sits on the card's lower edge,
                    // and its rounded bottom corners match the 16 dp card clip.
                    bottom.linkTo(parent.bottom)
                }
                .fillMaxWidth()
                .height(80.dp)
                .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp)),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The callback gets the position, not the emoji text, so the caller must read it
            // against this list's order.
            dialogEmojiList.fastForEachIndexed { index, emoji ->
                Text(emoji, fontSize = 30.sp, modifier = Modifier.noRippleClickable { onClickEmoji(index) })
            }
        }
    }
}

/**
 * Order defines the meaning of the index passed to onClickEmoji; reordering or inserting entries
 * changes which reaction an index stands for.
 */
val dialogEmojiList = listOf("💗", "👍", "💩", "🤣", "😡", "😵\u200D")

@Preview
@Composable
private fun 预览心情弹窗() {
    MoodDialogContent("", "calm", "人生不过三万天，开心一天是一天开心一天是一天✌️", {}, {})
}

/**
 * Three tap rows on a white sheet with rounded top corners. Each row only calls its own callback
 * and leaves closing the sheet to the caller.
 */
@Composable
fun SubmitSheet(onClickNew: () -> Unit, onDelete: () -> Unit, onCancel: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(Modifier.fillMaxWidth().height(60.dp).noRippleClickable { onClickNew() }, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            Text(
                color = Color(0xFF292929),
                text = "设个新的心情",
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        }
        // A 0.5 dp hairline between the first two rows.
        Spacer(Modifier.fillMaxWidth().height(0.5f.dp).background(Color(0xFFE6E6E6)))
        Column(Modifier.fillMaxWidth().height(70.dp).noRippleClickable { onDelete() }, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                color = Color(0xFF292929),
                text = "结束并删除心情",
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
            // moodExpiredDays is read from the app config each time the sheet is composed, so the
            // text shows whatever value is loaded at that moment.
            Text(
                color = Color(0xFF999999),
                text = "${appManager.config.dhidConfig.config.moodExpiredDays}天后将自动结束",
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 18.sp
            )
        }
        // A thicker 5 dp gap sets the cancel row apart from the two actions above.
        Spacer(Modifier.fillMaxWidth().height(5.dp).background(Color(0xFFF7F7F7)))
        Row(Modifier.fillMaxWidth().height(60.dp).noRippleClickable { onCancel() }, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            Text(
                color = Color(0xFF292929),
                text = "取消",
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        }
    }
}
@Preview
@Composable
private fun 预览操作弹窗() {
    SubmitSheet({}, {}, {})
}
