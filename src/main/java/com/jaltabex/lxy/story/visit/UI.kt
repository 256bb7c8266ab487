/*
 * Draws a follow/fans screen's pieces in Compose: a two-tab header with a gradient bar under the
 * chosen tab, a bottom sheet that offers a follow or unfollow action plus cancel, and message rows
 * that swipe from end to start to reveal a delete action. All composables are stateless toward the
 * caller. Selection, focus state and row data come in as parameters, and taps go back out through
 * lambdas. The only state held here is each row's RevealState and a remembered coroutine scope,
 * and every tap on a row closes the swipe before it calls the caller's callback.
 */
package com.jaltabex.lxy.story.visit

import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import coil3.compose.AsyncImage
import com.renmerix.dialog.any_pop.AnyPopDialog
import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.compose.ui.KxSwipeDelete
import com.jaltabex.compose.ui.RevealDirection
import com.jaltabex.compose.ui.RevealState
import com.jaltabex.compose.ui.emptyInteractionSource
import com.jaltabex.compose.ui.reset
import com.jaltabex.compose.ui.rememberRevealState
import com.jaltabex.lxy.story.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The caller owns selectedIndex and must feed the value from onSelected back in, or the bar and
 * bold label won't move. Any index other than 0 or 1 shows no bar and leaves both labels at weight
 * 400.
 */
@Composable
fun CommonTabLayout(
    selectedIndex: Int,
    onSelected: (Int) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // BottomCenter alignment puts the indicator at the bottom of the label's box. The
        // indicator is emitted before the Text, so the text draws on top of it.
        Box(
            modifier = Modifier
                .noRippleClickable { onSelected(0) },
            contentAlignment = Alignment.BottomCenter,
        ) {
            if (selectedIndex == 0) WipeBlueIndicator()
            // The fixed 80x28 dp size keeps both tabs the same width whether the label is at
            // weight 500 or 400, so switching tabs doesn't shift the row.
            Text(
                text = "关注",
                modifier = Modifier.size(80.dp, 28.dp),
                color = KxColor.tvPrimary,
                fontSize = 18.sp,
                lineHeight = 28.sp,
                fontWeight = FontWeight(if (selectedIndex == 0) 500 else 400),
                textAlign = TextAlign.Center,
            )
        }
        Box(
            modifier = Modifier
                .noRippleClickable { onSelected(1) },
            contentAlignment = Alignment.BottomCenter,
        ) {
            if (selectedIndex == 1) WipeBlueIndicator()
            Text(
                text = "粉丝",
                modifier = Modifier.size(80.dp, 28.dp),
                color = KxColor.tvPrimary,
                fontSize = 18.sp,
                lineHeight = 28.sp,
                fontWeight = FontWeight(if (selectedIndex == 1) 500 else 400),
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun PreviewTabLayout()  {
    CommonTabLayout(0, {})
}

@Composable
@Preview
private fun WipeBlueIndicator() {
    // Only the start-side corners are rounded, so the end of the bar stays square.
    val shape = RoundedCornerShape(topStart = 2.dp, bottomStart = 2.dp)
    // The 36x4 dp bar sits 3 dp above the bottom of the tab box. Its gradient runs horizontally
    // from the theme primary colour into a fixed colour.
    Box(
        modifier = Modifier
            .padding(start = 3.dp, end = 3.dp, bottom = 3.dp)
            .size(36.dp, 4.dp)
            .background(
                brush = Brush.horizontalGradient(
                    listOf(KxColor.colorPrimary, Color(0xFF4078FD))
                ),
                shape = shape
            ),
    )
}

/**
 * Only data.isFocused is read. Dismissing the dialog calls onNegative, the same lambda as the
 * cancel button, so callers see an outside dismiss and a cancel tap as the same event.
 */
@Composable
fun FocusBottomSheet(
    data: FocusFansData,
    onPositive: () -> Unit = {},
    onNegative: () -> Unit = {},
) {
    AnyPopDialog(onDismiss = onNegative) {
        FocusSheetContent(
            onPositive = onPositive,
            isFocused = data.isFocused,
            onNegative = onNegative
        )
    }
}

/**
 * The first button always calls onPositive. Only its label and colour change with isFocused, so
 * the caller must decide from its own state whether the tap means follow or unfollow.
 */
@Preview
@Composable
private fun FocusSheetContent(
    onPositive: () -> Unit = {},
    isFocused: Boolean = true,
    onNegative: () -> Unit = {},
) {
    // Only the top two corners are rounded, so the sheet meets the bottom of its container flush.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Color.White, RoundedCornerShape(
                    topStart = 12.dp,
                    topEnd = 12.dp,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TextButton(
            onClick = onPositive,
            modifier = Modifier
                .fillMaxWidth().height(60.dp)
        ) {
            Text(
                text = if (isFocused) "取消关注" else "关注",
                color = if (isFocused) Color(0xFFFF4930) else KxColor.tvBlue,
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
            )
        }
        // A 5 dp tinted band separates the action button from the cancel button.
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(5.dp)
            .background(KxColor.bgFAFAFA)
        )
        TextButton(
            onClick = onNegative,
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
        ) {
            Text(
                text = "取消",
                color = KxColor.tvBlue,
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * The card positions its six children in a ConstraintLayout through helper constraint functions,
 * each given the refs it depends on. The title is placed against the avatar and the picture, the
 * time against the title, the icon against the title and content, and the content against the
 * icon, time and picture. The picture and avatar taps are forwarded as-is; the swipe wrapper adds
 * the reset around them.
 */
@Composable
private fun MessageItemCardUI(
    data: MessageItemData,
    onAvatarClick: () -> Unit = {},
    onPicClick: () -> Unit = {},
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 15.dp, vertical = 13.dp)
    ) {
        // Every ref here must be claimed by exactly one constrainAs, and the refs are passed
        // between siblings, so renaming or removing a child means updating the helpers that
        // receive its ref.
        val (avatar, pic, title, time, content, icon) = createRefs()

        IconButton(
            onClick = onAvatarClick,
            modifier = Modifier
                .constrainAs(avatar) {
                    avatarConstraints()
                }
                .size(54.dp),
            interactionSource = emptyInteractionSource,
        ) {
            avatarIcon(data)
        }

        // In the preview the remote URL can't be loaded, so a bundled drawable takes the
        // AsyncImage's place with the same size, clip, crop and click handling.
        if (isInPreview()) {
            val painter: Painter = painterResource(id = R.drawable.img_pictures_tmp)
            Image(contentDescription = null,
                painter = painter,
                modifier = Modifier
                    .constrainAs(pic) {
                        picConstraints()
                    }
                    .size(52.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(onClick = onPicClick),
                contentScale = ContentScale.Crop
            )
        } else {
            AsyncImage(
                model = data.picUrl,
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(pic) {
                        picConstraints()
                    }
                    .size(52.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(onClick = onPicClick),
                contentScale = ContentScale.Crop
            )
        }

        Text(
            text = data.title,
            modifier = Modifier.constrainAs(title) {
                titleConstraints(avatar, pic)
            },
            fontSize = 14.sp,
            lineHeight = 20.sp,
            fontWeight = FontWeight(500),
            color = KxColor.tvPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        Text(
            text = data.time,
            modifier = Modifier.constrainAs(time) {
                timeConstraints(title)
            },
            color = KxColor.tvGrey,
            fontSize = 12.sp,
            lineHeight = 18.sp,
            fontWeight = FontWeight(400),
        )

        Icon(
            painter = painterResource(id = R.drawable.ic_story_card_unpraise),
            contentDescription = null,
            modifier = Modifier
                .size(15.dp)
                .constrainAs(icon) {
                    iconConstraints(title, content, data)
                },
            tint = KxColor.tvGrey
        )
        // The type picks how the content is rendered. Types 1 and 3 use a platform TextView, while
        // 2 and 4 use Compose Text at 12 sp. Any other value, such as 5 in the preview, matches no
        // branch and draws no content view.
        when(data.type) {
            // The factory sets the text only when the TextView is created. The update lambda sets
            // it again on each recomposition, so a reused view shows the current data.content
            // instead of stale text.
            1 -> {
                // 用原生TextView显示内容
                AndroidView(
                    factory = { context -> TextView(context).apply { text = data.content } },
                    modifier = Modifier.constrainAs(content) {
                        contentConstraints(icon, time, pic)
                    },
                    update = { it.text = data.content }
                )
            }
            2, 4 -> {
                Text(
                    text = data.content,
                    modifier = Modifier.constrainAs(content) {
                        contentConstraints(icon, time, pic)
                    },
                    color = KxColor.tvPrimary,
                    fontSize = 12.sp,
                    lineHeight = 18.sp,
                    fontWeight = FontWeight(400)
                )
            }
            3 -> {
                // 用原生TextView显示内容
                AndroidView(
                    factory = { context -> TextView(context).apply { text = data.content } },
                    modifier = Modifier.constrainAs(content) {
                        contentConstraints(icon, time, pic)
                    },
                    update = { it.text = data.content }
                )
            }
        }
    }
}

/**
 * By default only the end-to-start swipe is enabled. A caller that passes its own state can hold
 * it outside the row, for example keyed per list item. Row, avatar, picture and delete taps all
 * call resetSwipe first, so any open delete panel starts closing before the callback runs.
 */
@Composable
fun MessageSwipeDeleteUI(
    modifier: Modifier = Modifier,
    state: RevealState = rememberRevealState(directions = setOf(RevealDirection.EndToStart)),
    data: MessageItemData,
    onAvatarClick: () -> Unit = {},
    onItemClick: () -> Unit = {},
    onPicClick: () -> Unit = {},
    onDelete: () -> Unit = {},
) {
    val scope = rememberCoroutineScope()
    // Rows of type 4 ignore taps on the row body. Their avatar, picture and delete handlers still
    // fire because those have their own click modifiers.
    val clickable = data.type != 4
    // The end content is a white delete label centred on a red background. It is revealed only by
    // swiping, and tapping it resets the swipe and then calls onDelete.
    KxSwipeDelete(
        modifier.clickable(enabled = clickable) {
            resetSwipe(scope,  state); onItemClick()
        },
        endColor = Color.Red,
        state = state,
        endContent = {
            Text(
                text = "删除",
                modifier = Modifier
                    .clickable { resetSwipe(scope,  state); onDelete() }
                    .align(Alignment.Center),
                color = Color.White
            )
        }
    ) {
        MessageItemCardUI(
            data = data,
            onAvatarClick = { resetSwipe(scope, state); onAvatarClick() },
            onPicClick = { resetSwipe(scope, state); onPicClick() }
        )
    }
}

/**
 * The reset is launched and not awaited, so the callback runs at once while the close animation is
 * still going. The scope comes from rememberCoroutineScope, so a reset still running is cancelled
 * if the row leaves composition.
 */
private fun resetSwipe(scope: CoroutineScope, state: RevealState) {
    scope.launch { state.reset() }
}

@Preview
@Composable
private fun PreviewMsgItemCard() {
    MessageItemCardUI(
        data = MessageItemData("","小柚子", "11月4日 15:52", "关注了你", 4),
    )
}

/**
 * Rows of types 4, 1, 5, 2 and 3 are stacked with 5 dp gaps. This shows each content branch, the
 * type 5 row that gets no content view, and the type 4 row whose body doesn't respond to taps.
 */
@Preview
@Composable
private fun PreviewMessageItemCard() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MessageSwipeDeleteUI(
            data = MessageItemData(
                "",
                "小柚子",
                "11月4日 15:52",
                "关注了你",
                4
            )
        )
        Spacer(modifier = Modifier.height(5.dp))
        MessageSwipeDeleteUI(
            data = MessageItemData("","Lumaray", "11月4日 15:52", "爱是你我，用心交织的花朵。", 1)
        )
        Spacer(modifier = Modifier.height(5.dp))
        MessageSwipeDeleteUI(
            data = MessageItemData("","会飞的鱼", "11月4日 15:52", "青青河边草，悠悠到海角。野火烧不尽，春风吹到老。啦啦啦啦啦，啦啦啦啦啦，啦啦啦啦啦，啦啦啦啦啦。", 5)
        )
        Spacer(modifier = Modifier.height(5.dp))
        MessageSwipeDeleteUI(
            data = MessageItemData("","小柚子", "11月4日 15:52", "赞了你的评论。", 2)
        )
        Spacer(modifier = Modifier.height(5.dp))
        MessageSwipeDeleteUI(
            data = MessageItemData("","海的影子", "11月4日 15:52", "你就跟我说，你想怎么捉吧？", 3)
        )
    }
}
