/*
 * Draws a user profile header in Jetpack Compose: a round avatar, the name with a gender icon, a
 * row of tags, an optional signature and up to two pill buttons for follow and chat. UserInfoView
 * holds no state of its own; it takes every value as a parameter and reports taps through three
 * callbacks, so the caller must pass new flags to change what is shown. RoundBtn and TagView are
 * private building blocks used by the header and by the preview functions. The preview functions
 * render fixed sample data with no-op callbacks.
 */
package com.jaltabex.lxy.story.user.sheet

import androidx.annotation.ColorRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.glide.R as glideR
import com.jaltabex.lxy.uikit.R as uikitR

/**
 * Preview of the light button style, which UserInfoView uses for the followed state and for the AI
 * greeting button.
 */
@Composable
@Preview
private fun ChatBtn() {
    RoundBtn(
        modifier = Modifier.fillMaxWidth(),
        bgColor = R.color.bg_round_btn_light_color,
        textColor = uikitR.color.new_ui_color_D14,
        text = "已关注",
    ) { }
}

/**
 * Preview of the B2 background with F7 text, the pair UserInfoView picks when the user is not yet
 * followed.
 */
@Composable
@Preview
private fun FollowBtn() {
    RoundBtn(
        modifier = Modifier.fillMaxWidth(),
        bgColor = uikitR.color.new_ui_color_B2,
        textColor = uikitR.color.new_ui_color_F7,
        text = "已关注",
    ) { }
}

/**
 * Sample data that exercises most branches: gender 0 picks the male icon, age 34 yields a "34岁"
 * tag, isAi adds the AI tag and second button, and the long sign checks the two-line ellipsis cap.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun PreViewUserInfo() {
    UserInfoView(
        portraitUrl = "",
        showName = "示例用户",
        gender = 0,
        age = 34,
        area = "上海",
        isAi = true,
        isFriend = false,
        isFollowed = false,
        isVerifying = false,
        sign = "彪悍的人生不用解释,彪悍的人生不用解释,彪悍的人生不用解释,彪悍的人生不用解释,彪悍的人生不用解释,彪悍的人生不用解释,彪悍的人生不用解释,彪悍的人生不用解释,彪悍的人生不用解释",
        onPortraitClick = {},
        followClick = {},
        chatClick = {},
    )
}

/**
 * A fixed 32dp-high pill whose 16dp corner radius is half its height, so both ends are fully
 * round; width comes only from the caller's modifier, and the colors are resource ids resolved
 * with colorResource during composition.
 */
@Composable
private fun RoundBtn(
    modifier: Modifier,
    @ColorRes bgColor: Int,
    @ColorRes textColor: Int,
    text: String,
    onClick: () -> Unit,
) {
    // Clip comes before background so the fill takes the rounded shape, and the click handler is
    // applied to the whole clipped box.
    Box(
        modifier = modifier
            .height(32.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(bgColor))
            .noRippleClickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        // maxLines is 1 with the default overflow, so a label wider than the pill is cut off
        // rather than wrapped.
        Text(
            text = text,
            color = colorResource(textColor),
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
    }
}

/**
 * An outlined chip 16dp high and at least 36dp wide, so very short labels still get a chip of the
 * same minimum width; the border and the text share one color.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun TagView(s: String = "上海") {
    val radius = 5.dp
    Box(
        modifier = Modifier
            .widthIn(min = 36.dp)
            .height(16.dp)
            .clip(RoundedCornerShape(radius))
            .border(1.dp, colorResource(uikitR.color.new_ui_color_D16_A80), RoundedCornerShape(radius))
            .padding(horizontal = 7.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = s,
            color = colorResource(uikitR.color.new_ui_color_D16_A80),
            fontSize = 11.sp,
            fontWeight = FontWeight(500),
            maxLines = 1,
        )
    }
}

/**
 * Flags drive the layout: gender 0 or 1 picks an icon, age above 0 and a non-empty area each add a
 * tag, isAi adds the AI tag and greeting button, isFriend hides the follow button, and isVerifying
 * disables chat.
 */
@Composable
fun UserInfoView(
    portraitUrl: String,
    showName: String,
    gender: Int,
    age: Int,
    area: String,
    isAi: Boolean,
    isFriend: Boolean,
    isFollowed: Boolean,
    isVerifying: Boolean,
    sign: String,
    onPortraitClick: () -> Unit,
    followClick: () -> Unit,
    chatClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The same painter serves as placeholder and error image, so a load in progress and a
            // failed load look the same.
            val painter = painterResource(glideR.drawable.ic_default_portrait)

            // Clipping before the background makes the gray backdrop circular behind a transparent
            // or missing image.
            AsyncImage(
                model = portraitUrl,
                contentDescription = "",
                modifier = Modifier
                    .size(54.dp)
                    .clip(CircleShape)
                    .background(Color.LightGray)
                    .noRippleClickable { onPortraitClick() },
                placeholder = painter,
                error = painter,
            )
            Spacer(modifier = Modifier.width(10.dp))

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The name is capped at 180dp and ellipsized, so the gender icon stays right
                    // beside it.
                    Text(
                        text = showName,
                        modifier = Modifier.widthIn(max = 180.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(500),
                        color = KxColor.tvPrimary,
                    )

                    // 0 = male, 1 = female, anything else shows no icon
                    val sexIcon = when (gender) {
                        0 -> uikitR.drawable.ic_sex_male_trans
                        1 -> uikitR.drawable.ic_sex_female_trans
                        else -> -1
                    }

                    // -1 marks no icon, so for any gender other than 0 or 1 neither the 4dp spacer
                    // nor the image is emitted.
                    if (sexIcon != -1) {
                        Spacer(modifier = Modifier.width(4.dp))
                        Image(
                            painter = painterResource(sexIcon),
                            contentDescription = null,
                            modifier = Modifier.height(16.dp),
                        )
                    }
                }

                Spacer(modifier = Modifier.height(4.dp))

                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A zero or negative age hides the tag; for example, age 34 becomes the label
                    // "34岁".
                    if (age > 0) {
                        TagView("${age}岁")

                        Spacer(modifier = Modifier.width(6.dp))
                    }

                    if (area.isNotEmpty()) {
                        TagView(area)

                        Spacer(modifier = Modifier.width(6.dp))
                    }

                    // Each shown tag or icon is followed by its own 6dp spacer, including the last
                    // one in the row.
                    if (isAi) {
                        Image(
                            painter = painterResource(R.drawable.ic_tag_ai),
                            contentDescription = null,
                            modifier = Modifier.height(16.dp),
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                    }
                }
            }

            // The weighted spacer takes any leftover width in the top row, so the avatar and text
            // block stay packed at the start.
            Spacer(modifier = Modifier.weight(1f))
        }

        // An empty signature skips both the text and the 10dp gap above it; a long one is cut to
        // two 18sp lines with an ellipsis.
        if (sign.isNotEmpty()) {
            Spacer(modifier = Modifier.height(10.dp))

            Text(
                text = sign,
                color = KxColor.tvGrey,
                fontSize = 13.sp,
                fontWeight = FontWeight(400),
                lineHeight = 18.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }

        Spacer(modifier = Modifier.height(10.dp))

        // Both buttons carry weight 1f, so when both are shown they split the width left after the
        // 9dp spacer equally, and a lone button takes all of it.
        Row(verticalAlignment = Alignment.Top) {
            // Friends get no follow button; otherwise isFollowed switches its colors and label
            // together.
            if (!isFriend) {
                RoundBtn(
                    modifier = Modifier.weight(1f),
                    bgColor = if (isFollowed) R.color.bg_round_btn_light_color else uikitR.color.new_ui_color_B2,
                    textColor = if (isFollowed) uikitR.color.new_ui_color_D14 else uikitR.color.new_ui_color_F7,
                    text = if (isFollowed) "已关注" else "关注"
                ) {
                    // The callback fires in both the followed and not-followed states, so the
                    // caller decides what a tap does.
                    followClick()
                }
            }

            Spacer(modifier = Modifier.width(9.dp))

            if (isAi) {
                RoundBtn(
                    modifier = Modifier.weight(1f),
                    bgColor = R.color.bg_round_btn_light_color,
                    textColor = uikitR.color.new_ui_color_D14,
                    text = if (isVerifying) "待验证" else "打招呼"
                ) {
                    // While verifying, the button shows the pending label and taps are swallowed
                    // without calling chatClick.
                    if (!isVerifying) {
                        chatClick()
                    }
                }
            }
        }
    }
}
