/*
 * Renders the contact-recommendation UI in Compose: a retention dialog, two grid card layouts and
 * a wide row card, each drawn from a RecommendItemData. The cards hold no selection state of their
 * own. They read info.checked to pick the check icon and the card alpha, and pass taps back
 * through callbacks, so the caller must flip checked and recompose for a tap to show. Each card
 * uses a bundled drawable for the avatar while isInPreview() is true, and otherwise loads
 * info.iconUrl through Coil. The dialog reports its first display through kvLocalStore and
 * dialog_show_popup.
 */
package com.jaltabex.lxy.contacts.onekey.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import coil3.compose.rememberAsyncImagePainter
import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.uikit.R

/**
 * Preview of RecommendItemCardV2 with sex 0 and the default showAiLabel = false, so the male title
 * icon is drawn and the AI tag is hidden.
 */
@Preview()
@Composable
private fun PreviewRecommendItem() {
    RecommendItemCardV2(RecommendItemData("8888889999", 0, "https://inews.gtimg.com/om_bt/OGlQWfsaAoKkuCcMZ2o9IVEPqd-72DQy5EAN02XBHUwfYAA/641", "帅气的小哥哥"))
}
/**
 * Preview of ReverseItemCard with a long nickname and text, to check the one-line and two-line
 * ellipsis truncation.
 */
@Preview
@Composable
private fun PreviewReverseItemCard() {
    ReverseItemCard(RecommendItemData("8888889999", 0, "https://inews.gtimg.com/om_bt/OGlQWfsaAoKkuCcMZ2o9IVEPqd-72DQy5EAN02XBHUwfYAA/641", "烤巴旦木牛乳拿铁中纳两颗鸡蛋卷嘎觉得时间过", text = "Ta存有你的手机号码阿的江里嘎空间里的高科技阿拉山口大家嘎山的撒了过街老鼠公开"))
}

/**
 * 推荐关注的挽留对话框
 */
@Preview()
@Composable
fun RecommendDialog(
    onJump: () -> Unit = {},
    onCommit: () -> Unit = {}
) {
    // Back press and outside taps are both turned off, so the user must leave through one of the
    // two buttons; onDismissRequest still gets onJump for any other dismiss request.
    Dialog(
        onDismissRequest = onJump,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        // The constant key makes this effect run once each time the dialog content enters
        // composition, not on every recomposition.
        LaunchedEffect(null) {
            // The flag is written before the report is sent, so the report runs only while
            // contactRecommendImportantShowed() returns false.
            if (!kvLocalStore.contactRecommendImportantShowed()) {
                kvLocalStore.setContactRecommendImportantShowed()
                dialog_show_popup.report()
            }
        }

        // The fixed 185dp height with SpaceEvenly spreads the title, the message and the button
        // row evenly; longer message text would squeeze the gaps.
        Column(
            modifier = Modifier
                .height(185.dp)
                .background(Color.White, RoundedCornerShape(15.dp)),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "推荐关注",
                color = KxColor.tvPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight(500),
                textAlign = TextAlign.Center,
            )
            // The 0.72 width fraction narrows the message so it wraps into centred lines instead
            // of running edge to edge.
            Text(
                text = "缘分错过不再来，真的确定不去关注我们向你推荐的好友吗？",
                modifier = Modifier.fillMaxWidth(0.72f),
                color = KxColor.tvPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 22.sp,
            )
            // The button widths (114dp and 120dp) plus the 12dp spacer come to 246dp, centred in
            // the dialog width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The outlined button calls onJump, the same callback the dialog uses for dismiss
                // requests.
                OutlinedButton(
                    onClick = onJump,
                    modifier = Modifier.size(114.dp, 36.dp),
                    border = BorderStroke(0.5.dp, KxColor.colorPrimary),
                ) {
                    Text(text = "不再关注", color = KxColor.btnPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 24.sp)
                }
                Spacer(modifier = Modifier.width(12.dp))
                // The filled button calls onCommit; the dialog itself does not close, so the
                // caller must remove it from composition.
                Button(
                    onClick = onCommit,
                    modifier = Modifier.size(120.dp, 36.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = KxColor.btnPrimary)
                ) {
                    Text(text = "马上关注", modifier = Modifier,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(500),
                        lineHeight = 24.sp)
                }
            }
        }
    }
}

/**
 * 推荐添加的条目
 * @param info 条目信息
 */
@Composable
fun RecommendItemCard(info: RecommendItemData, onChange: () -> Unit = {}) {
    // A fixed 112x128dp card. The alpha is set after the background, so the white rounded
    // background stays opaque and only the content fades to 0.7 when info.checked is false.
    ConstraintLayout(modifier = Modifier
        .size(112.dp, 128.dp)
        .background(Color.White, RoundedCornerShape(12.dp))
        .alpha(if (info.checked) 1f else 0.7f)
        .noRippleClickable {
            onChange() // 调用传入的点击事件处理函数
        }) {
        // Four constraint references, one for each child placed below: avatar, check icon, sex
        // badge and name.
        val (iconRef, checkRef, sexRef, nameRef) = createRefs()

        // In preview a bundled drawable stands in for the avatar; at runtime the image is loaded
        // asynchronously from info.iconUrl.
        val iconModel = if (isInPreview()) {
            painterResource(id = R.drawable.icon_qq)
        } else {
            rememberAsyncImagePainter(model = info.iconUrl)
        }
        Image(
            painter = iconModel,
            contentDescription = null,
            modifier = Modifier
                .size(70.dp)
                .clip(CircleShape)
                .constrainAs(iconRef) {
                    top.linkTo(parent.top)
                    centerHorizontallyTo(parent)
                }
        )
        // The check icon sits in the top-end corner and calls onChange on its own, so a tap on it
        // changes the selection just like a tap on the card.
        Image(
            painter = painterResource(
                id = if (info.checked)
                    com.jaltabex.lxy.contacts.R.drawable.ic_xuanze_on_recommend
                else
                    com.jaltabex.lxy.contacts.R.drawable.ic_xuanze_off_recommend
            ),
            contentDescription = null,
            modifier = Modifier
                .size(26.dp)
                .constrainAs(checkRef) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                }
                .noRippleClickable { onChange() }
        )
        // Only sex == 0 gives the male badge; every other value, including unknown ones, shows the
        // female badge, which is anchored to the avatar's bottom-end corner.
        Image(
            painter = painterResource(
                id = if (info.sex == 0)
                    R.drawable.ic_sex_male_flat
                else
                    R.drawable.ic_sex_female_flat
            ),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp, 16.dp)
                .constrainAs(sexRef) {
                    end.linkTo(iconRef.end)
                    bottom.linkTo(iconRef.bottom)
                }
        )
        // A null nickname shows a placeholder. Width is capped at 70dp with one line, so long
        // names end in an ellipsis.
        Text(
            text = info.nickName ?: "昵称为空",
            modifier = Modifier
                .widthIn(max = 70.dp)
                .constrainAs(nameRef) {
                    bottom.linkTo(parent.bottom)
                    centerHorizontallyTo(parent)
                },
            color = KxColor.tvGrey,
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            textAlign = TextAlign.Center,
            lineHeight = 22.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * 推荐添加的条目
 * @param info 条目信息
 */
@Composable
fun RecommendItemCardV2(info: RecommendItemData, showAiLabel: Boolean = false, onChange: () -> Unit = {}) {
    // Same as RecommendItemCard but 145dp tall, to make room for the optional tag chip under the
    // name; the alpha and background order work the same way.
    ConstraintLayout(modifier = Modifier
        .size(112.dp, 145.dp)
        .background(Color.White, RoundedCornerShape(12.dp))
        .alpha(if (info.checked) 1f else 0.7f)
        .noRippleClickable {
            onChange() // 调用传入的点击事件处理函数
        }) {
        // tagRef and aiRef are created every time, but they are only bound when their optional
        // children are composed.
        val (iconRef, checkRef, nameRef, aiRef, tagRef) = createRefs()

        val iconModel = if (isInPreview()) {
            painterResource(id = R.drawable.icon_qq)
        } else {
            rememberAsyncImagePainter(model = info.iconUrl)
        }
        Image(
            painter = iconModel,
            contentDescription = null,
            modifier = Modifier
                .size(70.dp)
                .clip(CircleShape)
                .constrainAs(iconRef) {
                    top.linkTo(parent.top)
                    centerHorizontallyTo(parent)
                },
            contentScale = ContentScale.Crop
        )
        // The check icon here is 24dp, against 26dp in RecommendItemCard, and also calls onChange
        // directly.
        Image(
            painter = painterResource(
                id = if (info.checked)
                    com.jaltabex.lxy.contacts.R.drawable.ic_xuanze_on_recommend
                else
                    com.jaltabex.lxy.contacts.R.drawable.ic_xuanze_off_recommend
            ),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .constrainAs(checkRef) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                }
                .noRippleClickable { onChange() }
        )
        // The AI tag needs both the caller's showAiLabel flag and the item's isAi. It overlaps the
        // avatar's top-start corner.
        if (showAiLabel && info.isAi) {
            Image(
                painter = painterResource(id = com.jaltabex.lxy.contacts.R.drawable.ic_ai_tag),
                contentDescription = null,
                modifier = Modifier
                    .size(26.dp, 14.dp)
                    .constrainAs(aiRef) {
                        start.linkTo(iconRef.start)
                        top.linkTo(iconRef.top)
                    }
            )
        }
        // The name and the sex icon form one centred row linked below the avatar, so the icon
        // follows the truncated name's width.
        Row(
            modifier = Modifier.constrainAs(nameRef) {
                top.linkTo(iconRef.bottom)
                centerHorizontallyTo(parent)
            },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Here a null nickname falls back to a different placeholder than in
            // RecommendItemCard.
            Text(
                text = info.nickName ?: "口信用户",
                modifier = Modifier
                    .widthIn(max = 70.dp)
                    ,
                color = KxColor.tvPrimary,
                fontSize = 13.sp,
                fontWeight = FontWeight(500),
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(modifier = Modifier.width(2.dp))
            // Unlike RecommendItemCard, only 0 and 1 map to an icon; any other value gives null,
            // and the let below then draws no icon.
            val sexTitleRes = when (info.sex) {
                0 -> R.drawable.ic_sex_male_title
                1 -> R.drawable.ic_sex_female_title
                else -> null
            }
            sexTitleRes?.let {
                Image(
                    painter = painterResource(id = it),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp, 16.dp)
                )
            }
        }
        // The chip is shown only for a non-blank tag. The two literal strings compared below
        // choose the chip style, and any other text uses the default style.
        if (info.tag.isNotBlank()) {
            val isCityTag = info.tag == "与你同城"
            val isJustOnline = info.tag == "刚刚在线"

            // 标签背景色与文字色
            val tagPair = when {
                isCityTag -> Color(0xfffff8f3) to Color(0xfffd8f40)
                isJustOnline -> Color(0xfff0fcf5) to Color(0xff0bcc6f)
                else -> Color(0xfff3fbff) to Color(0xff3898f3)
            }
            // Start padding leaves room for each leading icon: 2dp before the 8dp location icon,
            // 3dp before the 4dp dot, and 5dp with no icon; end padding is always 5dp.
            Row(
                modifier = Modifier
                    .background(tagPair.first, RoundedCornerShape(3.dp))
                    .padding(
                        start = if (isCityTag) 2.dp else if (isJustOnline) 3.dp else 5.dp,
                        end = 5.dp
                    )
                    .constrainAs(tagRef) {
                        top.linkTo(nameRef.bottom)
                        centerHorizontallyTo(parent)
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The leading icon and its spacer track the padding above, for example the city
                // tag gives 2dp padding, an 8dp icon and a 2dp gap before the text.
                if (isCityTag){
                    Image(
                        painter = painterResource(id = R.drawable.ic_location_tag),
                        contentDescription = null,
                        modifier = Modifier.size(8.dp)
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                } else if (isJustOnline){
                    Image(
                        painter = painterResource(id = R.drawable.ic_online_dot),
                        contentDescription = null,
                        modifier = Modifier.size(4.dp)
                    )
                    Spacer(modifier = Modifier.width(3.dp))
                }
                Text(
                    text = info.tag,
                    color = tagPair.second,
                    fontSize = 10.sp,
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Center,
                    lineHeight = 16.sp,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * A full-width row card with a 100dp avatar and a bottom-end toggle icon, the name with optional
 * two-line text, and a trailing "不再推荐" link. Toggling and hiding go out through onToggle and
 * onNotRecommend, and the caller owns the checked state.
 */
@Composable
fun ReverseItemCard(
    info: RecommendItemData,
    onNotRecommend: () -> Unit = {},
    onToggle: () -> Unit = {}
) {
    // Clip comes before background so the white fill gets the rounded corners. With 10dp padding
    // on each side, 100dp of the 120dp height is left for content, which matches the avatar box.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // aspectRatio(1f) followed by size(100dp) gives a 100dp square that holds the circular
        // avatar and the overlaid toggle icon.
        Box(
            modifier = Modifier
                .aspectRatio(1.0f)
                .size(100.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // This card's preview image comes from a different module's resources than the two
            // grid cards use.
            val iconModel = if (isInPreview()) {
                painterResource(id = com.jaltabex.lxy.story.R.drawable.img_pictures_tmp)
            } else {
                rememberAsyncImagePainter(model = info.iconUrl)
            }
            Image(
                painter = iconModel,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
            // The 30dp box with 5dp inner padding draws a 20dp icon with a tap area larger than
            // the icon, aligned to the avatar's bottom-end corner.
            Image(
                painter = painterResource(
                    id = if (info.checked)
                        com.jaltabex.lxy.contacts.R.drawable.ic_xuanze_checked
                    else
                        com.jaltabex.lxy.contacts.R.drawable.ic_xuanze_unchecked
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(30.dp)
                    .padding(5.dp)
                    .align(Alignment.BottomEnd)
                    .noRippleClickable { onToggle() }
            )
        }
        // weight(1f) gives the text column whatever width is left after the fixed avatar box and
        // the trailing link, so long text wraps or ellipsizes instead of pushing the link off
        // screen.
        Column(
            modifier = Modifier
                .weight(1.0f)
                .padding(horizontal = 10.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null nickname shows an empty line, which keeps the layout the same height.
            Text(
                text = info.nickName ?: "",
                color = KxColor.tvPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                lineHeight = 24.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The secondary text is left out when blank, so the name alone sits at the top of the
            // column.
            if (info.text.isNotBlank()) {
                Text(
                    text = info.text,
                    color = KxColor.tvGrey,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }
        // Only this text calls onNotRecommend; the rest of the row has no click handler.
        Text(
            text = "不再推荐", color = KxColor.tvGrey,
            fontSize = 12.sp,
            fontWeight = FontWeight(400),
            lineHeight = 18.sp,
            modifier = Modifier.noRippleClickable { onNotRecommend() }
        )
    }
}
